// Stand-in for the native ad view wrapper: shows the placeholder ad's title in the given layout.
package com.adsdk.nativead.core.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b1.b2.b3.R;
import com.daltarel.sdk.ad.AdIntentFactory;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.AdRequest;
import com.ox.component.AppContext;

public class AdViewWrapper {
    private final int layoutId;
    private BaseNativeAdView nativeAdView;

    private AdViewWrapper(int layoutId) {
        this.layoutId = layoutId;
    }

    public static AdViewWrapper create(int layoutId, ViewGroup parent) {
        return new AdViewWrapper(layoutId);
    }

    public void bind(Intent intent) {
        Context context = AppContext.get();
        nativeAdView = new BaseNativeAdView(context, AdManager.getInstance().getAd(intent.getStringExtra(AdRequest.EXTRA_AD_ID)));
        LayoutInflater.from(context).inflate(layoutId, nativeAdView, true);
        ((TextView) nativeAdView.findViewById(R.id.ad_title)).setText(intent.getStringExtra(AdIntentFactory.EXTRA_AD_TITLE));
    }

    public View getAdView(boolean withIcon, boolean withCover) {
        return nativeAdView;
    }

    public BaseNativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
