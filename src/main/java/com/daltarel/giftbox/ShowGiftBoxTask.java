/*
 * Delayed step of a gift box show: unless the flow was cancelled, it shows the loaded interstitial
 * or the gift box dialog, then ends the flow.
 */
package com.daltarel.giftbox;

import android.app.Activity;

import com.daltarel.sdk.policy.AdPolicy;

final class ShowGiftBoxTask implements Runnable {
    final int placement;
    final Activity activity;
    final GiftBoxManager.Callback callback;

    ShowGiftBoxTask(int placement, Activity activity, GiftBoxManager.Callback callback) {
        this.placement = placement;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Does nothing once cancelShow has set dismissed.
        if (!GiftBoxManager.dismissed) {
            if (!GiftBoxManager.tryShowGiftAd()) {
                if (placement == -1 || !AdPolicy.isPosEnabled(placement)
                        || !GiftBoxManager.canShowFlight(activity)) {
                    GiftBoxManager.showDialog(activity);
                }
            } else if (callback != null) {
                callback.onAdShown();
            }
            // Ends the flow either way, which also drops any other tasks pending on the shared
            // handler.
            GiftBoxManager.cancelShow(activity);
        }
    }
}
