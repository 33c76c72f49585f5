package com.daltarel.sdk;

import com.b1.b2.b3.receiver.InstalledReceiver;
import com.umeng.statistics.StatisticsUtils;

/**
 * Logs each package installed while the app runs, with the user's utm source.
 */
class InstallReceiverListener implements InstalledReceiver.Listener {
    final SdkCore core;

    InstallReceiverListener(SdkCore core) {
        this.core = core;
    }

    @Override
    public void onInstalled(String packageName) {
        StatisticsUtils.statisics("fun", "app_install", "pkg", packageName, "buyuser", core.getUtmSource());
    }
}
