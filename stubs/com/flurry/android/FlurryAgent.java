// Stand-in for the Flurry analytics agent: no server here; it keeps sessions and the events logged so a run can read them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static final List<LoggedEvent> sEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private static FlurryAgentListener sListener;
    private static boolean sLogEnabled;
    private static int sLogLevel = Log.WARN;
    private static int sSessions;
    private static String sUserId;
    private static int sAge;

    public static class LoggedEvent {
        public final String name;
        public final Map<String, String> params;

        LoggedEvent(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static class Builder {
        private boolean mLogEnabled;
        private int mLogLevel = Log.WARN;
        private FlurryAgentListener mListener;
        private final List<FlurryModule> mModules = new ArrayList<>();

        public Builder withLogEnabled(boolean logEnabled) {
            mLogEnabled = logEnabled;
            return this;
        }

        /**
         * The argument is ignored here, while the Flurry SDK uses it to turn capture of uncaught
         * exceptions on or off.
         */
        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Builder withModule(FlurryModule module) {
            mModules.add(module);
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Only copies the builder's settings and logs the key and modules, whereas the Flurry SDK
         * starts its agent with this key.
         */
        public void build(Context context, String apiKey) {
            sLogEnabled = mLogEnabled;
            sLogLevel = mLogLevel;
            sListener = mListener;
            log(Log.INFO, "Initialized with key " + apiKey + " and modules " + mModules);
        }
    }

    public static synchronized void onStartSession(Context context) {
        if (sSessions++ == 0 && sListener != null) {
            sListener.onSessionStarted();
        }
    }

    public static synchronized void onEndSession(Context context) {
        if (sSessions > 0) {
            sSessions--;
        }
    }

    public static synchronized boolean isSessionActive() {
        return sSessions > 0;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAge(int age) {
        sAge = age;
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, new HashMap<String, String>());
    }

    /**
     * The event stays in this in-memory list only, unlike the Flurry SDK, which sends logged
     * events to its servers.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        LoggedEvent event = new LoggedEvent(eventId, new HashMap<>(parameters));
        sEvents.add(event);
        log(Log.DEBUG, "Logged event: " + event + " (user " + sUserId + ", age " + sAge + ")");
    }

    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    public static void clearLoggedEvents() {
        sEvents.clear();
    }

    private static void log(int level, String message) {
        if (sLogEnabled && level >= sLogLevel) {
            Log.println(level, TAG, message);
        }
    }
}
