// Stand-in for the install-referrer SDK: keeps the utm_source of the referrer broadcast.
package com.strategy.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;

public class StrategySdk {
    private static StrategySdk instance;
    private final Context context;
    private final SharedPreferences prefs;

    private StrategySdk(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("strategy_sdk", Context.MODE_PRIVATE);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String referrer = Uri.decode(intent.getStringExtra("referrer"));
                String source = Uri.parse("?" + referrer).getQueryParameter("utm_source");
                prefs.edit().putString("utm_source", source).apply();
            }
        }, new IntentFilter("com.android.vending.INSTALL_REFERRER"));
    }

    public static synchronized StrategySdk getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new StrategySdk(context.getApplicationContext());
        }
        return instance;
    }

    public String getUtmSource() {
        return prefs.getString("utm_source", null);
    }
}
