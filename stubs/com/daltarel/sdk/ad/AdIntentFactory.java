// Stand-in for the ad service's view intents (ad service stand-in).
package com.daltarel.sdk.ad;

import android.content.Intent;

import com.daltarel.sdk.ad.listener.AdWrapper;

public class AdIntentFactory {
    public static final String EXTRA_AD_TITLE = "ad_title";

    public static Intent createIntent(String adId, Object ad) {
        return new Intent().putExtra(AdRequest.EXTRA_AD_ID, adId).putExtra(EXTRA_AD_TITLE, ((AdWrapper) ad).getTitle());
    }
}
