/*
 * Robolectric tests that drive the unlock ad through screen broadcasts. Each test sends an action
 * on the application and runs the main looper so the receivers handle it. It then checks which
 * activity was started and whether UnlockAdManager reports an ad ready. Screen off, and screen on
 * while the keyguard is in restricted input mode, are expected only to load. User present opens
 * InterstitialDailySentenceActivity. In the freeze-time test, every settings change is followed by
 * AdStartupTask.AdConfigLoader.load before the next event is sent.
 */
package com.daltarel.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity;
import com.daltarel.sdk.SdkRestart;
import com.daltarel.sdk.ad.AdStartupTask;
import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class UnlockManagerTest {
    private Application app;

    /**
     * Runs SdkRestart.onCurrentApplication and then clears FlurryAgent's logged events, so event
     * lookups in a test see only what that test caused.
     */
    @Before
    public void setUp() throws Exception {
        SdkRestart.onCurrentApplication();
        FlurryAgent.clearLoggedEvents();
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends the screen event and returns the activity it started, if any. */
    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        // Robolectric delivers broadcasts on the main looper, so without idling it the receivers
        // have not run yet and no started activity is recorded.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each send sees only activities
        // started since the previous one, and null means none.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets InterstitialDailySentenceActivity, then creates, starts and
     * resumes that activity with it, and expects it not to be finishing after setup.
     */
    private static void present(Intent intent) {
        assertEquals(InterstitialDailySentenceActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(InterstitialDailySentenceActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void screenOffLoadsTheAdAndUserPresentShowsIt() throws Exception {
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertTrue(UnlockAdManager.isReadyToShow());
        // User present after a screen-off load opens the activity, and the ready flag is expected
        // to drop once the ad has been shown.
        present(send(Intent.ACTION_USER_PRESENT));
        SdkRestart.logged("unlock_show");
        assertFalse(UnlockAdManager.isReadyToShow());
    }

    @Test
    public void userPresentWithNoAdCachedShowsTheAdWhenItArrives() throws Exception {
        // With nothing loaded beforehand, user present still ends with the activity started, and
        // the unlock_ready_load_ad event is expected to carry state_2 on this path.
        present(send(Intent.ACTION_USER_PRESENT));
        assertEquals("state_2", SdkRestart.logged("unlock_ready_load_ad").get("state"));
    }

    @Test
    public void screenOnWhileLockedLoadsRatherThanShows() throws Exception {
        // Puts the keyguard in restricted input mode, so screen on arrives while the device counts
        // as locked.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        assertNull(send(Intent.ACTION_SCREEN_ON));
        assertTrue(UnlockAdManager.isReadyToShow());
    }

    @Test
    public void appSwitchOffLoadsNothing() throws Exception {
        // With app_switch false, the screen-off event loads nothing and trigger_fail records
        // app_no_switch under the unlock key.
        SdkRestart.setting("app_switch", "false");
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertFalse(UnlockAdManager.isReadyToShow());
        assertEquals("app_no_switch", SdkRestart.logged("trigger_fail").get("unlock"));
    }

    @Test
    public void freezeTimeAndDailyLimitHoldTheAdBack() throws Exception {
        // First half: a nonzero freeze time alone is enough to keep the screen-off load from
        // making an ad ready.
        SdkRestart.setting("unlock.freeze_time", "3600000");
        AdStartupTask.AdConfigLoader.load();
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(UnlockAdManager.isReadyToShow());
        SdkRestart.logged("unlock_ad_switch_false_limit");

        // Second half: with no freeze and a daily limit of 1, the first screen-off and
        // user-present cycle shows an ad, and the next screen off is refused because that one show
        // is used up.
        SdkRestart.setting("unlock.freeze_time", "0");
        SdkRestart.setting("unlock.daily_limit", "1");
        AdStartupTask.AdConfigLoader.load();
        send(Intent.ACTION_SCREEN_OFF);
        present(send(Intent.ACTION_USER_PRESENT));
        // Cleared so the following logged check can only match the refusal of the second screen
        // off, not the event from the first half.
        FlurryAgent.clearLoggedEvents();
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(UnlockAdManager.isReadyToShow());
        SdkRestart.logged("unlock_ad_switch_false_limit");
    }
}
