package com.umeng.umengsdk.extrastatistics;

import android.app.Activity;

/**
 * A statistics that follows the app in and out of the foreground: the first activity to start
 * resumes it and the last one to stop pauses it.
 */
public abstract class LifecycleStatistics {
    private static final String[] OUTER_AD_ACTIVITIES = {
            "com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity",
            "com.daltarel.wifiscan.function.wifi.WifiScanAdActivity"
    };

    private int mStartedCount;
    protected long mLastPausedTime;
    protected long mLastPausedTimeExceptOuterAd;

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
        if (mStartedCount++ == 0) {
            onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mStartedCount > 0 && --mStartedCount == 0) {
            onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }

    protected void onPause(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        mLastPausedTime = currentTimeMillis;
        if (!isOuterAd(activity)) {
            mLastPausedTimeExceptOuterAd = currentTimeMillis;
        }
    }

    /**
     * Whether the activity shows an ad outside the app.
     */
    protected boolean isOuterAd(Activity activity) {
        String className = activity.getComponentName().getClassName();
        for (String outerAd : OUTER_AD_ACTIVITIES) {
            if (outerAd.equals(className)) {
                return true;
            }
        }
        return false;
    }
}
