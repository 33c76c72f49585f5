package com.daltarel.sdk;

import com.daltarel.sdk.util.SimCountryProvider;
import com.umeng.statistics.StatisticsUtils;

/**
 * Logs the sim and device type with the country reported when the SIM gives none.
 */
class SimCountryCallback implements SimCountryProvider.Callback {
    final SdkCore core;
    final String tag;

    SimCountryCallback(SdkCore core, String tag) {
        this.core = core;
        this.tag = tag;
    }

    @Override
    public void onCountry(String country) {
        StatisticsUtils.statisics("fun", "sim_type", "sim", "false", "country", "sim_" + country);
        StatisticsUtils.statisics("fun", "device_type", "type", tag, "country", tag + "_sim_" + country);
    }
}
