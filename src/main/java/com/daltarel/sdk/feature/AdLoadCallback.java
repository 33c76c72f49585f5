package com.daltarel.sdk.feature;

import com.allinone.ads.Ad;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.listener.AdListener;
import com.daltarel.sdk.common.MasterSwitch;
import com.daltarel.sdk.util.PrefStore;
import com.daltarel.sdk.util.ThrottleChecker;

/**
 * The ad service's load callback: counts today's fills, which the master switch check limits.
 */
public class AdLoadCallback extends AdListener {
    private static final AdLoadCallback instance = new AdLoadCallback();
    private static final String KEY_DAY = "ad_fill_day";
    private static final String KEY_COUNT = "ad_fill_count";

    public static AdLoadCallback getInstance() {
        return instance;
    }

    public void register() {
        AdManager.getInstance().addGlobalListener(this);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        PrefStore.getInstance().putInt(KEY_COUNT, getTodayFills() + 1);
        PrefStore.getInstance().putLong(KEY_DAY, System.currentTimeMillis());
    }

    private int getTodayFills() {
        long day = PrefStore.getInstance().getLong(KEY_DAY, 0L);
        return ThrottleChecker.isWithinInterval(System.currentTimeMillis(), day) ? PrefStore.getInstance().getInt(KEY_COUNT, 0) : 0;
    }

    /**
     * False with fail[0] "off" when the master switch is off, or "limit" when today's fills reached
     * limit (0: no limit).
     */
    public boolean checkMasterSwitch(int limit, String[] fail) {
        if (!MasterSwitch.getInstance().isOn(0)) {
            fail[0] = "off";
            return false;
        }
        if (limit > 0 && getTodayFills() >= limit) {
            fail[0] = "limit";
            return false;
        }
        return true;
    }
}
