/*
 * Runnable that removes an ad cache observer when run, so that observer gets no further cache
 * updates.
 */
package com.daltarel.unlock;

import com.daltarel.sdk.ads.cache.AdCacheManager;

class AdRemoveTask implements Runnable {
    final UnlockAdManager.UnlockAdListener listener;
    final AdCacheManager.Observer observer;

    AdRemoveTask(UnlockAdManager.UnlockAdListener listener, AdCacheManager.Observer observer) {
        this.listener = listener;
        this.observer = observer;
    }

    @Override
    public void run() {
        AdCacheManager.getInstance().removeObserver(this.observer);
    }
}
