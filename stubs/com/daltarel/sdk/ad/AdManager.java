// Stand-in for the ad service: fills each request with a plain placeholder ad through the listener callbacks.
package com.daltarel.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltarel.sdk.ad.listener.AdListener;
import com.daltarel.sdk.ad.listener.AdWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdManager {
    public static final int SOURCE_PLACEHOLDER = 0;
    static final String REQUESTED = "requested", LOADED = "loaded", ERROR = "error", IMPRESSION = "impression",
            CLICKED = "clicked", CLOSED = "closed";
    private static final long EXPIRE_MILLIS = 60 * 60 * 1000L;
    private static final AdManager instance = new AdManager();
    private final Map<String, AdWrapper> ads = new HashMap<>();
    private final Set<String> filled = new HashSet<>();
    private final Set<AdListener> globalListeners = new LinkedHashSet<>();
    private int lastId;

    public static AdManager getInstance() {
        return instance;
    }

    public AdRequest newRequest() {
        return new AdRequest();
    }

    /**
     * Listeners that hear every ad's events besides its own listener.
     */
    public void addGlobalListener(AdListener listener) {
        globalListeners.add(listener);
    }

    /**
     * Returns the new ad's id at once; the listener hears the request, then the load, or an error
     * when the unit id set on the request is empty.
     */
    public String load(Context context, final AdRequest request) {
        final AdWrapper ad = new AdWrapper("placeholder_" + (++lastId), request.getName(), request.listener);
        request.adId = ad.getAdId();
        request.loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.loading = false;
                fire(ad, REQUESTED, null);
                if (request.unitId != null && request.unitId.isEmpty()) {
                    fire(ad, ERROR, "no unit id");
                } else {
                    ads.put(ad.getAdId(), ad);
                    filled.add(ad.getAdId());
                    fire(ad, LOADED, null);
                }
            }
        });
        return ad.getAdId();
    }

    void fire(AdWrapper ad, String event, String error) {
        List<AdListener> listeners = new ArrayList<>(globalListeners);
        listeners.add(0, ad.getListener());
        for (AdListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            if (REQUESTED.equals(event)) {
                listener.onAdRequested(ad);
            } else if (LOADED.equals(event)) {
                listener.onAdLoaded(ad);
            } else if (ERROR.equals(event)) {
                listener.onError(ad, error);
            } else if (IMPRESSION.equals(event)) {
                listener.onLoggingImpression(ad);
            } else if (CLICKED.equals(event)) {
                listener.onAdClicked(ad);
            } else {
                listener.onAdClosed(ad);
            }
        }
    }

    public boolean isLoaded(String id) {
        return id != null && ads.containsKey(id);
    }

    public boolean isExpired(String id) {
        return isLoaded(id) && System.currentTimeMillis() - ads.get(id).getLoadTime() > EXPIRE_MILLIS;
    }

    public boolean isCached(String id) {
        return isLoaded(id) && !isExpired(id);
    }

    public Object getAd(String id) {
        return id == null ? null : ads.get(id);
    }

    public void releaseAd(String id) {
        if (id != null) {
            ads.remove(id);
        }
    }

    /**
     * The source of any ad filled, shown or not.
     */
    public int getAdSource(String id) {
        return filled.contains(id) ? SOURCE_PLACEHOLDER : -1;
    }

    public static String getSourceName(int source) {
        return source == SOURCE_PLACEHOLDER ? "placeholder" : "none";
    }

    /**
     * What the caller asks for; the placeholder fills any of it.
     */
    public static class AdRequest {
        private String placement;
        private String position;
        private String scene;
        private String unitId;
        private String appKey;
        private String uid;
        private int configId;
        private int width;
        private int height;
        private final List<String> types = new ArrayList<>();
        AdListener listener;
        String adId;
        boolean loading;

        String getName() {
            return placement != null ? placement : position != null ? position : scene;
        }

        public AdRequest setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public String getPlacement() {
            return placement;
        }

        public void init(Context context, int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setConfigId(int configId) {
            this.configId = configId;
        }

        public void setListener(AdListener listener) {
            this.listener = listener;
        }

        public String getAdId() {
            return adId;
        }

        public boolean isLoading() {
            return loading;
        }

        private AdRequest add(String type) {
            types.add(type);
            return this;
        }

        public AdRequest addBannerAd(Context context, int... size) {
            return add("banner");
        }

        public AdRequest addNativeAd(Context context, int... size) {
            return add("native");
        }

        public AdRequest addNativeExpress(Context context, int... size) {
            return add("native_express");
        }

        public AdRequest addNativeBannerAd(Context context, int... size) {
            return add("native_banner");
        }

        public AdRequest addInterstitialAd(Context context, int... size) {
            return add("interstitial");
        }

        public AdRequest addVideoAd(Context context, int... size) {
            return add("video");
        }

        public AdRequest addSplashAd(Context context, int... size) {
            return add("splash");
        }

        public AdRequest addRewardedAd(Context context, int... size) {
            return add("rewarded");
        }

        public AdRequest addFullScreenAd(Context context, int... size) {
            return add("full_screen");
        }

        public AdRequest addRemote(Context context, int... size) {
            return add("remote");
        }

        public AdRequest addButtonAd(Context context, int... size) {
            return add("button");
        }
    }
}
