package com.daltarel.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed tasks on the main looper; type only tells callers' tasks apart.
 */
public class TaskScheduler {
    public static void schedule(Runnable task, long delayMillis, int type) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
