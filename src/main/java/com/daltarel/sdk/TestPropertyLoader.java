package com.daltarel.sdk;

import android.os.Handler;
import android.os.Looper;

import com.ox.component.AppContext;

/**
 * Loads the test-user properties once, on the main thread since loading may toast, and sets
 * TestConfig.flags from the result.
 */
class TestPropertyLoader implements Runnable {
    private static boolean started;

    @Override
    public void run() {
        synchronized (TestPropertyLoader.class) {
            if (started) {
                return;
            }
            started = true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkCore.TestConfig.flags = new boolean[]{SdkCore.TestConfig.loadTestProperties(AppContext.get())};
            }
        });
    }
}
