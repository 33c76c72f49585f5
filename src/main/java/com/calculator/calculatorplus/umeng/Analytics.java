package com.calculator.calculatorplus.umeng;

import com.umeng.statistics.StatisticsUtils;

/**
 * The calculator's events, handed to the event statistics.
 */
public class Analytics {

    /**
     * Sends the event with no value (-1) and no attributes.
     */
    public static void logEvent(String eventName) {
        StatisticsUtils.statisics(eventName, -1);
    }
}
