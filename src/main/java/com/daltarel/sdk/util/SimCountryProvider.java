package com.daltarel.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ox.component.AppContext;
import com.ox.component.utils.CountryUtils;

/**
 * Reports a country when the SIM gives none: the network's, else the locale's.
 */
public class SimCountryProvider {
    private static final SimCountryProvider instance = new SimCountryProvider();

    public interface Callback {
        void onCountry(String country);
    }

    public static SimCountryProvider getInstance() {
        return instance;
    }

    public void requestCountry(Callback callback) {
        Context ctx = AppContext.get();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = CountryUtils.getLocaleCountry(ctx);
        }
        callback.onCountry(TextUtils.isEmpty(country) ? "unknown" : country.toLowerCase());
    }
}
