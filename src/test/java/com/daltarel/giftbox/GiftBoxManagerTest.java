/*
 * Exercises the gift box flow on a MainActivity. startShow puts a flight view in the content
 * frame, and after ten seconds of looper time either an interstitial ad activity starts and the
 * callback fires, or, with the app switch off, a no-ad dialog appears. cancelShow within those ten
 * seconds drops both. setUp rebinds the SDK to the test's Application and clears logged events so
 * each test reads only its own. The last test checks ShowFrequencyLimiter on its own: a freeze
 * time, a limit per period and a minimum interval between shows.
 */
package com.daltarel.giftbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.b1.b2.b3.R;
import com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity;
import com.b1.b2.b3.ui.view.RandomFlightView;
import com.calculator.calculatorplus.ui.main.MainActivity;
import com.daltarel.unlock.ShowFrequencyLimiter;
import com.daltarel.sdk.SdkRestart;
import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GiftBoxManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Rebinds the kept SDK to this test's Application before the activity starts.
        SdkRestart.onCurrentApplication();
        FlurryAgent.clearLoggedEvents();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean flightShown() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        boolean found = false;
        for (int i = 0; i < content.getChildCount(); i++) {
            found |= content.getChildAt(i) instanceof RandomFlightView;
        }
        // The manager's flag and the view tree must agree: a flight view in the content frame and
        // isFlightShowing both true.
        return found && GiftBoxManager.isFlightShowing();
    }

    private static Intent idleSeconds(int seconds) {
        // Runs every task due in that span of looper time, then takes the next started activity;
        // that call removes it, so a later call returns only newer starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheGiftAdTenSecondsAfterTheFlightView() throws Exception {
        // A one-element array, because a local the anonymous callback captures must be effectively
        // final and could not be set.
        final boolean[] called = new boolean[1];
        GiftBoxManager.startShow(activity, -1, new GiftBoxManager.Callback() {
            @Override
            public void onAdShown() {
                called[0] = true;
            }
        });
        assertTrue(flightShown());
        // At nine seconds nothing has started yet, although the fill event is already logged.
        assertNull(idleSeconds(9));
        assertEquals("placeholder", SdkRestart.logged("giftbox_fill").get("adsource"));

        // The tenth second starts the ad activity, calls onAdShown and takes the flight view down.
        Intent intent = idleSeconds(1);
        assertEquals(InterstitialDailySentenceActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(called[0]);
        assertFalse(flightShown());
        // the ad activity gets the loaded ad and reports its impression
        assertFalse(Robolectric.buildActivity(InterstitialDailySentenceActivity.class, intent).setup().get().isFinishing());
        // logged throws AssertionError if the event never appears, so these bare calls assert that
        // each one was logged.
        SdkRestart.logged("giftbox_load_ad");
        SdkRestart.logged("giftbox_show_ad");
        SdkRestart.logged("giftbox_show");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAnAdTheNoAdDialogShowsAndCloses() throws Exception {
        // With the app switch off in the kept settings, the trigger fails with app_no_switch.
        SdkRestart.setting("app_switch", "false");
        GiftBoxManager.startShow(activity, -1, null);
        // No activity starts after the ten seconds; the failure is logged and the dialog shows
        // instead.
        assertNull(idleSeconds(10));
        assertEquals("app_no_switch", SdkRestart.logged("trigger_fail").get("giftbox"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftBoxManager.GiftBoxDialog && dialog.isShowing());
        assertFalse(flightShown());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelShowBeforeTenSecondsDropsTheShow() throws Exception {
        SdkRestart.setting("app_switch", "false");
        GiftBoxManager.startShow(activity, -1, null);
        idleSeconds(5);
        // Cancelled at five seconds, halfway through the wait.
        GiftBoxManager.cancelShow(activity);
        assertFalse(flightShown());
        // Even after the rest of the wait no dialog appears, so the pending step was dropped, not
        // just delayed.
        assertNull(idleSeconds(10));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void frequencyLimiterFreezePeriodLimitAndInterval() {
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        // Built with now as its first argument, the limiter refuses to show until
        // setFreezeTime(0L) lifts that block.
        ShowFrequencyLimiter limiter = new ShowFrequencyLimiter(now, 0L, 60 * 1000L);
        assertFalse(limiter.canShow());
        limiter.setFreezeTime(0L);
        assertTrue(limiter.canShow());

        // At most two shows per day and at least a minute between shows.
        limiter.setPeriodLimit(2, day);
        limiter.setIntervalMillis(60 * 1000L);
        limiter.recordShow();
        // The show just recorded is less than a minute old, so the interval blocks.
        assertFalse(limiter.canShow());
        limiter.setIntervalMillis(0L);
        // With no interval only the period limit counts, and one of two shows is used.
        assertTrue(limiter.canShow());
        limiter.recordShow();
        assertEquals(2, limiter.getPeriodShowCount());
        // Two shows in the period reach the limit of two.
        assertFalse(limiter.canShow());

        // A last show one day and one millisecond ago falls outside the period, so the count reads
        // zero and showing is allowed again.
        limiter.setLastShowTime(now - day - 1);
        assertEquals(0, limiter.getPeriodShowCount());
        assertTrue(limiter.canShow());
    }
}
