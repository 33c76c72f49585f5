// Stand-in for the ad service's loaded ad: a plain placeholder (ad service stand-in).
package com.daltarel.sdk.ad.listener;

import com.allinone.ads.Ad;

public class AdWrapper implements Ad {
    private final String adId;
    private final String title;
    private final long loadTime = System.currentTimeMillis();
    private AdListener listener;

    public AdWrapper(String adId, String title, AdListener listener) {
        this.adId = adId;
        this.title = title;
        this.listener = listener;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
