// Stand-in for the ad service's preloader: keeps one preloaded placeholder ad per scene.
package com.daltarel.sdk.ad.preload;

import android.content.Context;

import com.allinone.ads.Ad;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.listener.AdListener;
import com.daltarel.sdk.ad.listener.AdWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdLoader {
    private static final AdLoader instance = new AdLoader();
    private final Map<String, AdWrapper> preloaded = new HashMap<>();
    private final List<Observer> observers = new ArrayList<>();

    public static class Observer {
        public void onPreloaded() {
        }

        public void onHandled() {
        }
    }

    public static AdLoader getInstance() {
        return instance;
    }

    public void preload(Context context, final String scene) {
        AdManager.AdRequest request = AdManager.getInstance().newRequest();
        request.setScene(scene);
        request.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                preloaded.put(scene, (AdWrapper) ad);
                for (Observer observer : new ArrayList<>(observers)) {
                    observer.onPreloaded();
                }
            }
        });
        AdManager.getInstance().load(context, request);
    }

    /**
     * The scene's preloaded ad, now reporting to listener; keep leaves it for the next taker.
     */
    public Object takePreloadedAd(AdListener listener, String scene, boolean keep) {
        AdWrapper ad = keep ? preloaded.get(scene) : preloaded.remove(scene);
        if (ad != null) {
            ad.setListener(listener);
        }
        return ad;
    }

    public String takePreloadedAdId(AdListener listener, String scene, boolean keep) {
        Object ad = takePreloadedAd(listener, scene, keep);
        return ad == null ? null : ((AdWrapper) ad).getAdId();
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
