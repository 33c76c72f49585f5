// Stand-in for the ad service's loaded ad: a plain placeholder (ad service stand-in).
package com.daltarel.sdk.ad.listener;

import com.allinone.ads.Ad;

public class AdWrapper implements Ad {
    private final String adId;
    private final String name;
    private final long loadTime = System.currentTimeMillis();
    private AdListener listener;

    public AdWrapper(String adId, String name, AdListener listener) {
        this.adId = adId;
        this.name = name;
        this.listener = listener;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * The placement, position or scene it was requested for.
     */
    public String getName() {
        return name;
    }

    public String getTitle() {
        return "Ad · " + name;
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
