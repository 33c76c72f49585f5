// Stand-in for the ad service's listener (ad service stand-in).
package com.daltarel.sdk.ad.listener;

import com.allinone.ads.Ad;

public abstract class AdListener {
    public void onAdRequested(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, String error) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onAdClosed(Ad ad) {
    }
}
