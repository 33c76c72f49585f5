package com.calculator.calculatorplus.ad;

import com.allinone.ads.Ad;
import com.daltarel.sdk.ad.AdManager;
import com.ox.component.AppContext;

/**
 * Loads one ad for a placement through the SDK's AdManager and reports the result with the
 * placement name.
 */
public class AdLoader {

    public interface AdListener {
        void onAdLoaded(String placement);

        void onAdClicked(String placement);

        void onAdFailed(String placement);

        void onAdClosed(String placement);
    }

    private final String placement;
    private final String unitId;
    private AdListener listener;
    private String adId;

    /**
     * The ad kinds come from the request's add calls, so adType is not read here.
     */
    public AdLoader(String placement, String unitId, int adType) {
        this.placement = placement;
        this.unitId = unitId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load(AdManager.AdRequest request) {
        request.setUnitId(unitId);
        request.setListener(new com.daltarel.sdk.ad.listener.AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onAdLoaded(placement);
                }
            }

            @Override
            public void onError(Ad ad, String error) {
                adId = null;
                if (listener != null) {
                    listener.onAdFailed(placement);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdClosed(Ad ad) {
                if (listener != null) {
                    listener.onAdClosed(placement);
                }
            }

        });
        adId = AdManager.getInstance().load(AppContext.get(), request);
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Drops the listener and the id, so callbacks that arrive later are ignored.
     */
    public void release() {
        listener = null;
        adId = null;
    }
}
