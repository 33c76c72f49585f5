// Stand-in for the utility library's application-context holder.
package com.ox.component;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static Context get() {
        return context;
    }

    public static void set(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
