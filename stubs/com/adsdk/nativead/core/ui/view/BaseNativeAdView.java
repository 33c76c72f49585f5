// Stand-in for the native ad view: a frame holding the placeholder ad.
package com.adsdk.nativead.core.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseNativeAdView extends FrameLayout {
    private final Object thirdPartyAd;

    public BaseNativeAdView(Context context, Object thirdPartyAd) {
        super(context);
        this.thirdPartyAd = thirdPartyAd;
    }

    public Object getThirdPartyAd() {
        return thirdPartyAd;
    }
}
