/*
 * Sends analytics events through the Umeng event builder on a dedicated background handler thread.
 * Around bursts of events it keeps a Flurry session open by starting FlurrySessionService, and it
 * stops that service once no event has arrived for about ten seconds. Event attributes arrive as
 * alternating key and value strings. Within this class, the session fields are touched only by
 * code posted to that handler. Country and version code are loaded lazily, once per process.
 */
package com.umeng.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.ox.component.AppContext;
import com.ox.component.utils.AppInfoUtils;
import com.ox.component.utils.LocaleUtils;
import com.umeng.umengsdk.UmengStatistics;

public class StatisticsUtils {
    private static String mCountry;
    private static String mVersionCode;
    private static boolean mInit;
    /**
     * Event sends and session checks all run on this single looper thread, so they execute one at
     * a time in posting order.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("StatisticsThread");
    static Handler sStatisticsHandler;
    public static final String KEY_COUNTRY = "StatisticsCountry";
    /**
     * Idle time in milliseconds before the session service is stopped, and also the delay between
     * stop checks.
     */
    private static final long FLURRY_SESSION_TIME = 10000;
    static long sLastFlurrySessionStatisticsTime;
    static boolean sIsFlurrySessionServiceStarted;

    static {
        sHandlerThread.start();
        sStatisticsHandler = new Handler(sHandlerThread.getLooper());
    }

    /**
     * On the first call the country is read from preferences. If none is stored, it comes from the
     * current locale, upper-cased, and is saved, so later launches report the same country even
     * after a locale change.
     */
    protected static void checkStatisticsInfo() {
        if (mInit == false) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
            mCountry = sp.getString(KEY_COUNTRY, null);
            if (mCountry == null) {
                mCountry = LocaleUtils.getCountryCode(AppContext.get()).toUpperCase();
                sp.edit().putString(KEY_COUNTRY, mCountry).apply();
            }
            // The version code is not persisted and is re-read in every process.
            mVersionCode = String.valueOf(AppInfoUtils.getVersionCode(AppContext.get()));
            mInit = true;
        }
    }

    public static String getCountry() {
        checkStatisticsInfo();
        return mCountry;
    }

    public static String getVersionCode() {
        checkStatisticsInfo();
        return mVersionCode;
    }

    /**
     * The event id joins type and action with an underscore: type "ad" and action "click" give
     * "ad_click".
     */
    public static void statisics(String type, String action, int ratingValue, final String... attributes) {
        statisics(type + "_" + action, ratingValue, attributes);
    }

    /**
     * A ratingValue of -1 sends a plain event, and any other value is sent as the event's numeric
     * value. The work is posted to the handler, so this method returns before the event is sent.
     */
    public static void statisics(final String eventId, final int ratingValue, final String... attributes) {
        sStatisticsHandler.post(new Runnable() {
            @Override
            public void run() {
                UmengStatistics.Event.EventBuilder builder = new UmengStatistics.Event.EventBuilder(AppContext.get(), eventId);
                // For test users an odd attribute count fails fast, but the exception is thrown on
                // the statistics thread rather than in the caller.
                if (UmengStatistics.isTestUser() && attributes != null && attributes.length % 2 != 0) {
                    throw new RuntimeException("statisics attributes size %2 != 0");
                }
                if (attributes != null && attributes.length >= 2) {
                    // attributes are key/value pairs; a trailing unpaired key is skipped
                    for (int i = 0; i + 1 < attributes.length; i += 2) {
                        // Pairs with an empty key or value are dropped: {"a","1","b",""} adds only
                        // a=1.
                        if (!TextUtils.isEmpty(attributes[i]) && !TextUtils.isEmpty(attributes[i + 1]))
                            builder.addAttribute(attributes[i], attributes[i + 1]);
                    }
                }
                startFlurrySessionIfNeed();
                if (ratingValue == -1) {
                    builder.sendEvent();
                } else {
                    builder.sendEventValue(ratingValue);
                }
            }
        });
    }

    /**
     * Example: an event at t=0 starts the service, and the check at t=10000 sees exactly 10000 ms,
     * which is not greater, so it re-arms. The check at t=20000 then stops the service, whose
     * onDestroy ends the session. Because of Math.abs, a clock moved backwards by more than ten
     * seconds also counts as idle.
     */
    static Runnable sEndFlurrySessionRunnable = new Runnable() {
        @Override
        public void run() {
            if (sIsFlurrySessionServiceStarted) {
                if (Math.abs(System.currentTimeMillis() - sLastFlurrySessionStatisticsTime) > FLURRY_SESSION_TIME) {
                    final Context context = AppContext.get();
                    context.stopService(new Intent(context, FlurrySessionService.class));
                    sIsFlurrySessionServiceStarted = false;
                } else {
                    // Removing first keeps at most one pending check queued.
                    sStatisticsHandler.removeCallbacks(sEndFlurrySessionRunnable);
                    sStatisticsHandler.postDelayed(sEndFlurrySessionRunnable, FLURRY_SESSION_TIME);
                }
            }
        }
    };

    static void startFlurrySessionIfNeed() {
        if (sIsFlurrySessionServiceStarted) {
            // Every event sent while the service is up pushes the idle deadline forward.
            sLastFlurrySessionStatisticsTime = System.currentTimeMillis();
        }
        // The service is started only when Flurry reports no active session, and its onCreate
        // opens one.
        if (FlurryAgent.isSessionActive() == false) {
            final Context context = AppContext.get();
            context.startService(new Intent(context, FlurrySessionService.class));

            sStatisticsHandler.removeCallbacks(sEndFlurrySessionRunnable);
            sStatisticsHandler.postDelayed(sEndFlurrySessionRunnable, FLURRY_SESSION_TIME);
            sIsFlurrySessionServiceStarted = true;
            sLastFlurrySessionStatisticsTime = System.currentTimeMillis();
        }
    }

    /**
     * Sends the event id eventId_eventLabel with no numeric value.
     */
    public static void statisics(String eventId, String eventLabel, String... attributes) {
        statisics(eventId, eventLabel, -1, attributes);
    }

    /**
     * Action "show" and label "banner" give the event id "ad_show_banner", with attributes
     * buyuser=adsourceValue and adsource=attributeValue.
     */
    public static void statisicsAd(String eventAction, String eventLabel, String adsourceValue, String attributeValue) {
        statisics("ad", eventAction + "_" + eventLabel, -1, "buyuser", adsourceValue, "adsource", attributeValue);
    }
}
