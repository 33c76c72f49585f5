// Stand-in for the host app's content SDK: keeps the mode and flags it is started with.
package com.b1.b2.b3.material.core;

import android.content.Context;

public class MaterialSdk {
    private static int mode;
    private static int flags;
    private static Object callback;

    public static void init(Context context, int mode, int flags, Object callback) {
        MaterialSdk.mode = mode;
        MaterialSdk.flags = flags;
        MaterialSdk.callback = callback;
    }
}
