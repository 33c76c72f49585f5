/*
 * Ties a Flurry analytics session to the lifetime of this service. Creating the service starts a
 * session if none is active, and destroying it ends any active session. Each step is logged only
 * when the Umeng log switch is on. The service cannot be bound, since onBind returns null.
 */
package com.umeng.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.flurry.android.FlurryAgent;
import com.ox.component.log.Logger;
import com.umeng.umengsdk.UmengStatistics;

public class FlurrySessionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (FlurryAgent.isSessionActive()==false){
            FlurryAgent.onStartSession(this);
            if (UmengStatistics.isLogSwitch()) {
                Logger.log("FlurrySessionService", "onStartSession");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession(this);
            if (UmengStatistics.isLogSwitch()) {
                Logger.log("FlurrySessionService", "onEndSession");
            }
        }
    }
}
