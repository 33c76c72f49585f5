// Stand-in for the utility library's screen size.
package com.ox.component.utils;

import com.ox.component.AppContext;

public class ScreenUtils {
    public static int getScreenHeight() {
        return AppContext.get().getResources().getDisplayMetrics().heightPixels;
    }
}
