/*
 * Robolectric tests of the statistics layer that forwards events to Flurry. They cover event
 * attributes and durations, the lifetime of the Flurry session service, activity usage reports and
 * their time buckets, the daily runtime job, and the new-user window. Statistics work runs on the
 * looper of StatisticsUtils.sStatisticsHandler, so every read of logged events first idles that
 * looper. Instrumenting the package lets ShadowSystemClock.advanceBy move the time the statistics
 * code reads, which the service, job and new-user checks depend on.
 */
package com.umeng.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import com.flurry.android.FlurryAgent;
import com.umeng.umengsdk.UmengStatistics;
import com.umeng.umengsdk.extrastatistics.AppRuntimeStatistics;
import com.umeng.umengsdk.extrastatistics.AppUsageTimeStatistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// instrumented so that System.currentTimeMillis in the statistics follows Robolectric's clock
@Config(instrumentedPackages = "com.umeng")
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Runs queued statistics work before clearing events, so work left over from earlier does not
     * leak into this test's logged events.
     */
    @Before
    public void setUp() {
        idleStatistics();
        FlurryAgent.clearLoggedEvents();
    }

    private static void idleStatistics() {
        shadowOf(StatisticsUtils.sStatisticsHandler.getLooper()).idle();
    }

    /**
     * Returns the params of every logged event with this name, in logged order, after running
     * pending statistics work.
     */
    private static List<Map<String, String>> logged(String name) {
        idleStatistics();
        List<Map<String, String>> params = new ArrayList<>();
        for (FlurryAgent.LoggedEvent event : FlurryAgent.getLoggedEvents()) {
            if (event.name.equals(name)) {
                params.add(event.params);
            }
        }
        return params;
    }

    private static void idleFor(int seconds) {
        shadowMainLooper().idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void eventsReachFlurryWithAttributesAndDuration() {
        // The first two strings join into the event name fun_sim_type, and the rest pair up as
        // attribute keys and values.
        StatisticsUtils.statisics("fun", "sim_type", "sim", "true", "country", "sim_us");
        // A number after the name is expected back as the duration attribute, next to the given
        // pairs.
        StatisticsUtils.statisics("app_time", 35, "state", "31-60秒");
        Map<String, String> attributes = new HashMap<>();
        attributes.put("sim", "true");
        attributes.put("country", "sim_us");
        assertEquals(attributes, logged("fun_sim_type").get(0));
        attributes.clear();
        attributes.put("state", "31-60秒");
        attributes.put("duration", "35");
        assertEquals(attributes, logged("app_time").get(0));

        // the session service runs while events flow and stops after 10 s without any
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes what it returns, so this checks that the first service
        // started is FlurrySessionService.
        assertEquals(FlurrySessionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 11 s passes the 10 s limit, and running the statistics looper afterwards is expected to
        // stop the service.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        idleStatistics();
        assertEquals(FlurrySessionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shortAbsenceKeepsOneUsageReport() {
        // Timeline: 20 s in the first activity, 10 s away, 15 s in the second, then 29 s away with
        // no report yet.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        idleFor(20);
        first.pause().stop();
        idleFor(10);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        idleFor(15);
        second.pause().stop();
        idleFor(29);
        assertTrue(logged("app_time_all").isEmpty());
        // One more second makes 30 s away, which produces a single report of 20 + 15 = 35 s, so
        // the 10 s gap did not split the usage.
        idleFor(1);
        List<Map<String, String>> reports = logged("app_time_all");
        assertEquals(1, reports.size());
        assertEquals("35", reports.get(0).get("duration"));
        // 35 s falls in the 31-60秒 bucket.
        assertEquals("31-60秒", reports.get(0).get("state"));

        // the daily job reports the summed usage and starts the sum anew
        AppRuntimeStatistics job = new AppRuntimeStatistics(SystemClock.uptimeMillis()); // its clock here
        // The job cannot run right after creation but can after a day. doJob logs the summed 35 s
        // as app_runtime_all, resets the day sum to 0, and leaves canRun false until another day
        // passes.
        assertFalse(job.canRun());
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertTrue(job.canRun());
        job.doJob();
        assertEquals("35", logged("app_runtime_all").get(0).get("duration"));
        assertEquals(0, AppUsageTimeStatistics.getUsageTimeDays(true));
        assertFalse(job.canRun());
    }

    @Test
    public void newUserOnlyWithinTheFirstDay() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        app.getSharedPreferences("umeng_statistics", 0).edit().clear().commit(); // installed now
        // Right after install the user counts as new, and after 25 hours, past the first day, init
        // reports the user as not new.
        UmengStatistics.init(app, "key", false, 0, 0);
        assertTrue(UmengStatistics.isNewUser());
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        UmengStatistics.init(app, "key", false, 0, 0);
        assertFalse(UmengStatistics.isNewUser());
    }

    @Test
    public void usageTimeBuckets() {
        // Values come in boundary pairs where n-1 ms and n ms fall in adjacent buckets: for
        // example 3999 ms is still 1-3秒 while 4000 ms is 4-10秒. 1 ms already counts as 1-3秒, and
        // 1860000 ms (31 min) opens 31分~.
        long[] times = {0, 1, 3999, 4000, 10999, 11000, 30999, 31000, 60999, 61000,
                239999, 240000, 659999, 660000, 1859999, 1860000};
        String[] buckets = {"0秒", "1-3秒", "1-3秒", "4-10秒", "4-10秒", "11-30秒", "11-30秒", "31-60秒", "31-60秒",
                "1-3分", "1-3分", "4-10分", "4-10分", "11-30分", "11-30分", "31分~"};
        for (int i = 0; i < times.length; i++) {
            assertEquals(buckets[i], AppUsageTimeStatistics.getTimeOfUsageValue(times[i]));
        }
    }
}
