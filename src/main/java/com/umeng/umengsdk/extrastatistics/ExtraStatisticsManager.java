/*
 * Keeps one lazily built instance that forwards each activity lifecycle call, in list order, to
 * every LifecycleStatistics in its list. The list is filled once in the constructor and holds only
 * an AppUsageTimeStatistics.
 */
package com.umeng.umengsdk.extrastatistics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the main process's activity lifecycle to each extra statistics.
 */
public class ExtraStatisticsManager {
    private static ExtraStatisticsManager sInstance;

    private final List<LifecycleStatistics> mStatistics = new ArrayList<>();

    private ExtraStatisticsManager() {
        mStatistics.add(new AppUsageTimeStatistics());
    }

    /**
     * synchronized, so two threads calling at once cannot each build an instance.
     */
    public static synchronized ExtraStatisticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ExtraStatisticsManager();
        }
        return sInstance;
    }

    /**
     * Each method only forwards. The foreground count lives in each LifecycleStatistics, so an
     * onStart whose onStop never arrives keeps that statistics counting as in the foreground.
     */
    public void onCreate(Activity activity) {
        for (LifecycleStatistics statistics : mStatistics) {
            statistics.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (LifecycleStatistics statistics : mStatistics) {
            statistics.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        for (LifecycleStatistics statistics : mStatistics) {
            statistics.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (LifecycleStatistics statistics : mStatistics) {
            statistics.onDestroy(activity);
        }
    }
}
