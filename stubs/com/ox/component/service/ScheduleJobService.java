// Stand-in for the utility library's job scheduler: runs each job on the main looper at its interval.
package com.ox.component.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ScheduleJobService {
    private static Handler handler;

    public interface Job {
        long getIntervalTime();

        void doJob();

        boolean canRun();
    }

    public static void init(Context ctx) {
        handler = new Handler(Looper.getMainLooper());
    }

    public static void addJob(final Job job) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (job.canRun()) {
                    job.doJob();
                }
                handler.postDelayed(this, job.getIntervalTime());
            }
        }, job.getIntervalTime());
    }
}
