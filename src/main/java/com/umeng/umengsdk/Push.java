/*
 * Connects app-supplied push callbacks to the FlurryPushManager singleton. init records the debug
 * flag, wraps the click callback in a NotificationClickHandler and registers it, registers the
 * message callback, and in debug mode logs the Firebase token. For each click action, the handler
 * first offers the event to the app callback. When there is no callback, or it returns false, the
 * handler falls back to a default: it views the URL, starts the activity by class name, or
 * launches a package. enable and disable only toggle the manager's enabled flag.
 */
package com.umeng.umengsdk;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ox.component.AppContext;
import com.ox.component.log.Logger;
import com.umeng.umengsdk.flurry.FlurryPushManager;
import com.umeng.umengsdk.flurry.PushMessage;

import java.util.Map;

public class Push {
    private static final String TAG = Push.class.getName();
    /**
     * Set by init and read only there, to decide whether the Firebase token is logged.
     */
    private static boolean mIsDebug = false;
    private static boolean mIsRegister = false;

    /**
     * Handlers are registered before the token is read, so both callbacks are in place by the time
     * init returns.
     */
    public static void init(Context context, boolean flag,
                            NotificationClickCallback notificationClickCallback,
                            PushMessageCallback messageCallback,
                            boolean isDebug) {
        mIsDebug = isDebug;
        setNotificationClickHandler(
                context,
                notificationClickCallback
        );
        setMessageHandler(messageCallback);
        if (mIsDebug) {
            // The token is used only for the debug log line; nothing stores it or passes it on.
            String registrationId = FirebaseInstanceId.getInstance().getToken();
            Logger.d(TAG, "registrationId = " + registrationId);
        }
    }

    /**
     * Each call wraps the callback in a fresh NotificationClickHandler. A null callback is
     * accepted, because every handler method checks for null and then uses its default behaviour
     * or does nothing.
     */
    public static void setNotificationClickHandler(Context context, NotificationClickCallback callback) {
        NotificationClickHandler notificationClickHandler = new NotificationClickHandler(callback);

        FlurryPushManager.getInstance().setNotificationClickListener(notificationClickHandler);
    }

    public static void setMessageHandler(PushMessageCallback pushMessageCallback) {
        FlurryPushManager.getInstance().setPushMessageCallback(pushMessageCallback);
    }

    /**
     * cancel receive push message
     */
    public static void disable() {
        FlurryPushManager.getInstance().setEnable(false);
    }

    /**
     * enable receive push message
     */
    public static void enable() {
        FlurryPushManager.getInstance().setEnable(true);
    }


    /**
     * For each boolean method, true means the app handled the click and the handler skips its
     * default action. The result of dealWithCustomAction is not read.
     */
    public static interface NotificationClickCallback {
        @Deprecated
        public boolean autoUpdate(Context context);
        public boolean openUrl(Context context, PushMessage message, String url, Map<String,String> extra);
        public boolean openActivity(Context context, PushMessage message, String activity, Map<String, String> extra);
        public boolean launchApp(Context context, PushMessage message, Map<String, String> extra);
        public boolean dealWithCustomAction(Context context, PushMessage message);
        void dismissNotification(Context context, PushMessage message);
    }

    public static interface PushMessageCallback {
        /**
         * deal with the user custom message
         */
        int dealWithCustomMessage(Context context, PushMessage message, String customContent, Map<String,String> extra);

        /**
         * get the notification for this push message
         */
        Notification getNotification(Context context, PushMessage message, String largeIconUrl, String smallIconUrl, Bitmap channelBitmap, int smallIconRes, String sound, int notificationId, Map<String, String> extra);


    }

    /**
     * Adapts the manager's NotificationClickListener calls into NotificationClickCallback calls,
     * adding a fallback for URL, activity and app-launch clicks.
     */
    private static class NotificationClickHandler implements NotificationClickListener {
        private NotificationClickCallback mNotificationClickCallback;
        private static final String TAG = NotificationClickHandler.class.getName();

        public NotificationClickHandler( NotificationClickCallback notificationClickCallback) {
            mNotificationClickCallback = notificationClickCallback;
        }

        @Override
        public void onNotificationCancelled(PushMessage message) {
            if (mNotificationClickCallback != null) {
                // This listener method receives no Context, so the one from AppContext.get() is passed to
                // the callback.
                mNotificationClickCallback.dismissNotification(AppContext.get(), message);
            }
        }

        @Override
        public void openUrl(Context context, PushMessage message) {
            // A null or whitespace-only URL ends the method with no callback and no fallback. For
            // example, "  " trims to "" and is ignored.
            if (message != null && message.getUrl() != null) {
                String url = message.getUrl().trim();
                if (!TextUtils.isEmpty(url)) {
                    // The empty branch is the handled case: when the callback returns true,
                    // nothing else happens.
                    if (mNotificationClickCallback != null && mNotificationClickCallback.openUrl(context, message, url, message.extra)) {
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl()));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        }
                        // startActivity throws ActivityNotFoundException when no installed app can
                        // view the URI. The exception is caught so the click shows a toast instead
                        // of crashing.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(context, "sorry,your mobile can't be supported", Toast.LENGTH_LONG).show();

                        }
                    }
                }
            }
        }

        @Override
        public void openActivity(Context context, PushMessage message) {
            if (message != null && message.getActivity() != null) {
                String activity = message.getActivity().trim();
                if (!TextUtils.isEmpty(activity)) {
                    if (mNotificationClickCallback != null && mNotificationClickCallback.openActivity(context, message, activity, message.extra)) {
                    } else {
                        try {
                            // The activity string must be a fully qualified class name loadable by
                            // this app. An unknown name is only logged, and no activity opens.
                            Intent intent = new Intent(context, Class.forName(message.getActivity()));
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void launchApp(Context context, PushMessage message) {
            if (message != null) {
                // When the callback does not handle the click, the package named in the message is
                // launched.
                if (mNotificationClickCallback != null && mNotificationClickCallback.launchApp(context, message, message.extra)) {

                } else {
                    startApp(message.getAppPackageName());
                }
            }
        }

        @Override
        public void dealWithCustomAction(Context context, PushMessage message) {
            // There is no default for custom actions, so without a callback the click has no
            // effect.
            if (mNotificationClickCallback != null) {
                mNotificationClickCallback.dealWithCustomAction(context, message);
            }
        }

        /**
         * getLaunchIntentForPackage returns null for a package that is not installed or has no
         * launcher activity, and startActivity then throws. The catch falls back to this app's own
         * launch intent. These intents carry FLAG_ACTIVITY_NEW_TASK, which lets them start from
         * the application context.
         */
        private void startApp(String packname) {
            Intent intent;

            try {
                intent = AppContext.get().getPackageManager().getLaunchIntentForPackage(packname);
                AppContext.get().startActivity(intent);
            } catch (Exception e) {
                // fall back to launching this app
                intent = AppContext.get().getPackageManager().getLaunchIntentForPackage(AppContext.get().getPackageName());
                AppContext.get().startActivity(intent);
            }
        }
    }
}
