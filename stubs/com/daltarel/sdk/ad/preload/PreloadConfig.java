// Stand-in for the ad service's preload settings, read from the app's settings (preload.after_error, preload.after_fill).
package com.daltarel.sdk.ad.preload;

import com.daltarel.sdk.SdkCore;

public class PreloadConfig {
    private static final PreloadConfig instance = new PreloadConfig();
    private boolean preloadAfterError;
    private boolean preloadAfterFill;

    public static PreloadConfig getInstance() {
        return instance;
    }

    public static void preload() {
        instance.preloadAfterError = SdkCore.getInstance().getConfig().getBoolean("preload.after_error", false);
        instance.preloadAfterFill = SdkCore.getInstance().getConfig().getBoolean("preload.after_fill", false);
    }

    public boolean isPreloadAfterError() {
        return preloadAfterError;
    }

    public boolean isPreloadAfterFill() {
        return preloadAfterFill;
    }
}
