package com.daltarel.sdk.ad;

import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.SdkConfig;
import com.daltarel.sdk.unlock.config.AdConfigRegistry;
import com.daltarel.sdk.unlock.config.model.AdConfigProvider;
import com.daltarel.unlock.UnlockAdManager;

/**
 * Startup work for the ad parts.
 */
public class AdStartupTask {

    /**
     * Registers the wifi-scan config under the app's ad config id and the unlock config under its
     * id, from the settings' wifi. and unlock. entries.
     */
    public static class AdConfigLoader {
        public static void load() {
            SdkConfig config = SdkCore.getInstance().getConfig();
            AdConfigRegistry.getInstance().register(config.getAdConfigId(), new AdConfigProvider.AdConfig(config.section("wifi.")));
            AdConfigRegistry.getInstance().register(UnlockAdManager.CONFIG_ID, new AdConfigProvider.AdConfig(config.section("unlock.")));
        }
    }
}
