/*
 * Starts the app's libraries once the process is created, each from one SdkConfig built over the
 * settings resource. onCreate sets the shared app context, then hands the same config to the SDK
 * core, the event statistics, push, the statistics upload and the wifi scan parts in turn.
 * readSettings runs before any of them, since each reads its keys from that config.
 */
package com.calculator.calculatorplus;

import android.app.Application;

import com.daltarel.sdk.SdkConfig;
import com.daltarel.sdk.SdkCore;
import com.daltarel.wifiscan.function.wifi.WifiScanManager;
import com.daltarel.wifiscan.function.wifi.WifiScanTrigger;
import com.ox.component.AppContext;
import com.ox.component.utils.DebugUtils;
import com.pelrarel.statistic.manager.StatisticsManager;
import com.pelrarel.statistic.upload.BaseOperationStatistic;
import com.umeng.umengsdk.Push;
import com.umeng.umengsdk.UmengStatistics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Starts the app's libraries with the settings in res/raw/settings.properties.
 */
public class CalculatorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
        SdkConfig config = new SdkConfig(readSettings());
        boolean debug = DebugUtils.isDebug();
        SdkCore.init(this, config, null);
        UmengStatistics.init(this, config.getFlurryKey(), debug, 0, R.mipmap.ic_launcher);
        Push.init(this, true, null, null, debug);
        StatisticsManager.setServerUrl(config.getStatisticsServer());
        BaseOperationStatistic.init(this, config.getAppKey(), config.getChannel());
        // An absent wifi.unit_id gives an empty id, and SdkConfig trims whatever value is set.
        WifiScanManager.getInstance().init(config.getString("wifi.unit_id", ""));
        WifiScanTrigger.getInstance().register(this);
    }

    private Properties readSettings() {
        Properties settings = new Properties();
        try (InputStream in = getResources().openRawResource(R.raw.settings)) {
            settings.load(in);
        } catch (IOException e) {
            // A settings stream that fails to read stops startup here, rather than leaving every
            // key at its default.
            throw new IllegalStateException("settings unreadable", e);
        }
        return settings;
    }
}
