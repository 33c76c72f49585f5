package com.daltarel.sdk;

import com.umeng.statistics.StatisticsUtils;

/**
 * Reports how many days the user has had the app, counting up to maxDays.
 */
class UserTypeTask implements Runnable {
    final SdkCore core;
    final int maxDays;

    UserTypeTask(SdkCore core, int maxDays) {
        this.core = core;
        this.maxDays = maxDays;
    }

    @Override
    public void run() {
        long days = (System.currentTimeMillis() - core.getFirstLaunchTime()) / (24 * 60 * 60 * 1000L);
        String value = days >= maxDays ? maxDays + "+" : String.valueOf(days);
        StatisticsUtils.statisics("fun", "user_days", "days", value);
    }
}
