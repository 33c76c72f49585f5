/*
 * Holds the SDK's install source and passes it to the config listener. The source is worked out
 * from the strategy SDK's utm source on init and on each updateSource call. init must come first,
 * since updateSource reads the context, channel and listener that init sets.
 */
package com.daltarel.sdk.options;

import android.content.Context;
import android.text.TextUtils;

import com.strategy.sdk.StrategySdk;

/**
 * The SDK's options: debug flag, channel and the user's install source.
 */
public class SdkOptions {
    private static final SdkOptions instance = new SdkOptions();
    private static boolean debug;
    private Context context;
    private String channel;
    private ConfigListener listener;
    private int sourceType = -1;
    private String sourceName = "unknown";

    public interface ConfigListener {
        void onConfigLoaded(int sourceType, String sourceName);
    }

    public static SdkOptions getInstance() {
        return instance;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public void init(Context context, String channel, ConfigListener listener) {
        this.context = context;
        this.channel = channel;
        this.listener = listener;
        updateSource();
    }

    /**
     * Type 1 is a user with a utm source, 0 an organic one; -1 until init.
     */
    public void updateSource() {
        String utm = StrategySdk.getInstance(context).getUtmSource();
        // With no utm source the user counts as organic and the channel becomes the name, so
        // channel "gp" gives type 0 and name "gp".
        sourceType = TextUtils.isEmpty(utm) ? 0 : 1;
        sourceName = TextUtils.isEmpty(utm) ? channel : utm;
        // The listener must be non-null here, or this call throws NullPointerException.
        listener.onConfigLoaded(sourceType, sourceName);
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }
}
