/*
 * Keeps one running total per type in PrefStore, under "click_stats_" plus the type, and adds one
 * on each record call; nothing here resets the totals.
 */
package com.daltarel.sdk.common.stats;

import com.daltarel.sdk.util.PrefStore;

/**
 * Counts fills per ad source type.
 */
public class ClickStats {
    private static final ClickStats instance = new ClickStats();

    public static ClickStats getInstance() {
        return instance;
    }

    public void record(int type) {
        PrefStore.getInstance().putInt("click_stats_" + type, PrefStore.getInstance().getInt("click_stats_" + type, 0) + 1);
    }
}
