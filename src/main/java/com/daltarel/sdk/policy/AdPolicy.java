package com.daltarel.sdk.policy;

import com.daltarel.sdk.SdkCore;

/**
 * Ad positions turned on in the settings as pos.NUMBER.
 */
public class AdPolicy {
    public static boolean isPosEnabled(int pos) {
        return SdkCore.getInstance().getConfig().getBoolean("pos." + pos, false);
    }
}
