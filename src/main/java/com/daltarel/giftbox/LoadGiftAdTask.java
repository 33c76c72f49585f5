/*
 * Posted by retryShowAd; runs loadAd once on the main thread.
 */
package com.daltarel.giftbox;

final class LoadGiftAdTask implements Runnable {
    @Override
    public void run() {
        GiftBoxManager.loadAd();
    }
}
