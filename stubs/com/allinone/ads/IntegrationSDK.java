// Stand-in for the ad network's integration SDK: keeps the network priority that PriorityConfig reads.
package com.allinone.ads;

import android.content.Context;

import com.batmobi.BatAdConfig;

public class IntegrationSDK {
    /**
     * The placeholder network is the only one, so it heads the priority.
     */
    public static void init(Context context, String appKey, BatAdConfig config) {
        context.getSharedPreferences("integration_sdk_priority", Context.MODE_PRIVATE).edit()
                .putString("key_priority", "placeholder_" + config.getCreatives()).apply();
    }
}
