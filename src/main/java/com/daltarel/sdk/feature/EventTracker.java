/*
 * Thin wrappers over the event statistics, where -1 marks an event with no value; log behaves the
 * same as the one-argument logEvent.
 */
package com.daltarel.sdk.feature;

import com.umeng.statistics.StatisticsUtils;

/**
 * The SDK's events, handed to the app's event statistics.
 */
public class EventTracker {
    public static void logEvent(String name) {
        StatisticsUtils.statisics(name, -1);
    }

    public static void logEvent(String name, String[] pairs) {
        // The pairs go through to the statistics call as given.
        StatisticsUtils.statisics(name, -1, pairs);
    }

    public static void log(String name) {
        logEvent(name);
    }

    public static void logValueEvent(String name, int value, String[] pairs) {
        StatisticsUtils.statisics(name, value, pairs);
    }
}
