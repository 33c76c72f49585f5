package com.daltarel.sdk;

import com.daltarel.sdk.options.SdkOptions;

/**
 * Passes SdkOptions' config callbacks on to the app's listener, which may be null.
 */
class ConfigListenerAdapter implements SdkOptions.ConfigListener {
    private final SdkOptions.ConfigListener listener;

    ConfigListenerAdapter(SdkOptions.ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigLoaded(int sourceType, String sourceName) {
        if (listener != null) {
            listener.onConfigLoaded(sourceType, sourceName);
        }
    }
}
