package com.daltarel.sdk.util;

import com.ox.component.AppContext;

public class DeviceTypeChecker {
    public static boolean isTablet() {
        return AppContext.get().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
