package com.daltarel.unlock;

import com.daltarel.sdk.ads.cache.AdCacheManager;

/**
 * When run, this detaches the given cache observer. The listener is only stored.
 */
class AdRemoveTask implements Runnable {
    final UnlockAdManager.UnlockAdListener listener;
    final AdCacheManager.Observer adCache;

    AdRemoveTask(UnlockAdManager.UnlockAdListener listener, AdCacheManager.Observer adCache) {
        this.listener = listener;
        this.adCache = adCache;
    }

    @Override
    public void run() {
        AdCacheManager.getInstance().removeObserver(this.adCache);
    }
}
