// Stand-in for the utility library's screen size and dp to px.
package com.ox.component.utils;

import com.ox.component.AppContext;

public class ScreenUtils {
    public static int getScreenHeight() {
        return AppContext.get().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return DisplayUtils.dpToPx(dp);
    }
}
