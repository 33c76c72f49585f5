/*
 * Tests the SDK core's start against FlurryAgent's logged-event list: the ad configs it registers
 * and the events it logs at start, the install referrer's utm source, the new, old or update user
 * type kept in the sdk_prefs file, the offline job's timing, and the crash filter attached through
 * SdkHost. setUp rebinds the static SdkCore to the test's Application. Events are logged on
 * another thread, so count sleeps before reading and SdkRestart.logged polls.
 */
package com.daltarel.sdk;

import android.app.Application;
import android.content.Context;

import com.daltarel.sdk.unlock.config.AdConfigRegistry;
import com.daltarel.sdk.unlock.config.model.AdConfigProvider;
import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    @Before
    public void setUp() throws Exception {
        SdkRestart.onCurrentApplication();
    }

    /**
     * Counts every event with that name after a 300 ms pause; unlike SdkRestart.logged it returns
     * zero rather than failing, so it can assert that an event is absent.
     */
    private static int count(String name) throws InterruptedException {
        Thread.sleep(300);
        int count = 0;
        for (FlurryAgent.LoggedEvent event : FlurryAgent.getLoggedEvents()) {
            count += event.name.equals(name) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void startRegistersConfigsReportsInitAndKeepsTheUtmSource() throws Exception {
        SdkConfig config = SdkCore.getInstance().getConfig();
        // The gift config is registered under the app key and another under the ad config id, both
        // read through the same provider class.
        AdConfigProvider.AdConfig gift = (AdConfigProvider.AdConfig) AdConfigRegistry.getInstance()
                .getConfig(config.getAppKey(), AdConfigProvider.class);
        assertTrue(gift.isEnabled());
        assertEquals(5, gift.getDailyLimit());
        assertNotNull(AdConfigRegistry.getInstance().getConfig(config.getAdConfigId(), AdConfigProvider.class));
        // Bare logged calls assert that the events exist, since logged fails when one never
        // appears.
        SdkRestart.logged("ad_init");
        SdkRestart.logged("fun_user_country");
        assertEquals("1", SdkRestart.logged("fun_startup").get("touch_type"));

        assertFalse(SdkCore.getInstance().hasUtmSource());
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.TestConfig.sendInstallReferrer(app, "campaign_x");
        // The referrer reaches SdkCore through the main looper, so it is idled before the source
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("campaign_x", SdkCore.getInstance().getUtmSource());
    }

    @Test
    public void userTypeIsNewThenOldThenUpdatedAfterAVersionChange() throws Exception {
        assertTrue(count("fun_new_user") > 0);
        long firstLaunch = SdkCore.getInstance().getFirstLaunchTime();
        FlurryAgent.clearLoggedEvents();
        // A second start finds the stored first launch, counts as an old user and keeps that time.
        SdkRestart.restart();
        SdkRestart.logged("fun_old_user");
        assertEquals(firstLaunch, SdkCore.getInstance().getFirstLaunchTime());

        // The install time is kept per version code: without this version's, it is a new version.
        RuntimeEnvironment.getApplication().getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE).edit()
                .remove(SdkCore.FIRST_INSTALL_KEY + "_" + SdkCore.getInstance().getVersionCode()).commit();
        // commit writes synchronously, unlike apply, so this restart already reads the file
        // without the key.
        SdkRestart.restart();
        SdkRestart.logged("fun_update_user");
        assertEquals(firstLaunch, SdkCore.getInstance().getFirstLaunchTime());
        // Events were cleared before both restarts, so a new-user event here would have come from
        // them; none did, so an update is not taken for a new install.
        assertEquals(0, count("fun_new_user"));
    }

    /**
     * The job's checks read the real clock, which the looper does not move: the first launch is
     * moved back instead, and a day later it is still the same calendar day.
     */
    @Test
    public void offlineJobWaitsThreeMinutesAfterTheFirstLaunchThenADay() throws Exception {
        // firstLaunchTime is private and has no setter, so reflection sets it.
        Field firstLaunch = SdkCore.class.getDeclaredField("firstLaunchTime");
        firstLaunch.setAccessible(true);
        FlurryAgent.clearLoggedEvents();
        // Two minutes ago: after 181 looper seconds the real clock has barely moved, so the launch
        // still looks about two minutes old, under the three needed, and nothing is logged.
        firstLaunch.set(SdkCore.getInstance(), System.currentTimeMillis() - 2 * 60 * 1000L);
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        assertEquals(0, count("offline_buyuser"));
        // Five minutes ago is past the three-minute wait, so the next run logs offline_buyuser
        // with buyuser false.
        firstLaunch.set(SdkCore.getInstance(), System.currentTimeMillis() - 5 * 60 * 1000L);
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals("false", SdkRestart.logged("offline_buyuser").get("buyuser"));
        // A kept SdkCore of an earlier test's start may have added the job twice.
        int runs = count("offline_buyuser");
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        // Whatever the run count was, the day of looper time must not add to it.
        assertEquals(runs, count("offline_buyuser"));
    }

    @Test
    public void crashFilterDropsOnlyTheCrashesItLists() {
        // Each row is the exception kind, the message and the class at the top of the stack;
        // crash() builds the Throwable from it.
        String[][] dropped = {
                {"ISE", "Results have already been set", "com.google.android.gms.tasks.TaskCompletionSource"},
                {"ISE", "x", "com.google.android.gms.common.internal.zzbs"},
                {"ISE", "x", "com.google.android.gms.common.internal.zzbo"},
                {"ISE", "x", "com.google.android.gms.common.internal.hi"},
                {"ISE", "x", "com.google.android.gms.common.internal.li"},
                {"REE", "x", "com.facebook.ads.internal.Executor"},
        };
        // Near misses, the listed message from another class and a listed class with another
        // exception kind, which must reach the earlier handler.
        String[][] passed = {
                {"ISE", "Results have already been set", "com.example.Task"},
                {"REE", "x", "com.google.android.gms.common.internal.zzbs"},
                {"RTE", "x", "com.google.android.gms.common.internal.zzbs"},
        };
        final List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Set before attach, so this recorder is the handler the SDK's filter passes unlisted
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        try {
            SdkHost.getInstance().attach(SdkCore.getInstance());
            for (String[] crash : dropped) {
                // Called directly on the current thread; nothing is thrown, so the loop runs
                // through every crash.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash(crash));
            }
            assertEquals(0, passedOn.size());
            for (String[] crash : passed) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash(crash));
            }
            assertEquals(passed.length, passedOn.size());
        } finally {
            // Puts back the run's handler so neither the SDK's wrapper nor this recorder stays for
            // later tests.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    private static Throwable crash(String[] crash) {
        Throwable t = crash[0].equals("ISE") ? new IllegalStateException(crash[1])
                : crash[0].equals("REE") ? new RejectedExecutionException(crash[1]) : new RuntimeException(crash[1]);
        // gms.common classes ending in i get J, other gms.common classes zza, the rest run; e.g.
        // internal.hi gives J, internal.zzbs gives zza and the tasks class gives run.
        String method = crash[2].contains("gms.common") ? (crash[2].endsWith("i") ? "J" : "zza") : "run";
        // A single frame, so the filter sees only that class and method at the top of the stack.
        t.setStackTrace(new StackTraceElement[]{new StackTraceElement(crash[2], method, "F.java", 1)});
        return t;
    }
}
