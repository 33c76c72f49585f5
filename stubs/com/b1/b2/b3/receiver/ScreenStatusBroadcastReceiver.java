// Stand-in for the host app's screen receiver: hands screen off, screen on and user present to UnlockManager.
package com.b1.b2.b3.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltarel.sdk.screen.UnlockAction;
import com.daltarel.unlock.UnlockManager;

public class ScreenStatusBroadcastReceiver extends BroadcastReceiver {
    public static void register(Application application) {
        IntentFilter filter = new IntentFilter(UnlockAction.SCREEN_OFF);
        filter.addAction(UnlockAction.SCREEN_ON);
        filter.addAction(UnlockAction.USER_PRESENT);
        application.registerReceiver(new ScreenStatusBroadcastReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UnlockManager.getInstance().onUnlockEvent(context, intent.getAction());
    }
}
