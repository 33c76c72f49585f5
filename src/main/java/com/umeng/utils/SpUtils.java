/*
 * Wraps one private SharedPreferences file, opened through the context AppContext.get returns,
 * with typed get and save for long and boolean values. Each obtain builds a new wrapper around
 * that file. Saves go through apply, so a read in the same process sees the value at once while
 * the disk write happens later.
 */
package com.umeng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ox.component.AppContext;

/**
 * Values the statistics and push code keep across starts, in one preferences file of the app.
 */
public class SpUtils {
    private static final String SP_NAME = "umeng_statistics";

    private final SharedPreferences mSp;

    private SpUtils(SharedPreferences sp) {
        mSp = sp;
    }

    public static SpUtils obtain() {
        return new SpUtils(AppContext.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE));
    }

    /**
     * A key stored with the other type makes the Android getter throw ClassCastException instead
     * of returning defValue.
     */
    public long get(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void save(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void save(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
