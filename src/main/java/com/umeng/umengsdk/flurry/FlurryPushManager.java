/*
 * Holds one Flurry messaging listener that wraps each notification event in a PushMessage and
 * passes it to callbacks the app sets through the setters. The push-enabled switch is read from
 * preferences in the constructor and saved by setEnable. It only changes what
 * onNotificationReceived returns. The listener reads the callback fields when an event arrives, so
 * callbacks may be set before or after it is registered with Flurry.
 */
package com.umeng.umengsdk.flurry;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.google.firebase.messaging.RemoteMessage;
import com.ox.component.AppContext;
import com.ox.component.log.Logger;
import com.umeng.umengsdk.NotificationClickListener;
import com.umeng.umengsdk.Push;
import com.umeng.utils.SpUtils;

import java.util.HashMap;

public class FlurryPushManager {
    private static FlurryPushManager mInstance;

    static final String TAG = FlurryPushManager.class.getSimpleName();

    NotificationClickListener mNotificationClickListener;
    Push.PushMessageCallback mPushMessageCallback;
    boolean mEnable = true;
    private final String SP_PUSH_ENABLE = "isPushEnable";

    /**
     * The instance is created inside the class lock, so concurrent first callers all get the same
     * one.
     */
    public static FlurryPushManager getInstance() {
        synchronized (FlurryPushManager.class) {
            if (mInstance == null) {
                mInstance = new FlurryPushManager();
            }
        }
        return mInstance;
    }

    private FlurryMessagingListener mFlurryMessagingListener;

    public FlurryPushManager() {
        // Defaults to enabled when no value has been saved.
        mEnable = SpUtils.obtain().get(SP_PUSH_ENABLE, true);

        mFlurryMessagingListener = new FlurryMessagingListener() {
            @Override
            public boolean onNotificationReceived(FlurryMessage flurryMessage) {
                // This is executed when a Flurry push notification is received.
                PushMessage message = new PushMessage(flurryMessage);
                // Status stays 0 when no callback is set, so an enabled manager then returns
                // false.
                int status = 0;
                if (mPushMessageCallback != null) {
                    status = mPushMessageCallback.dealWithCustomMessage(AppContext.get(), message, flurryMessage.getBody(), message.extra);
                }
                // When disabled this returns true whatever the callback said. When enabled it
                // returns true only if the callback returned exactly 1.
                return mEnable ? status == 1 : true;
            }

            @Override
            public boolean onNotificationClicked(FlurryMessage flurryMessage) {
                // This is executed when notification is clicked.
                PushMessage message = new PushMessage(flurryMessage);

                HashMap<String, String> appData = flurryMessage.getAppData();
                for (String key : appData.keySet()) {
                    Logger.d(TAG, "onNotificationClicked: key=" + key + " and value=" + appData.get(key));
                }

                int status = 0;
                if (mNotificationClickListener != null) {
                    // Keys are checked in a fixed order: app data holding both url and activity
                    // goes to openUrl. Custom handling runs only when none of url, app or activity
                    // is present.
                    if (appData.containsKey(MESSAGE_OPEN_URL)) {
                        mNotificationClickListener.openUrl(AppContext.get(), message);
                    } else if (appData.containsKey(MESSAGE_LAUNCHER_APP)) {
                        mNotificationClickListener.launchApp(AppContext.get(), message);
                    } else if (appData.containsKey(MESSAGE_OPEN_ACTIVITY)) {
                        mNotificationClickListener.openActivity(AppContext.get(), message);
                    } else {
                        mNotificationClickListener.dealWithCustomAction(AppContext.get(), message);
                    }
                    // A click counts as handled whenever a listener is set, whichever branch ran.
                    // Without a listener the method returns false.
                    status = 1;
                }
                return status == 1;
            }

            @Override
            public void onNotificationCancelled(FlurryMessage flurryMessage) {
                // This is executed when notification is canceled.
                PushMessage message = new PushMessage(flurryMessage);

                // Cancellations are dropped when no listener is registered.
                if (mNotificationClickListener != null) {
                    mNotificationClickListener.onNotificationCancelled(message);
                }
            }

            @Override
            public void onTokenRefresh(String token) {
                // This is executed when the token is refreshed.
                Logger.d(TAG, "Token refreshed -" + token);
            }

            @Override
            public void onNonFlurryNotificationReceived(Object data) {
                // This is executed when non-Flurry (or other push service) notification is received.

                if (data instanceof RemoteMessage) {
                    // Only firebase RemoteMessage payloads are logged; other non-Flurry data is
                    // ignored.
                    Logger.d(TAG, "A non-flurry message was received from firebase.");
                }
            }
        };
    }

    public FlurryMessagingListener getFlurryMessagingListener() {
        return mFlurryMessagingListener;
    }


    public Push.PushMessageCallback getPushMessageCallback() {
        return mPushMessageCallback;
    }

    public void setPushMessageCallback(Push.PushMessageCallback pushMessageCallback) {
        this.mPushMessageCallback = pushMessageCallback;
    }

    public NotificationClickListener getNotificationClickListener() {
        return mNotificationClickListener;
    }

    public void setNotificationClickListener(NotificationClickListener notificationClickListener) {
        this.mNotificationClickListener = notificationClickListener;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        // Saved at once, so an instance constructed later starts with this value.
        this.mEnable = enable;
        SpUtils.obtain().save(SP_PUSH_ENABLE, this.mEnable);
    }

    /**
     * App-data keys that both the click routing here and PushMessage's field extraction look up.
     */
    public static final String MESSAGE_OPEN_URL = "url";
    public static final String MESSAGE_LAUNCHER_APP = "app";
    public static final String MESSAGE_OPEN_ACTIVITY = "activity";
    public static final String MESSAGE_ID = "msgid";
}
