package com.daltarel.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allinone.ads.Ad;
import com.b1.b2.b3.R;
import com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity;
import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.AdRequest;
import com.daltarel.sdk.ad.listener.AdListener;
import com.daltarel.sdk.ads.cache.AdCacheManager;
import com.daltarel.sdk.feature.EventTracker;
import com.daltarel.sdk.unlock.config.AdConfigRegistry;
import com.daltarel.sdk.unlock.config.model.AdConfigProvider;
import com.daltarel.sdk.util.PrefStore;
import com.ox.component.utils.thread.ThreadPool;

/**
 * The unlock ad: cached in AdCacheManager under the unlock scene, shown in the interstitial
 * activity, limited by the unlock config (freeze time after the first launch, daily shows).
 */
public class UnlockAdManager {
    public static final String CONFIG_ID = "unlock";
    private static final String SCENE = "unlock";
    private static final long REQUEST_TIMEOUT = 30 * 1000L;
    static String adId;
    private static AdConfigProvider.AdConfig config;
    private static ShowFrequencyLimiter limiter;

    /**
     * Reads the unlock config from the registry, now and whenever it changes.
     */
    public static void loadConfig() {
        AdConfigRegistry.getInstance().registerReceiver(CONFIG_ID, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                readConfig();
            }
        });
        readConfig();
    }

    private static void readConfig() {
        config = (AdConfigProvider.AdConfig) AdConfigRegistry.getInstance().getConfig(CONFIG_ID, AdConfigProvider.class);
        if (config != null) {
            limiter = new ShowFrequencyLimiter(SdkCore.getInstance().getFirstLaunchTime(),
                    PrefStore.getInstance().getLong("U_L_S_T", 0L), config.getFreezeTime());
            limiter.setPeriodShowCount(PrefStore.getInstance().getInt("U_S_C", 0));
            limiter.setPeriodLimit(config.getDailyLimit(), 24 * 60 * 60 * 1000L);
        }
    }

    /**
     * Today's fill limit for the master switch check; 0 is none.
     */
    public static int getStrategyLimit() {
        return config == null ? 0 : config.getStrategyLimit();
    }

    /**
     * False with pos[0] "no_config", "disabled" or "limit" when the unlock ad may not show.
     */
    public static boolean checkStrategy(String[] pos) {
        if (config == null) {
            pos[0] = "no_config";
        } else if (!config.isEnabled()) {
            pos[0] = "disabled";
        } else if (!limiter.canShow()) {
            pos[0] = "limit";
        } else {
            return true;
        }
        return false;
    }

    /**
     * Caches an unlock ad unless one is cached already.
     */
    public static boolean loadAd(Context ctx) {
        if (!isReadyToShow()) {
            AdCacheManager.getInstance().cache(ctx, SCENE, config.getUnitId(""));
        }
        return true;
    }

    /**
     * An ad taken from the cache that was not shown.
     */
    public static boolean isLoaded() {
        return AdManager.getInstance().isLoaded(adId);
    }

    public static boolean isReadyToShow() {
        return AdCacheManager.getInstance().isCached(SCENE);
    }

    public static boolean showAd(Context ctx) {
        UnlockAdListener listener = new UnlockAdListener(ctx, true);
        Object ad = AdCacheManager.getInstance().fetchAd(listener, SCENE, false);
        if (ad == null) {
            return false;
        }
        listener.show(ad);
        return true;
    }

    /**
     * Loads an unlock ad and waits for it in the cache, showing it when it arrives if show is set;
     * stops waiting after REQUEST_TIMEOUT.
     */
    public static boolean requestAd(Context ctx, boolean show) {
        UnlockAdListener listener = new UnlockAdListener(ctx, show);
        UnlockAdLoadListener observer = new UnlockAdLoadListener(listener);
        AdCacheManager.getInstance().addObserver(observer);
        ThreadPool.runDelayed(new AdRemoveTask(listener, observer), REQUEST_TIMEOUT);
        AdCacheManager.getInstance().cache(ctx, SCENE, config.getUnitId(""));
        return true;
    }

    /**
     * Hears the unlock ad taken from the cache: shows it when asked to, and counts its shows.
     */
    public static class UnlockAdListener extends AdListener {
        private final Context context;
        private final boolean show;

        UnlockAdListener(Context context, boolean show) {
            this.context = context;
            this.show = show;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (show) {
                show(ad);
            }
        }

        void show(Object ad) {
            adId = null;
            new AdRequest.Builder(context, InterstitialDailySentenceActivity.class)
                    .setFullScreen(true)
                    .setCloseable(true)
                    .setLayoutId(R.layout.commercialize_ad_style_5)
                    .setPosition(SCENE)
                    .show(ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            limiter.recordShow();
            PrefStore.getInstance().putLong("U_L_S_T", limiter.getLastShowTime());
            PrefStore.getInstance().putInt("U_S_C", limiter.getPeriodShowCount());
            EventTracker.logEvent("unlock_show", new String[]{"buyuser", SdkCore.getInstance().getUtmSource()});
        }

        @Override
        public void onAdClicked(Ad ad) {
            EventTracker.logEvent("unlock_click", new String[]{"buyuser", SdkCore.getInstance().getUtmSource()});
        }
    }
}
