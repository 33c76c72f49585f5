/*
 * One shared store of ad configs keyed by any object, such as a config id or an app key, plus the
 * receivers to tell when a key's config changes. Every register call ends in the Object-keyed
 * overload. That overload replaces the config and then calls each receiver for the key at once, on
 * the calling thread, with an ACTION_CONFIG_CHANGED intent. Receivers are never removed.
 */
package com.daltarel.sdk.unlock.config;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.daltarel.sdk.unlock.config.model.AdConfigProvider;
import com.ox.component.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps the ad configs: the app key's from SdkConfig's params, the other parts' under their config
 * ids. Receivers registered for an id hear each change of its config.
 */
public class AdConfigRegistry {
    public static final String ACTION_CONFIG_CHANGED = "com.daltarel.sdk.ACTION_AD_CONFIG_CHANGED";
    /**
     * Names of the values SdkCore registers under the app key, in its params order.
     */
    private static final String[] PARAM_NAMES = {"enabled", "freeze_time", "ad_type", "daily_limit", "slot",
            "count_limit", "size_scale", "uid", "unit_id", "ad_position"};
    private static final AdConfigRegistry instance = new AdConfigRegistry();
    private final Map<Object, AdConfigProvider.AdConfig> configs = new HashMap<>();
    private final Map<Object, List<BroadcastReceiver>> receivers = new HashMap<>();

    public static AdConfigRegistry getInstance() {
        return instance;
    }

    /**
     * type is always set, and params map by position onto PARAM_NAMES: {1, 60000} gives enabled=1
     * and freeze_time=60000, and values past the tenth are dropped.
     */
    public void register(String appKey, int type, int[] params) {
        Properties values = new Properties();
        values.setProperty("type", String.valueOf(type));
        for (int i = 0; i < params.length && i < PARAM_NAMES.length; i++) {
            values.setProperty(PARAM_NAMES[i], String.valueOf(params[i]));
        }
        register(appKey, new AdConfigProvider.AdConfig(values));
    }

    public synchronized void register(Object key, AdConfigProvider.AdConfig config) {
        configs.put(key, config);
        if (receivers.containsKey(key)) {
            // The copy lets a receiver add another receiver for the same key while the loop runs;
            // receivers run while the registry lock is held.
            for (BroadcastReceiver receiver : new ArrayList<>(receivers.get(key))) {
                receiver.onReceive(AppContext.get(), new Intent(ACTION_CONFIG_CHANGED));
            }
        }
    }

    public synchronized Object getConfig(Object key, Class<?> provider) {
        // provider is not read, and an unknown key gives null.
        return configs.get(key);
    }

    public synchronized void registerReceiver(Object key, BroadcastReceiver receiver) {
        if (!receivers.containsKey(key)) {
            receivers.put(key, new ArrayList<BroadcastReceiver>());
        }
        receivers.get(key).add(receiver);
    }
}
