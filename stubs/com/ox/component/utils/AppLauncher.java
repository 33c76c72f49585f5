// Stand-in for the utility library's app launcher.
package com.ox.component.utils;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {
    /**
     * Starts the package's launcher activity; returns false when it is not installed.
     */
    public static boolean launchApp(Context ctx, String pkg) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }
}
