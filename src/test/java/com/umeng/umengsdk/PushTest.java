/*
 * Robolectric tests that feed FlurryMessage objects through FlurryMarketingModule and check how
 * Push reacts. Depending on the message's app data, a click opens a URL, another app's launcher
 * activity or a named activity. A message with no action goes to the click handler's custom
 * action, and a cancel reaches its dismissal callback. A second test checks that the message
 * handler receives the message body and that receive returns true once Push is disabled.
 */
package com.umeng.umengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.umeng.umengsdk.flurry.FlurryPushManager;
import com.umeng.umengsdk.flurry.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the callback calls in order, and each test checks it as one string at the end.
     */
    private final List<String> handled = new ArrayList<>();

    /**
     * Builds a message with id 7, body "body" and at most one app data entry. A null key leaves
     * app data empty, which the tests use for a message with no action.
     */
    private static FlurryMessage message(String key, String value) {
        HashMap<String, String> appData = new HashMap<>();
        if (key != null) {
            appData.put(key, value);
        }
        return new FlurryMessage(7, "body", appData);
    }

    /**
     * Clicks the message and returns the component of the activity the click started. It throws
     * NullPointerException if no activity started.
     */
    private ComponentName clicked(String key, String value) {
        FlurryMarketingModule.click(message(key, value));
        return shadowOf(app).getNextStartedActivity().getComponent();
    }

    @Test
    public void clickFollowsTheMessageAction() {
        // Every callback except the two that record returns false, so the built-in handling is
        // expected to run for URLs, apps and activities.
        Push.setNotificationClickHandler(app, new Push.NotificationClickCallback() {
            public boolean autoUpdate(Context context) {
                return false;
            }

            public boolean openUrl(Context context, PushMessage message, String url, Map<String, String> extra) {
                return false;
            }

            public boolean openActivity(Context context, PushMessage message, String activity, Map<String, String> extra) {
                return false;
            }

            public boolean launchApp(Context context, PushMessage message, Map<String, String> extra) {
                return false;
            }

            public boolean dealWithCustomAction(Context context, PushMessage message) {
                return handled.add("custom " + message.getMessageId());
            }

            public void dismissNotification(Context context, PushMessage message) {
                handled.add("dismiss " + message.getMessageId());
            }
        });
        // A url entry starts an ACTION_VIEW intent carrying that address.
        FlurryMarketingModule.click(message("url", "https://example.com/news"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        // Registers another package with a launcher activity in the package manager, so an app
        // entry naming it can resolve.
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, launcher);
        // A registered package opens its own launcher activity, while an unknown one falls back to
        // this app's package.
        assertEquals("com.example.other", clicked("app", "com.example.other").getPackageName());
        assertEquals(app.getPackageName(), clicked("app", "com.example.missing").getPackageName());
        // An activity entry starts the named class; PushTest serves here only as a class name.
        assertEquals(PushTest.class.getName(), clicked("activity", PushTest.class.getName()).getClassName());

        // A message without app data reaches dealWithCustomAction with its numeric id 7. The
        // cancelled message's msgid entry m1 becomes the id passed to dismissNotification.
        FlurryMarketingModule.click(message(null, null));
        FlurryMarketingModule.cancel(message("msgid", "m1"));
        assertEquals("[custom 7, dismiss m1]", handled.toString());
    }

    @Test
    public void disabledPushConsumesEveryMessage() {
        // Records the custom content, which the test expects to be the message body, and returns
        // 0.
        Push.setMessageHandler(new Push.PushMessageCallback() {
            public int dealWithCustomMessage(Context context, PushMessage message, String customContent, Map<String, String> extra) {
                handled.add(customContent);
                return 0;
            }

            public Notification getNotification(Context context, PushMessage message, String largeIconUrl, String smallIconUrl,
                                                Bitmap channelBitmap, int smallIconRes, String sound, int notificationId, Map<String, String> extra) {
                return null;
            }
        });
        try {
            // While enabled, receive returns false. After disable it returns true,
            // FlurryPushManager reports disabled, and the handler has still seen both bodies.
            assertFalse(FlurryMarketingModule.receive(app, message(null, null)));
            Push.disable();
            assertTrue(FlurryMarketingModule.receive(app, message(null, null)));
            assertFalse(new FlurryPushManager().isEnable());
            assertEquals("[body, body]", handled.toString());
        } finally {
            // Re-enabled in finally so later tests see Push enabled even if an assertion fails.
            Push.enable();
        }
    }
}
