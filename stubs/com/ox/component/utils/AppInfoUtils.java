// Stand-in for the utility library's app information.
package com.ox.component.utils;

import android.content.Context;

public class AppInfoUtils {
    public static int getVersionCode(Context ctx) {
        return AppUtils.getVersionCode(ctx);
    }
}
