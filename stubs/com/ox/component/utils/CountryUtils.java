// Stand-in for the utility library's country lookups.
package com.ox.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CountryUtils {
    public static String getSimCountry(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimCountryIso();
    }

    public static String getLocaleCountry(Context ctx) {
        return ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
