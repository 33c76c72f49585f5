// Stand-in for the ad service's revenue tracker: keeps the scale and ratio set per app key or config id.
package com.daltarel.sdk.ad.revenue;

import java.util.HashMap;
import java.util.Map;

public class RevenueTracker {
    private static final RevenueTracker instance = new RevenueTracker();
    private final Map<Object, Float> factors = new HashMap<>();

    public static RevenueTracker getInstance() {
        return instance;
    }

    public void setScale(String appKey, float scale) {
        factors.put(appKey, scale);
    }

    public void setRatio(int configId, float ratio) {
        factors.put(configId, ratio);
    }
}
