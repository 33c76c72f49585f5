/*
 * Robolectric tests of the Wi-Fi scan ad. A scan is either manual, through WifiScanTrigger, or
 * automatic, through the scan-results broadcast. It writes a scan time into WifiScanner's
 * preferences and leads to WifiScanAdActivity being started, unless settings, the show interval or
 * the unit id refuse it. Each test instance collects WifiAdErrorEvent posts from the default
 * EventBus between setUp and tearDown. Refusals are checked through Flurry events, polled for
 * about two seconds so that events logged on another thread still count.
 */
package com.daltarel.wifiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.SdkRestart;
import com.daltarel.sdk.ad.AdStartupTask;
import com.daltarel.sdk.ad.preload.PreloadConfig;
import com.daltarel.wifiscan.eventbus.event.WifiAdErrorEvent;
import com.daltarel.wifiscan.function.wifi.WifiScanAdActivity;
import com.daltarel.wifiscan.function.wifi.WifiScanManager;
import com.daltarel.wifiscan.function.wifi.WifiScanTrigger;
import com.daltarel.wifiscan.function.wifi.WifiScanner;
import com.flurry.android.FlurryAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiScanManagerTest {
    private final List<WifiAdErrorEvent> errors = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onError(WifiAdErrorEvent event) {
        errors.add(event);
    }

    @Before
    public void setUp() throws Exception {
        SdkRestart.onCurrentApplication();
        app = RuntimeEnvironment.getApplication();
        // installed three hours ago (the SDK reads the real clock here, not Robolectric's)
        ReflectionHelpers.setField(SdkCore.getInstance(), "installTime", System.currentTimeMillis() - 3 * 3600000L);
        // the system has run a while (Robolectric's clock)
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        FlurryAgent.clearLoggedEvents();
        // The default bus is shared by all tests, so tearDown unregisters this instance to keep it
        // from collecting another test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the system scan-results broadcast that triggers an automatic scan, then idles the main
     * looper so the receivers and any posted work run.
     */
    private void autoScan() {
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowMainLooper().idle();
    }

    /**
     * Returns the next started activity only if it is WifiScanAdActivity. Any other started
     * activity is consumed and gives null, since getNextStartedActivity removes what it returns.
     */
    private Intent nextShown() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent != null && WifiScanAdActivity.class.getName().equals(intent.getComponent().getClassName())
                ? intent : null;
    }

    /**
     * Polls the logged Flurry events up to 100 times, 20 ms apart (about 2 s in all), for an event
     * with this name whose key holds value. Returns false if none appears in that time.
     */
    private static boolean logged(String name, String key, String value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (FlurryAgent.LoggedEvent event : FlurryAgent.getLoggedEvents()) {
                if (event.name.equals(name) && value.equals(event.params.get(key))) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void manualScanLoadsAndOpensTheAd() {
        // false marks a manual scan (true is automatic). The scan time is already written before
        // the looper runs, while the ad activity starts only after idling.
        WifiScanTrigger.getInstance().scan(app, false);
        assertTrue(WifiScanner.getPreferences().getLong("KEY_LAST_SCAN_TIME", 0L) > 0);
        shadowMainLooper().idle();
        assertTrue(nextShown() != null);
    }

    @Test
    public void autoImpressionCountsAShowThatInitRestores() throws Exception {
        autoScan();
        // Creating and destroying the activity counts one impression in showCount.
        Robolectric.buildActivity(WifiScanAdActivity.class, nextShown()).create().destroy();
        assertEquals(1, WifiScanManager.showCount);
        // The count is zeroed and init is called again to check that init restores the saved count
        // instead of keeping the field's value.
        WifiScanManager.showCount = 0;
        WifiScanManager.getInstance().init("wifi_scan_unit");
        assertEquals(1, WifiScanManager.showCount);
        // the restored last show time keeps the next automatic scan within the interval
        autoScan();
        // load_no_need_req under wifi is the refusal this test expects for a scan that falls
        // inside the interval.
        assertTrue(logged("trigger_fail", "wifi", "load_no_need_req"));
    }

    @Test
    public void switchOffRefusesAutoScan() throws Exception {
        // With wifi.enabled set to 0, the automatic scan is refused before a scan time is written,
        // so KEY_LAST_SCAN_TIME stays at its default of 0.
        SdkRestart.setting("wifi.enabled", "0");
        AdStartupTask.AdConfigLoader.load();
        autoScan();
        assertTrue(logged("trigger_fail", "wifi", "load_switch_false"));
        assertEquals(0L, WifiScanner.getPreferences().getLong("KEY_LAST_SCAN_TIME", 0L));
    }

    /**
     * Builds a failing automatic load: the config is reloaded, init gets an empty unit id,
     * scan(app, true) marks the trigger as automatic, and then loadAd runs directly.
     */
    private void autoLoadFails() throws Exception {
        SdkRestart.setting("wifi.unit_id", "0"); // keeps the unit id given to init
        AdStartupTask.AdConfigLoader.load();
        WifiScanManager.getInstance().init("");
        WifiScanTrigger.getInstance().scan(app, true); // refused for the empty unit id, but automatic
        WifiScanManager.getInstance().loadAd(app);
        shadowMainLooper().idle();
    }

    @Test
    public void autoLoadErrorWaitsTwentySecondsForAPreloadedAd() throws Exception {
        autoLoadFails();
        // 19 s after the failed load no error has been posted, and after 2 s more (21 s in all)
        // exactly one has, so the error is held back for about twenty seconds.
        shadowMainLooper().idleFor(Duration.ofSeconds(19));
        assertTrue(errors.isEmpty());
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertEquals(1, errors.size());

        // preloading configured to start after an error: the preloaded ad takes the error's place
        errors.clear();
        // The setting is applied through PreloadConfig.preload. The finally block sets it back to
        // false and applies it again, so later tests run with preloading after errors turned off.
        SdkRestart.setting("preload.after_error", "true");
        PreloadConfig.preload();
        try {
            autoLoadFails();
            shadowMainLooper().idleFor(Duration.ofSeconds(21));
        } finally {
            SdkRestart.setting("preload.after_error", "false");
            PreloadConfig.preload();
        }
        // With preloading after an error, the 21 s wait ends with no error event and with the ad
        // activity started instead.
        assertTrue(errors.isEmpty());
        assertTrue(nextShown() != null);
    }
}
