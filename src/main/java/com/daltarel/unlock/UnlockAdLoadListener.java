/*
 * Cache observer that, on its first update, fetches an unlock ad for the listener, stores its id
 * in UnlockAdManager.adId and reports it, then removes itself so it handles only one update.
 */
package com.daltarel.unlock;

import com.allinone.ads.Ad;
import com.daltarel.sdk.ads.cache.AdCacheManager;
import com.daltarel.sdk.ad.listener.AdWrapper;

class UnlockAdLoadListener extends AdCacheManager.Observer {
    final UnlockAdManager.UnlockAdListener listener;

    UnlockAdLoadListener(UnlockAdManager.UnlockAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        Object adObj = AdCacheManager.getInstance().fetchAd(listener, "unlock", false);
        if (adObj != null && adObj instanceof AdWrapper) {
            UnlockAdManager.adId = ((AdWrapper) adObj).getAdId();
            listener.onAdLoaded((Ad) adObj);
        }
        AdCacheManager.getInstance().removeObserver(this);
    }
}
