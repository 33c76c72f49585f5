package com.daltarel.wifiscan.function.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.daltarel.wifiscan.eventbus.event.WifiAdLoadedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Starts the wifi-scan ad flow: automatically on each system wifi scan result, or on a manual
 * scan. A scan that may trigger loads the ad and records the scan time; the loaded ad is shown.
 */
public class WifiScanTrigger {
    private static final WifiScanTrigger instance = new WifiScanTrigger();
    private Context context;
    private boolean auto;

    public static WifiScanTrigger getInstance() {
        return instance;
    }

    /**
     * Whether the scan now running was started automatically.
     */
    public boolean isAuto() {
        return auto;
    }

    /**
     * Registered at the app's start.
     */
    public void register(Context ctx) {
        context = ctx.getApplicationContext();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(context, true);
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void scan(Context ctx, boolean auto) {
        this.auto = auto;
        if (WifiScanManager.getInstance().shouldTriggerLoad()) {
            WifiScanManager.getInstance().loadAd(ctx);
            WifiScanner.getPreferences().edit().putLong("KEY_LAST_SCAN_TIME", System.currentTimeMillis()).apply();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(WifiAdLoadedEvent event) {
        WifiScanManager.getInstance().showAd(context);
    }
}
