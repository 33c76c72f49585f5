package com.daltarel.sdk.common;

import com.daltarel.sdk.ad.display.AdDisplayHelper;

/**
 * Keeps an automatic ad from opening over another ad.
 */
public class TopGuard {
    /**
     * maxShowing is how many ads may already be showing; -1 means none.
     */
    public static boolean isAllowed(String scene, int maxShowing) {
        return AdDisplayHelper.getShowingCount() <= Math.max(0, maxShowing);
    }
}
