/*
 * Receives ad lifecycle callbacks for the single request built in GiftBoxManager.loadAd. It logs
 * request, fill, click, impression and error events tagged with the shared userId and the ad
 * source looked up from GiftBoxManager.adId. Load outcomes also feed the shared frequency limiter.
 */
package com.daltarel.giftbox;

import com.allinone.ads.Ad;
import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.listener.AdListener;
import com.daltarel.sdk.feature.EventTracker;

final class GiftAdListener extends AdListener {
    @Override
    public void onAdRequested(Ad ad) {
        EventTracker.logEvent("giftbox_request", new String[]{"uid", GiftBoxManager.userId});
    }

    @Override
    public void onAdClosed(Ad ad) {}

    @Override
    public void onError(Ad ad, String error) {
        // loadAd creates frequencyLimiter before it builds the request that carries this listener,
        // so the field is set when these callbacks run.
        GiftBoxManager.frequencyLimiter.recordFail();
        EventTracker.logEvent("giftbox_falid", new String[]{"error", error});
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A successful load is recorded as a show, before any impression.
        GiftBoxManager.frequencyLimiter.recordShow();
        int adSrc = AdManager.getInstance()
                .getAdSource(GiftBoxManager.adId);
        EventTracker.logEvent("giftbox_fill", new String[]{"uid", GiftBoxManager.userId,
                "buyuser", SdkCore.getInstance().getUtmSource(), "adsource",
                AdManager.getSourceName(adSrc)});
    }

    @Override
    public void onAdClicked(Ad ad) {
        int adSrc = AdManager.getInstance()
                .getAdSource(GiftBoxManager.adId);
        EventTracker.logEvent("giftbox_click",
                new String[]{"uid", GiftBoxManager.userId, "buyuser",
                        SdkCore.getInstance().getUtmSource(), "adsource", AdManager.getSourceName(adSrc)});
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        int adSrc = AdManager.getInstance()
                .getAdSource(GiftBoxManager.adId);
        EventTracker.logEvent("giftbox_show",
                new String[]{"uid", GiftBoxManager.userId, "buyuser",
                        SdkCore.getInstance().getUtmSource(), "adsource", AdManager.getSourceName(adSrc)});
    }
}
