// Stand-in for the utility library's locale lookups.
package com.ox.component.utils;

import android.content.Context;

public class LocaleUtils {
    /**
     * The country of the first configured locale, e.g. "us"; empty when the locale has none.
     */
    public static String getCountryCode(Context ctx) {
        return CountryUtils.getLocaleCountry(ctx);
    }
}
