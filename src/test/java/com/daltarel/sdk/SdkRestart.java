package com.daltarel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;

/**
 * Robolectric makes a new Application for each test but keeps static state: this starts the SDK
 * again on the current Application, as the app's start does, when the kept SdkCore belongs to an
 * earlier test's.
 */
public class SdkRestart {
    public static void onCurrentApplication() throws Exception {
        if (SdkCore.getInstance().getApplication() != RuntimeEnvironment.getApplication()) {
            restart();
        }
    }

    /**
     * A new start of the SDK on the current Application, with the current settings.
     */
    public static void restart() throws Exception {
        SdkConfig config = SdkCore.getInstance().getConfig();
        Field instance = SdkCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.init(app, config, null);
        // The kept SdkCore also registered receivers on the earlier Application: keep only the
        // current one's, as in a real process.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getContext() != app.getBaseContext()) {
                app.unregisterReceiver(wrapper.getBroadcastReceiver());
            }
        }
    }

    /**
     * Changes one of the settings the SDK was started with.
     */
    public static void setting(String key, String value) throws Exception {
        Field settings = SdkConfig.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((Properties) settings.get(SdkCore.getInstance().getConfig())).setProperty(key, value);
    }

    /**
     * The attributes of the first event logged under name, waiting for the statistics thread.
     */
    public static Map<String, String> logged(String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (FlurryAgent.LoggedEvent event : FlurryAgent.getLoggedEvents()) {
                if (event.name.equals(name)) {
                    return event.params;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no event " + name + " in " + FlurryAgent.getLoggedEvents());
    }
}
