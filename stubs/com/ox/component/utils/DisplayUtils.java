// Stand-in for the utility library's display metrics.
package com.ox.component.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }
}
