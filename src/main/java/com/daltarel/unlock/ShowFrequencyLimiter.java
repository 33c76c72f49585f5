package com.daltarel.unlock;

import com.daltarel.sdk.SdkCore;

/**
 * Decides whether an ad may show now: not within the freeze time after the first launch, not
 * before the delay after a failure, not within the minimum interval after the last show, not past
 * the show limit of the current period (periods count from the first launch), and not for organic
 * users while they are blocked.
 */
public class ShowFrequencyLimiter {
    private final long firstLaunchTime;
    private long lastShowTime;
    private long lastFailTime;
    private long freezeTime;
    private long delayMillis;
    private long intervalMillis;
    private int periodLimit = Integer.MAX_VALUE;
    private long periodMillis = Long.MAX_VALUE;
    private int periodShowCount;
    private boolean organicBlocked;

    public ShowFrequencyLimiter(long firstLaunchTime, long lastShowTime, long freezeTime) {
        this.firstLaunchTime = firstLaunchTime;
        this.lastShowTime = lastShowTime;
        this.freezeTime = freezeTime;
    }

    public static ShowFrequencyLimiter create(long firstLaunchTime, boolean organicBlocked) {
        ShowFrequencyLimiter limiter = new ShowFrequencyLimiter(firstLaunchTime, 0L, 0L);
        limiter.organicBlocked = organicBlocked;
        return limiter;
    }

    public boolean canShow() {
        long now = System.currentTimeMillis();
        if (now - firstLaunchTime < freezeTime || now - lastFailTime < delayMillis
                || now - lastShowTime < intervalMillis) {
            return false;
        }
        if (getPeriodShowCount() >= periodLimit) {
            return false;
        }
        return !(organicBlocked && !SdkCore.getInstance().hasUtmSource());
    }

    public void recordShow() {
        periodShowCount = getPeriodShowCount() + 1;
        lastShowTime = System.currentTimeMillis();
    }

    public void recordFail() {
        lastFailTime = System.currentTimeMillis();
    }

    /**
     * The shows counted in the period that holds the last show, or 0 once a new period began.
     */
    public int getPeriodShowCount() {
        long now = System.currentTimeMillis();
        if ((now - firstLaunchTime) / periodMillis != (lastShowTime - firstLaunchTime) / periodMillis) {
            return 0;
        }
        return periodShowCount;
    }

    public void setPeriodShowCount(int periodShowCount) {
        this.periodShowCount = periodShowCount;
    }

    public void setPeriodLimit(int limit, long periodMillis) {
        this.periodLimit = limit;
        this.periodMillis = periodMillis;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setFreezeTime(long freezeTime) {
        this.freezeTime = freezeTime;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setOrganicBlocked(boolean organicBlocked) {
        this.organicBlocked = organicBlocked;
    }
}
