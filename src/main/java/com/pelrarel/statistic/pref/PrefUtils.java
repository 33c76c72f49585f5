/*
 * Saves and reads string values by key in one private SharedPreferences file. Each call looks that
 * file up again through the Context it is given.
 */
package com.pelrarel.statistic.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    private static final String PREF_NAME = "pelrarel_statistic";

    public static void setString(Context context, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getString right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is saved under the key.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
