/*
 * Measures how long the app stays in the foreground and reports each finished session to
 * statistics. It keeps two counters: one over every activity and one that skips activities
 * isOuterAd flags. onPause adds the span since the last onResume, saves the total and a pending
 * flag to preferences, and schedules a PendingStatisticsTask to run 30 seconds later. If the next
 * onResume comes within 30 seconds of the inherited pause time, it cancels that report and keeps
 * adding to the same session. Otherwise it flushes any report that never ran and starts again from
 * zero. Each report also adds the session to a running total kept in preferences.
 */
package com.umeng.umengsdk.extrastatistics;

import android.app.Activity;
import android.text.format.DateUtils;

import com.ox.component.log.Logger;
import com.ox.component.utils.thread.ThreadPool;
import com.umeng.statistics.StatisticsUtils;
import com.umeng.umengsdk.UmengStatistics;
import com.umeng.utils.SpUtils;

/**
 * 应用使用时长统计。
 */

public class AppUsageTimeStatistics extends LifecycleStatistics {

    /**
     * Reporter for usage across every resumed activity. The ExceptOuterAd fields below do the same
     * job but skip outer-ad activities, and they use their own task and preference keys.
     */
    private PendingStatisticsTask mPendingStatisticsTask = new PendingStatisticsTask(true);
    /**
     * Foreground milliseconds gathered in the current session, summed over resume-pause spans. It
     * is cleared only when a resume follows a pause by more than 30 seconds.
     */
    private long mTimeOfUsage;
    private long mResumeTime;

    private PendingStatisticsTask mPendingStatisticsTaskExceptOuterAd = new PendingStatisticsTask(false);
    private long mTimeOfUsageExceptOuterAd;
    private long mResumeTimeExceptOuterAd;


    protected void onResume(Activity activity) {
        super.onResume(activity);

        // One timestamp serves both counters, so they agree on where the new span starts.
        final long currentTimeMillis = System.currentTimeMillis();
        this.mResumeTime = currentTimeMillis;
        // Cancel the report the last pause scheduled, so a return within 30 seconds extends the
        // same session instead of reporting it.
        ThreadPool.cancel(mPendingStatisticsTask);
        if (currentTimeMillis - this.mLastPausedTime > 30 * DateUtils.SECOND_IN_MILLIS) {// 切出后台超过30s，算做重新开始使用时长
            if (UmengStatistics.isTestUser()) {
                Logger.d(UmengStatistics.TAG, "重新开始时长统计");
            }
            // 如果时长未统计，则马上执行这个未完成的任务
            if (mPendingStatisticsTask.hasPendingTask()) {
                // The saved pending flag is still set when the delayed report never ran, for
                // example when the process ended within the 30 seconds. The task then reloads the
                // saved duration from preferences and reports it before the counter is cleared.
                mPendingStatisticsTask.forceExecTask();
            }
            this.mTimeOfUsage = 0;
        } else {
            if (UmengStatistics.isTestUser()) {
                Logger.d(UmengStatistics.TAG, "继续累加使用时长");
            }
        }

        // Outer-ad activities neither set this resume time nor cancel the second task, so their
        // spans never enter the except-outer-ad total.
        if (!isOuterAd(activity)) {
            this.mResumeTimeExceptOuterAd = currentTimeMillis;
            ThreadPool.cancel(mPendingStatisticsTaskExceptOuterAd);
            if (currentTimeMillis - this.mLastPausedTimeExceptOuterAd > 30 * DateUtils.SECOND_IN_MILLIS) {// 切出后台超过30s，算做重新开始使用时长
                if (UmengStatistics.isTestUser()) {
                    Logger.d(UmengStatistics.TAG, "重新开始时长统计（除应用外）");
                }
                // 如果时长未统计，则马上执行这个未完成的任务
                if (mPendingStatisticsTaskExceptOuterAd.hasPendingTask()) {
                    mPendingStatisticsTaskExceptOuterAd.forceExecTask();
                }
                this.mTimeOfUsageExceptOuterAd = 0;
            } else {
                if (UmengStatistics.isTestUser()) {
                    Logger.d(UmengStatistics.TAG, "继续累加使用时长（除应用外）");
                }
            }
        }

    }

    protected void onPause(Activity activity) {
        super.onPause(activity);

        final long currentTimeMillis = System.currentTimeMillis();
        // A span that is not positive, such as after the clock moved backwards, adds nothing.
        // Example: resume at 0 and pause at 45 000 ms adds 45 000. A resume at 60 000 cancels the
        // report, and a pause at 120 000 brings the total to 105 000.
        if (currentTimeMillis - this.mResumeTime > 0) {
            this.mTimeOfUsage += currentTimeMillis - this.mResumeTime;
        }
        // The duration and pending flag are written to preferences before the task is scheduled,
        // so forceExecTask can replay a lost report on the next long-gap resume.
        mPendingStatisticsTask.setTimeOfUsage(mTimeOfUsage);
        mPendingStatisticsTask.setPendingTask(true);
        // The report fires only if no resume cancels it within 30 seconds, the same limit onResume
        // uses for the session gap.
        ThreadPool.runDelayed(mPendingStatisticsTask, 30 * DateUtils.SECOND_IN_MILLIS);

        if (!isOuterAd(activity)) {
            if (currentTimeMillis - this.mResumeTimeExceptOuterAd > 0) {
                this.mTimeOfUsageExceptOuterAd += currentTimeMillis - this.mResumeTimeExceptOuterAd;
            }
            mPendingStatisticsTaskExceptOuterAd.setTimeOfUsage(mTimeOfUsageExceptOuterAd);
            mPendingStatisticsTaskExceptOuterAd.setPendingTask(true);
            ThreadPool.runDelayed(mPendingStatisticsTaskExceptOuterAd, 30 * DateUtils.SECOND_IN_MILLIS);
        }
    }


    /**
     * Runnable that reports one finished session. mContainOuterAd picks the event names and
     * preference keys. The saved flag and duration let a report that did not run be replayed
     * later.
     */
    private static class PendingStatisticsTask implements Runnable {
        private String mSpKeyHasPendingTask = "PendingUsageStatisticsTask";
        private String mSpKeyTimeOfUsage = "PendingUsageStatisticsTime";

        private static final String SP_KEY_USAGE_TIME_DAYS = "SP_KEY_USAGE_TIME_DAYS";
        private static final String SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD = "SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD";
        private boolean mContainOuterAd;
        private long mTimeOfUsage;

        public PendingStatisticsTask(boolean pContainOuterAd) {
            this.mContainOuterAd = pContainOuterAd;
            // The all-activities instance adds _all to its keys, so the two instances keep
            // separate pending state.
            if (this.mContainOuterAd) {
                this.mSpKeyHasPendingTask += "_all";
                this.mSpKeyTimeOfUsage += "_all";
            }
        }

        public void setTimeOfUsage(long timeOfUsage) {
            this.mTimeOfUsage = timeOfUsage;
            SpUtils.obtain().save(mSpKeyTimeOfUsage, timeOfUsage);
        }

        public void setPendingTask(boolean pending) {
            SpUtils.obtain().save(mSpKeyHasPendingTask, pending);
        }

        public boolean hasPendingTask() {
            return SpUtils.obtain().get(mSpKeyHasPendingTask, false);
        }

        public void forceExecTask() {
            // Reads the saved value rather than the field, because the field starts at zero in a
            // fresh process. A saved zero skips the report.
            this.mTimeOfUsage = SpUtils.obtain().get(mSpKeyTimeOfUsage, 0L);
            if (this.mTimeOfUsage != 0) {
                this.run();
            }
        }

        @Override
        public void run() {
            // Cleared first, so a later resume does not replay this report.
            this.setPendingTask(false);

            if (mTimeOfUsage >= 0) {
                // The reported count is whole seconds, truncated, so 105 000 ms becomes 105. When
                // the narrowing cast gives a negative number, the count is clamped to
                // Integer.MAX_VALUE.
                int usage = (int) (mTimeOfUsage / DateUtils.SECOND_IN_MILLIS);
                if (usage < 0) {
                    usage = Integer.MAX_VALUE;
                }
                String timeOfUsageValue = getTimeOfUsageValue(mTimeOfUsage);

                // Each report sends the overall event plus either the new-user or the
                // existing-user event, all with the seconds and the bucket label. It then adds the
                // milliseconds to this variant's running total.
                if (this.mContainOuterAd) {
                    if (UmengStatistics.isTestUser()) {
                        Logger.d(UmengStatistics.TAG, "记录应用使用时长：" + mTimeOfUsage + ", 区间：" + getTimeOfUsageValue(mTimeOfUsage));
                    }
                    StatisticsUtils.statisics("app_time_all", usage, "state", timeOfUsageValue);
                    if (UmengStatistics.isNewUser()) {
                        StatisticsUtils.statisics("app_new_time_all", usage, "state", timeOfUsageValue);
                    } else {
                        StatisticsUtils.statisics("app_exist_time_all", usage, "state", timeOfUsageValue);
                    }

                    // 统计使用天数
                    SpUtils.obtain().save(SP_KEY_USAGE_TIME_DAYS, SpUtils.obtain().get(SP_KEY_USAGE_TIME_DAYS, 0L) + mTimeOfUsage);
                } else {
                    if (UmengStatistics.isTestUser()) {
                        Logger.d(UmengStatistics.TAG, "记录应用使用时长（除应用外）：" + mTimeOfUsage + ", 区间：" + getTimeOfUsageValue(mTimeOfUsage));
                    }
                    StatisticsUtils.statisics("app_time", usage, "state", timeOfUsageValue);
                    if (UmengStatistics.isNewUser()) {
                        StatisticsUtils.statisics("app_new_time", usage, "state", timeOfUsageValue);
                    } else {
                        StatisticsUtils.statisics("app_exist_time", usage, "state", timeOfUsageValue);
                    }

                    // 统计使用天数（除应用外）
                    SpUtils.obtain().save(SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD, SpUtils.obtain().get(SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD, 0L) + mTimeOfUsage);
                }
                // The field and its saved copy are both zeroed, so a later forceExecTask finds
                // zero and skips this session.
                mTimeOfUsage = 0L;
                SpUtils.obtain().save(mSpKeyTimeOfUsage, 0L);
            }
        }
    }

    /**
     * 获取使用天数
     *
     * @param containOuterAd true – 包含应用外
     */
    public static long getUsageTimeDays(boolean containOuterAd) {
        // Returns the running sum of reported session milliseconds that run adds to after each
        // report, or 0 when nothing has been recorded.
        if (containOuterAd) {
            return SpUtils.obtain().get(PendingStatisticsTask.SP_KEY_USAGE_TIME_DAYS, 0L);
        } else {
            return SpUtils.obtain().get(PendingStatisticsTask.SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD, 0L);
        }
    }

    /**
     * 重置使用天数
     */
    public static void resetUsageTimeDays() {
        // Zeroes both running totals and leaves any pending session report alone.
        SpUtils.obtain().save(PendingStatisticsTask.SP_KEY_USAGE_TIME_DAYS, 0L);
        SpUtils.obtain().save(PendingStatisticsTask.SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD, 0L);
    }


    /**
     * Maps milliseconds to a label by ranges whose lower bounds are inclusive. Any non-zero value
     * under 4 000, even 500, gives 1-3秒, and 4 000 gives 4-10秒. 105 000 is under 240 000 and gives
     * 1-3分, and anything from 31 minutes up gives 31分~.
     */
    public static String getTimeOfUsageValue(long pTimeOfUsage) {
        /** 0：0秒（即没用）*/
        /** 1：1-3秒*/
        /** 2：4-10秒*/
        /** 3：11-30秒*/
        /** 4：31-60秒*/
        /** 5：1-3分*/
        /** 6：4-10分*/
        /** 7：11-30分*/
        /** 8：31分~*/
        if (pTimeOfUsage == 0) {
            return "0秒";
        } else if (pTimeOfUsage < 4 * DateUtils.SECOND_IN_MILLIS) {
            return "1-3秒";
        } else if (pTimeOfUsage < 11 * DateUtils.SECOND_IN_MILLIS) {
            return "4-10秒";
        } else if (pTimeOfUsage < 31 * DateUtils.SECOND_IN_MILLIS) {
            return "11-30秒";
        } else if (pTimeOfUsage < 61 * DateUtils.SECOND_IN_MILLIS) {
            return "31-60秒";
        } else if (pTimeOfUsage < 4 * DateUtils.MINUTE_IN_MILLIS) {
            return "1-3分";
        } else if (pTimeOfUsage < 11 * DateUtils.MINUTE_IN_MILLIS) {
            return "4-10分";
        } else if (pTimeOfUsage < 31 * DateUtils.MINUTE_IN_MILLIS) {
            return "11-30分";
        } else {
            return "31分~";
        }
    }
}
