// Stand-in for the ad service's event tracking: hands every ad's request, fill, show and click to the ad statistics.
package com.daltarel.sdk.ad.event;

import com.allinone.ads.Ad;
import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.listener.AdListener;
import com.daltarel.sdk.ad.listener.AdWrapper;
import com.umeng.statistics.StatisticsUtils;

public class AdEventTracker extends AdListener {
    private static final AdEventTracker instance = new AdEventTracker();

    public static void start() {
        AdManager.getInstance().addGlobalListener(instance);
    }

    private static void track(String action, Ad ad) {
        StatisticsUtils.statisicsAd(action, ((AdWrapper) ad).getName(),
                SdkCore.getInstance().getUtmSource(), AdManager.getSourceName(AdManager.SOURCE_PLACEHOLDER));
    }

    @Override
    public void onAdRequested(Ad ad) {
        track("request", ad);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        track("fill", ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        track("show", ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        track("click", ad);
    }
}
