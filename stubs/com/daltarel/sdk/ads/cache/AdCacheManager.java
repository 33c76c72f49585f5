// Stand-in for the ad service's cache: keeps one placeholder ad per scene and tells observers when one arrives.
package com.daltarel.sdk.ads.cache;

import android.content.Context;

import com.allinone.ads.Ad;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.listener.AdListener;
import com.daltarel.sdk.ad.listener.AdWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();
    private final Map<String, AdWrapper> cache = new HashMap<>();
    private final List<Observer> observers = new ArrayList<>();

    public abstract static class Observer {
        public void onUpdate() {
        }
    }

    public static AdCacheManager getInstance() {
        return instance;
    }

    public void cache(Context context, final String scene, String unitId) {
        AdManager.AdRequest request = AdManager.getInstance().newRequest();
        request.setScene(scene);
        request.setUnitId(unitId);
        request.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                cache.put(scene, (AdWrapper) ad);
                for (Observer observer : new ArrayList<>(observers)) {
                    observer.onUpdate();
                }
            }
        });
        AdManager.getInstance().load(context, request);
    }

    public boolean isCached(String scene) {
        return cache.containsKey(scene) && AdManager.getInstance().isCached(cache.get(scene).getAdId());
    }

    /**
     * The scene's cached ad, now reporting to listener; keep leaves it in the cache.
     */
    public Object fetchAd(AdListener listener, String scene, boolean keep) {
        AdWrapper ad = keep ? cache.get(scene) : cache.remove(scene);
        if (ad != null) {
            ad.setListener(listener);
        }
        return ad;
    }

    public void clear() {
        cache.clear();
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
