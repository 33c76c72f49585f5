// Stand-in for the ad service's start-up report: the network priority in use.
package com.daltarel.sdk.ad.event;

import com.daltarel.sdk.feature.EventTracker;
import com.daltarel.unlock.PriorityConfig;

public class AdEventReporter {
    public static void report() {
        EventTracker.logEvent("ad_sdk_start", new String[]{"priority", PriorityConfig.getPriority()});
    }
}
