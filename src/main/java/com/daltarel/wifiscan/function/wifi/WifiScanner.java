package com.daltarel.wifiscan.function.wifi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ox.component.AppContext;

/**
 * The wifi scanner's state: its preferences hold KEY_LAST_SCAN_TIME.
 */
public class WifiScanner {
    public static SharedPreferences getPreferences() {
        return AppContext.get().getSharedPreferences("wifi_scanner", Context.MODE_PRIVATE);
    }

    /**
     * Whether the app is in the foreground now.
     */
    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
