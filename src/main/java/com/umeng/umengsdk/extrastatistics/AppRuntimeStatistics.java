/*
 * Runs as a ScheduleJobService job with a one-hour interval. canRun lets it through only when 24
 * hours have passed since the saved report time, or since the first launch time when nothing is
 * saved. doJob sends two usage events sharing the same day count. It then clears the sum in
 * AppUsageTimeStatistics and saves the current time, which keeps canRun false for another day.
 */
package com.umeng.umengsdk.extrastatistics;

import android.text.format.DateUtils;

import com.ox.component.service.ScheduleJobService;
import com.umeng.statistics.StatisticsUtils;
import com.umeng.utils.SpUtils;

/**
 * Once a day, reports the usage time that AppUsageTimeStatistics summed since the last report,
 * with the number of days since the first launch, and starts the sum anew.
 */
public class AppRuntimeStatistics implements ScheduleJobService.Job {
    private static final String SP_KEY_LAST_REPORT_TIME = "SP_KEY_APP_RUNTIME_REPORT_TIME";

    private final long mFirstLaunchTime;

    public AppRuntimeStatistics(long firstLaunchTime) {
        mFirstLaunchTime = firstLaunchTime;
    }

    @Override
    public long getIntervalTime() {
        return DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public boolean canRun() {
        // With no saved report, the first launch time is used, so the first report comes a day
        // after first launch.
        long lastReportTime = SpUtils.obtain().get(SP_KEY_LAST_REPORT_TIME, mFirstLaunchTime);
        return System.currentTimeMillis() - lastReportTime >= DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public void doJob() {
        long now = System.currentTimeMillis();
        // Whole days since first launch, rounded down: 50 hours gives "2".
        String days = String.valueOf((now - mFirstLaunchTime) / DateUtils.DAY_IN_MILLIS);
        report("app_runtime_all", AppUsageTimeStatistics.getUsageTimeDays(true), days);
        report("app_runtime", AppUsageTimeStatistics.getUsageTimeDays(false), days);
        // The reset and save come after both reports, so both events read the sum before it is
        // cleared.
        AppUsageTimeStatistics.resetUsageTimeDays();
        SpUtils.obtain().save(SP_KEY_LAST_REPORT_TIME, now);
    }

    private static void report(String eventId, long timeOfUsage, String days) {
        // Converts milliseconds to whole seconds and caps the result at Integer.MAX_VALUE before
        // the cast, so a huge sum cannot wrap to a negative int. For example, 90,500 ms gives 90.
        int seconds = (int) Math.min(timeOfUsage / DateUtils.SECOND_IN_MILLIS, Integer.MAX_VALUE);
        StatisticsUtils.statisics(eventId, seconds, "day", days,
                "state", AppUsageTimeStatistics.getTimeOfUsageValue(timeOfUsage));
    }
}
