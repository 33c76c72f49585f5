// Stand-in for the utility library's process checks.
package com.ox.component.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtils {
    public static boolean isMainProcess(Context ctx) {
        return TextUtils.equals(Application.getProcessName(), ctx.getPackageName());
    }

    /**
     * The ad process targets are the app's main process here.
     */
    public static boolean isTargetProcess(Context ctx) {
        return isMainProcess(ctx);
    }
}
