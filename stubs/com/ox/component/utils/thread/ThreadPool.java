// Stand-in for the utility library's thread pool: background executor and main-looper delays.
package com.ox.component.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler handler;

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static void runDelayed(Runnable r, long ms) {
        mainHandler().postDelayed(r, ms);
    }

    public static void cancel(Runnable r) {
        mainHandler().removeCallbacks(r);
    }

    private static synchronized Handler mainHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
