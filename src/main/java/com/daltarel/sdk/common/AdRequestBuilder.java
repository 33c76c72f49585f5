/*
 * Decides per scene whether an ad holder may show, from the settings' holder. section and a
 * per-scene show count kept in PrefStore. build must run after SdkCore has its config and before
 * getInstance, which returns null until then.
 */
package com.daltarel.sdk.common;

import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.util.PrefStore;
import com.daltarel.sdk.util.ThrottleChecker;

import java.util.Properties;

/**
 * The ad holders (scenes) from the settings: holder.SCENE turns one on, holder.SCENE.daily_limit
 * caps its shows per day.
 */
public class AdRequestBuilder {
    private static AdRequestBuilder instance;
    private final Properties holders;

    private AdRequestBuilder(Properties holders) {
        this.holders = holders;
    }

    public static void build() {
        instance = new AdRequestBuilder(SdkCore.getInstance().getConfig().section("holder."));
    }

    public static AdRequestBuilder getInstance() {
        return instance;
    }

    public boolean isHolderEnabled(String scene) {
        // An absent or "0" limit means no cap, and a non-number throws; with a limit of 3 and 3
        // shows today, the scene is refused.
        int limit = Integer.parseInt(holders.getProperty(scene + ".daily_limit", "0").trim());
        return Boolean.parseBoolean(holders.getProperty(scene, "false").trim())
                && (limit == 0 || getTodayShows(scene) < limit);
    }

    private int getTodayShows(String scene) {
        long last = PrefStore.getInstance().getLong("holder_last_show_" + scene, 0L);
        // The stored count holds only while the last show is within ThrottleChecker's interval of
        // now; past that, the count starts again from 0.
        return ThrottleChecker.isWithinInterval(System.currentTimeMillis(), last)
                ? PrefStore.getInstance().getInt("holder_shows_" + scene, 0) : 0;
    }

    public void recordShow(String scene, int configId) {
        PrefStore.getInstance().putInt("holder_shows_" + scene, getTodayShows(scene) + 1);
        PrefStore.getInstance().putLong("holder_last_show_" + scene, System.currentTimeMillis());
    }
}
