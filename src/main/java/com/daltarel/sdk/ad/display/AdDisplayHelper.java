/*
 * Keeps a live count of ad activities, meaning those whose starting intent has the AdRequest ad id
 * extra. It counts them by hearing every activity's create and destroy on the SDK's application.
 * TopGuard reads the count to hold back an ad while another shows. prepare must run before the
 * count means anything, and each further call registers another listener, so each ad is then
 * counted once per call.
 */
package com.daltarel.sdk.ad.display;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.ad.AdRequest;

/**
 * Counts the ad activities showing now, those opened with an ad id by AdRequest.Builder.
 */
public class AdDisplayHelper {
    /**
     * Changed only from lifecycle callbacks, which Android delivers on the main thread.
     */
    private static int showingCount;

    public static void prepare() {
        SdkCore.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isAdActivity(activity)) {
                    showingCount++;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isAdActivity(activity)) {
                    showingCount--;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static boolean isAdActivity(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().hasExtra(AdRequest.EXTRA_AD_ID);
    }

    public static int getShowingCount() {
        return showingCount;
    }
}
