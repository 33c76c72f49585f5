/*
 * Reads the stored priority string from private preferences; a null result tells
 * GiftBoxManager.retryShowAd to wait 15 seconds before loading.
 */
package com.daltarel.unlock;

import android.content.Context;
import android.content.SharedPreferences;

import com.ox.component.AppContext;

public class PriorityConfig {

    public static String getPriority() {
        SharedPreferences prefs = AppContext.get()
                .getSharedPreferences("integration_sdk_priority", Context.MODE_PRIVATE);
        return prefs.getString("key_priority", null);
    }
}
