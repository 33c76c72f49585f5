package com.daltarel.sdk.core.report;

import com.umeng.statistics.StatisticsUtils;

/**
 * Logs one "startup" event with the touch type as text, e.g. "2".
 */
public class StartupReporter {
    public static void report(int touchType) {
        StatisticsUtils.statisics("fun", "startup", "touch_type", String.valueOf(touchType));
    }
}
