package com.daltarel.sdk;

import android.os.Handler;
import android.os.Looper;

import com.ox.component.AppContext;

/**
 * In test mode, sends the install referrer for the test user's media source.
 */
class TestModeTask implements Runnable {
    @Override
    public void run() {
        final String mediaSource = SdkCore.TestConfig.getMediaSource();
        if (SdkCore.TestConfig.isTestMode() && mediaSource != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SdkCore.TestConfig.sendInstallReferrer(AppContext.get(), mediaSource);
                }
            });
        }
    }
}
