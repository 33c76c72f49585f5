/*
 * Runs a repeating upload of the base statistics on the main thread, one instance per application
 * Context. startTask uploads at once and posts a Runnable eight hours later. That Runnable uploads
 * again and posts itself for the next eight hours. getScheduleTaskHandler builds a new instance
 * when it is passed a different application Context.
 */
package com.pelrarel.statistic.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定时上传基本统计
 */
public class ScheduleTaskHandler {
    /**
     * 8 × 60 × 60 × 1000 = 28,800,000 ms, eight hours.
     */
    private static final long UPLOAD_PERIOD = 8 * 60 * 60 * 1000L;
    private static ScheduleTaskHandler sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUploadTask = new Runnable() {
        @Override
        public void run() {
            // 定时上传时也上传数据库中保存的操作统计
            BaseOperationStatistic.uploadBaseStatisticData(mContext, false);
            // Posting itself again is what keeps the loop going. Only the removeCallbacks in
            // startTask takes a pending run off the queue.
            mHandler.postDelayed(this, UPLOAD_PERIOD);
        }
    };

    private ScheduleTaskHandler(Context context) {
        mContext = context;
    }

    public static synchronized ScheduleTaskHandler getScheduleTaskHandler(Context context) {
        // Only the application Context is kept, so an Activity passed in is not held by the static
        // instance.
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new ScheduleTaskHandler(appContext);
        }
        return sInstance;
    }

    /**
     * Uploads the base statistics now, then once every period.
     */
    public void startTask() {
        // Removing any pending run first means calling startTask twice restarts the single loop
        // instead of running two.
        mHandler.removeCallbacks(mUploadTask);
        BaseOperationStatistic.uploadBaseStatisticData(mContext, true);
        mHandler.postDelayed(mUploadTask, UPLOAD_PERIOD);
    }
}
