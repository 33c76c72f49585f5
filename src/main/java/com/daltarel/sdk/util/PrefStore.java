package com.daltarel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ox.component.AppContext;

/**
 * The SDK's own preferences.
 */
public class PrefStore {
    private static final PrefStore instance = new PrefStore();

    public static PrefStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
