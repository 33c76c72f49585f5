package com.umeng.umengsdk;

import android.content.Context;

import com.ox.component.utils.ProcessUtils;

public class UmengUtils {

    /**
     * Whether this code runs in the app's main process, whose name is the package name.
     */
    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
