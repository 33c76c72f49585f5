// Stand-in for the ad service's cache start-up: drops ads cached before the SDK started.
package com.daltarel.sdk.ad.cache;

import com.daltarel.sdk.ads.cache.AdCacheManager;

public class AdCacheHelper {
    public static void prepare() {
        AdCacheManager.getInstance().clear();
    }
}
