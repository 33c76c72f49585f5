/*
 * Sets up Flurry analytics and messaging, tracks activity lifecycles across processes, stores the
 * first install time, and sends custom events. init builds Flurry's marketing module with the push
 * manager's messaging listener, sets a hashed user id and the age, builds the agent, and creates
 * the default notification channel. It then stores the debug flag, registers the lifecycle
 * callbacks and the cross-process receiver, and loads the install time. In the main process,
 * lifecycle events go straight to ExtraStatisticsManager. Other processes broadcast them to the
 * main process, whose receiver rebuilds a placeholder Activity and replays the same callback.
 * Event validates and trims ids and attributes before passing them to FlurryAgent.logEvent.
 */
package com.umeng.umengsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.FlurryMarketingOptions;
import com.flurry.android.marketing.messaging.FlurryMessagingListener;
import com.ox.component.AppContext;
import com.ox.component.log.Logger;
import com.ox.component.utils.AppUtils;
import com.ox.component.utils.DebugUtils;
import com.umeng.statistics.StatisticsUtils;
import com.umeng.umengsdk.extrastatistics.ExtraStatisticsManager;
import com.umeng.umengsdk.flurry.FlurryPushManager;
import com.umeng.utils.MD5Utils;
import com.umeng.utils.SpUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmengStatistics {

    /**
     * Used both as Flurry's default channel id and as the id of the channel init creates, so
     * Flurry notifications land in that channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "DefaultChannelId";
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "DefaultDescription";
    public static final String NOTIFICATION_CHANNEL_NAME = "DefaultChannelName";
    /**
     * 如果Activity不需要进行基础统计可以在启动Activity之前使用这个key忽略页面统计。
     */
    public static final String INTENT_KEY_IGNORE_STATISTICS = "INTENT_KEY_IGNORE_STATISTICS";


    public static String TAG = "UmengStatistics";

    /**
     * Starts from DebugUtils.isDebug() and can be overridden by setLogSwitch. It gates every log
     * line and warning in Event except the one in addAttribute.
     */
    private static boolean sIsLogSwitch = DebugUtils.isDebug();

    /**
     * Cache of the last getChannelId result. getChannelId recomputes it on every call.
     */
    private static String sChannelId;


    public static void startWithConfigure(
            Context context,
            String appKey, String channelId
    ) {

    }

    private static String getUmengAppKey(Context context) {

        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {

                String value = ai.metaData.getString("UMENG_APPKEY");

                if (value != null) {

                    return value.trim();
                }
            }
        } catch (Throwable e) {
            // 不做处理
        }

        throw new RuntimeException("Could not read UMENG_APPKEY meta-data from AndroidManifest.xml.");
    }

    static void onResume(Context context) {
    }

    static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void enable(boolean flag) {
    }

    /**
     * SpUtils key for the install time, so the first value found is reused on every later launch.
     */
    private static final String SP_KEY_INSTALL_TIME = "SP_KEY_INSTALL_TIME";

    public static void setCatchUncaughtExceptions(boolean value) {
    }

    public static void closeCatchUncaughtExceptions() {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable e) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void setCheckDevice(boolean flag) {
    }

    public static void setDebugMode(boolean flag) {
    }

    /**
     * 设置是否打印日志
     *
     * @param isLogSwitch
     */
    public static void setLogSwitch(boolean isLogSwitch) {
        sIsLogSwitch = isLogSwitch;
    }

    /**
     * 获取日志开关
     */
    public static boolean isLogSwitch() {
        return sIsLogSwitch;
    }

    /**
     * The channel is the country from StatisticsUtils. A null or empty country becomes "Unknown".
     */
    public static String getChannelId() {
        String channelId = StatisticsUtils.getCountry();
        if (TextUtils.isEmpty(channelId)) {
            channelId = "Unknown";
        }
        sChannelId = channelId;
        return sChannelId;
    }

    public static void init(
            Context context,
            String flurryKey,
            boolean isDebug,
            int age,
            int smallNotificationIcon) {
        // The listener comes from FlurryPushManager, so Flurry messaging callbacks reach the
        // handlers that Push registers there.
        FlurryMessagingListener messagingListener = FlurryPushManager.getInstance().getFlurryMessagingListener();
// create flurryMarketingOptions
        FlurryMarketingOptions flurryMarketingOptions =
                new FlurryMarketingOptions.Builder()
                        .setupMessagingWithAutoIntegration()            // auto-integrate messaging module
                        .withDefaultNotificationChannelId(NOTIFICATION_CHANNEL_ID)
                        .withDefaultNotificationIconResourceId(smallNotificationIcon)
                        .withFlurryMessagingListener(messagingListener)    // set FlurryMessagingListener to receive callbacks
                        .build();

// create a MarketingModule
        FlurryMarketingModule flurryMarketingModule = new FlurryMarketingModule(flurryMarketingOptions);
        // The device id is sent only as an MD5 hash. When it is empty, no user id is set at all.
        String userId = AppUtils.getDeviceId(context);
        if (!TextUtils.isEmpty(userId)) {
            FlurryAgent.setUserId(MD5Utils.getMD5Str(userId));
        }
        // Age and user id are set before the agent is built. Logging follows isDebug, uncaught
        // exceptions are captured, and the marketing module is attached.
        FlurryAgent.setAge(age);
// configure Agent with additional modules
        new FlurryAgent.Builder()
                .withLogEnabled(isDebug)
                .withCaptureUncaughtExceptions(true)
                .withLogLevel(Log.VERBOSE)
                .withModule(flurryMarketingModule)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        Logger.d("flurry", "onSessionStarted");
                    }
                })
                .build(context, flurryKey);
        // Notification channels exist only from Android 8.0. The lookup means a repeat init leaves
        // an existing channel untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // The debug flag also marks the user as a test user. It turns on lifecycle logging and is
        // what isTestUser returns.
        sTestUser = isDebug;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
        // The receiver is registered after the lifecycle callbacks, and only in the main process;
        // other processes only send to it.
        initReceiver();
        initInstallTime(context);
    }

    private static void initReceiver() {
        // AppContext.get() is used here instead of the context passed to init.
        if (UmengUtils.isMainProcess(AppContext.get())) {
            IntentFilter intentFilter = new IntentFilter(MainProcessLifeCycleReceiver.ACTION);
            AppContext.get().registerReceiver(new MainProcessLifeCycleReceiver(), intentFilter);
        }
    }


    /**
     * Each callback checks UmengUtils.isMainProcess. If true, it logs (for test users) and
     * forwards to ExtraStatisticsManager. If false, it posts the matching status code so the main
     * process receiver calls this same method there.
     */
    private static Application.ActivityLifecycleCallbacks sActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (UmengUtils.isMainProcess(activity)) {
                if (sTestUser) {
                    Logger.d(TAG, "onActivityCreated：" + activity.getComponentName());

                }
                ExtraStatisticsManager.getInstance().onCreate(activity);
            } else {
                // Status 3 tells the main process receiver to call onActivityCreated with a null
                // saved state.
                MainProcessLifeCycleReceiver.postToMainProcess(activity, MainProcessLifeCycleReceiver.ACTIVITY_STATUS_CREATED);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (UmengUtils.isMainProcess(activity)) {
                if (sTestUser) {
                    Logger.d(TAG, "onActivityStarted：" + activity.getComponentName());
                }
                ExtraStatisticsManager.getInstance().onStart(activity);
            } else {
                MainProcessLifeCycleReceiver.postToMainProcess(activity, MainProcessLifeCycleReceiver.ACTIVITY_STATUS_STARTED);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // onResume runs before the ignore check, so it sees every activity, including flagged
            // ones.
            onResume(activity);
            Intent intent = activity.getIntent();
            // Only resume and pause honour INTENT_KEY_IGNORE_STATISTICS. A flagged activity is
            // only logged here and nothing is posted to the main process. Create, start, stop and
            // destroy ignore the flag.
            if (intent != null && intent.getBooleanExtra(INTENT_KEY_IGNORE_STATISTICS, false)) {
                if (sTestUser) {
                    Logger.d(TAG, "忽略该Activity基础统计， onActivityResumed：" + activity.getComponentName());
                }
            } else {
                // In the main process, resume does nothing beyond the debug log;
                // ExtraStatisticsManager receives no resume call.
                if (UmengUtils.isMainProcess(activity)) {
                    if (sTestUser) {
                        Logger.d(TAG, "onActivityResumed：" + activity.getComponentName());
                    }
                } else {
                    MainProcessLifeCycleReceiver.postToMainProcess(activity, MainProcessLifeCycleReceiver.ACTIVITY_STATUS_RESUMED);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // As with resume, onPause runs before the ignore check.
            onPause(activity);
            Intent intent = activity.getIntent();
            if (intent != null && intent.getBooleanExtra(INTENT_KEY_IGNORE_STATISTICS, false)) {
                if (sTestUser) {
                    Logger.d(TAG, "忽略该Activity基础统计， onActivityPaused：" + activity.getComponentName());
                }
            } else {
                if (UmengUtils.isMainProcess(activity)) {
                    if (sTestUser) {
                        Logger.d(TAG, "onActivityPaused：" + activity.getComponentName());
                    }
                } else {
                    MainProcessLifeCycleReceiver.postToMainProcess(activity, MainProcessLifeCycleReceiver.ACTIVITY_STATUS_PAUSED);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (UmengUtils.isMainProcess(activity)) {
                if (sTestUser) {
                    Logger.d(TAG, "onActivityStopped：" + activity.getComponentName());
                }
                // Stop is forwarded even for activities that carry the ignore flag.
                ExtraStatisticsManager.getInstance().onStop(activity);
            } else {
                MainProcessLifeCycleReceiver.postToMainProcess(activity, MainProcessLifeCycleReceiver.ACTIVITY_STATUS_STOPPED);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (UmengUtils.isMainProcess(activity)) {
                if (sTestUser) {
                    Logger.d(TAG, "onActivityDestroyed：" + activity.getComponentName());
                }
                // Destroy reaches ExtraStatisticsManager for every activity, flagged or not.
                ExtraStatisticsManager.getInstance().onDestroy(activity);
            } else {
                MainProcessLifeCycleReceiver.postToMainProcess(activity, MainProcessLifeCycleReceiver.ACTIVITY_STATUS_DESTROYED);
            }
        }
    };

    /**
     * Install time in milliseconds since the epoch. It stays 0 until initInstallTime runs, so
     * isNewUser called before init compares against 0 and returns false.
     */
    private static long sInstallTime = 0;

    /**
     * Sources are tried in order: the stored value, then the package's firstInstallTime, then the
     * current time. The chosen value is saved so later launches reuse it. A missing package only
     * leaves packageInfo null, and the clock is used instead.
     */
    private static void initInstallTime(Context context) {
        sInstallTime = SpUtils.obtain().get(SP_KEY_INSTALL_TIME, 0L);
        if (sInstallTime == 0) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                sInstallTime = packageInfo.firstInstallTime;
            }
            if (sInstallTime == 0) {
                sInstallTime = System.currentTimeMillis();
            }
            SpUtils.obtain().save(SP_KEY_INSTALL_TIME, sInstallTime);
        }
    }

    public static boolean isNewUser() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, or one day. For example, a check 3 hours after
        // install gives 10,800,000 < 86,400,000, so the user counts as new. After 25 hours,
        // 90,000,000 is not below the limit, so the result is false.
        return System.currentTimeMillis() - sInstallTime < 24 * 60 * 60 * 1000L;
    }

    /**
     * Written only by init from its isDebug argument. It gates the lifecycle log lines.
     */
    static boolean sTestUser;

    public static boolean isTestUser() {
        return sTestUser;
    }

    /**
     * Registered only in the main process. It turns broadcasts from other processes back into
     * ActivityLifecycleCallbacks calls on sActivityLifecycleCallbacks.
     */
    static class MainProcessLifeCycleReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.umeng.umengsdk.MainProcessLifeCycleRecever";
        private static final String INTENT_KEY_ACTIVITY_INTENT = "INTENT_KEY_ACTIVITY_INTENT";
        private static final String INTENT_KEY_PKG = "INTENT_KEY_PKG";
        private static final String INTENT_KEY_COM_NAME = "INTENT_KEY_COM_NAME";
        private static final String INTENT_KEY_ACTIVITY_STATUS = "INTENT_KEY_ACTIVITY_STATUS";
        /**
         * Codes carried in INTENT_KEY_ACTIVITY_STATUS. A missing extra reads as -1, matches no
         * code, and the broadcast is ignored.
         */
        public static final int ACTIVITY_STATUS_RESUMED = 1;
        public static final int ACTIVITY_STATUS_PAUSED = 2;
        public static final int ACTIVITY_STATUS_CREATED = 3;
        public static final int ACTIVITY_STATUS_STARTED = 4;
        public static final int ACTIVITY_STATUS_STOPPED = 5;
        public static final int ACTIVITY_STATUS_DESTROYED = 6;

        private MainProcessLifeCycleReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String pkg = intent.getStringExtra(INTENT_KEY_PKG);
                // Only broadcasts whose package extra equals this app's package name are replayed;
                // any other sender is ignored.
                if (TextUtils.equals(pkg, context.getPackageName())) {
                    ComponentName componentName = intent.getParcelableExtra(INTENT_KEY_COM_NAME);
                    Intent activityIntent = intent.getParcelableExtra(INTENT_KEY_ACTIVITY_INTENT);
                    int status = intent.getIntExtra(INTENT_KEY_ACTIVITY_STATUS, -1);
                    if (status == ACTIVITY_STATUS_RESUMED) {
                        sActivityLifecycleCallbacks.onActivityResumed(buildActivity(componentName, activityIntent));
                    } else if (status == ACTIVITY_STATUS_PAUSED) {
                        sActivityLifecycleCallbacks.onActivityPaused(buildActivity(componentName, activityIntent));
                    } else if (status == ACTIVITY_STATUS_CREATED) {
                        sActivityLifecycleCallbacks.onActivityCreated(buildActivity(componentName, activityIntent), null);
                    } else if (status == ACTIVITY_STATUS_STARTED) {
                        sActivityLifecycleCallbacks.onActivityStarted(buildActivity(componentName, activityIntent));
                    } else if (status == ACTIVITY_STATUS_STOPPED) {
                        sActivityLifecycleCallbacks.onActivityStopped(buildActivity(componentName, activityIntent));
                    } else if (status == ACTIVITY_STATUS_DESTROYED) {
                        sActivityLifecycleCallbacks.onActivityDestroyed(buildActivity(componentName, activityIntent));
                    }
                }
            }
        }

        /**
         * Sends an implicit broadcast with ACTION carrying the package, the component name, the
         * activity's own intent and the status. The main process needs that intent to repeat the
         * ignore-flag check.
         */
        public static void postToMainProcess(Activity activity, int status) {
            Intent intent = new Intent(MainProcessLifeCycleReceiver.ACTION);
            intent.putExtra(MainProcessLifeCycleReceiver.INTENT_KEY_PKG, activity.getPackageName());
            intent.putExtra(MainProcessLifeCycleReceiver.INTENT_KEY_COM_NAME, activity.getComponentName());
            intent.putExtra(MainProcessLifeCycleReceiver.INTENT_KEY_ACTIVITY_INTENT, activity.getIntent());
            intent.putExtra(MainProcessLifeCycleReceiver.INTENT_KEY_ACTIVITY_STATUS, status);
            activity.sendBroadcast(intent);
        }

        // Builds a placeholder Activity carrying the component name and intent of the remote one
        private Activity buildActivity(ComponentName componentName, Intent intent) {
            // getComponentName() reads Activity's private mComponent field, so the field is
            // written by reflection. If that fails, the exception is swallowed and the placeholder
            // keeps a null component name.
            Activity activity = new Activity();
            try {
                Field field = activity.getClass().getDeclaredField("mComponent");
                field.setAccessible(true);
                field.set(activity, componentName);
            } catch (Exception e) {

            }
            // Giving the placeholder the original intent makes getIntent in the replayed resume
            // and pause callbacks see the same ignore flag as the remote activity.
            activity.setIntent(intent);
            return activity;
        }
    }

    public static class Event {

        /**
         * Direct calls skip checkEventId; only EventBuilder validates the id. The Context argument
         * is not used.
         */
        public static void onEvent(Context context, String eventId) {
            if (sIsLogSwitch) {
                Logger.d(TAG, "statistics custom event:" + eventId);
            }
            FlurryAgent.logEvent(eventId);
        }

        public static void onEvent(Context context, String eventId, Map<String, String> eventMap) {
            if (sIsLogSwitch) {
                Logger.d(TAG, "statistics custom event:" + eventId + " " + (eventMap != null ? eventMap.toString() : "null"));
            }
            // A null map falls back to the id-only logEvent overload instead of passing null.
            if (eventMap == null) {
                FlurryAgent.logEvent(eventId);
            } else {
                FlurryAgent.logEvent(eventId, eventMap);
            }
        }

        /**
         * The value is sent as a string attribute named "duration". A null map is replaced by a
         * new one. A non-null map is changed in place, and any existing "duration" key is
         * overwritten. For example, value 1500 with no map sends {"duration":"1500"}.
         */
        public static void onEventValue(Context context, String eventId, Map<String, String> eventMap, int value) {
            if (sIsLogSwitch) {
                Logger.d(TAG, "statistics custom event:" + eventId + " " + (eventMap != null ? eventMap.toString() : "null") + " value:" + value);
            }
            if (eventMap == null) {
                eventMap = new HashMap<>();
            }
            eventMap.put("duration", String.valueOf(value));
            FlurryAgent.logEvent(eventId, eventMap);
        }

        /**
         * The id is trimmed and measured in bytes of the platform default charset, and must be 1
         * to 128 bytes long. For example, "click" is 5 bytes and passes. "   " is not empty to
         * TextUtils, but it trims to 0 bytes and fails with a warning.
         */
        private static boolean checkEventId(String eventId) {
            if (!TextUtils.isEmpty(eventId)) {
                try {
                    int length = eventId.trim().getBytes().length;
                    if (length > 0 && length <= 128) {
                        return true;
                    } else {
                        if (sIsLogSwitch) {
                            Logger.w(TAG, "Event id is empty or too long in tracking Event:" + eventId);
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                if (sIsLogSwitch) {
                    Logger.w(TAG, "Event id is empty");
                }
            }
            return false;
        }

        /**
         * Trims the content and cuts it to its first maxLen - 1 characters when its length is
         * maxLen or more. For example, with maxLen 128, a 200-character key becomes 127
         * characters, and so does a key of exactly 128. Null or empty content is returned as
         * given.
         */
        private static String pruneString(String content, int maxLen) {
            try {
                if (!TextUtils.isEmpty(content)) {
                    content = content.trim();
                    if (content.length() >= maxLen) {
                        if (sIsLogSwitch) {
                            Logger.w(TAG, "Event string too long > " + maxLen + " :" + content);
                        }
                        return content.substring(0, maxLen - 1);
                    } else {
                        return content;
                    }
                }

            } catch (Exception e) {
                if (sIsLogSwitch) {
                    e.printStackTrace();
                }
            }
            return content;
        }


        @Deprecated
        public static void onEvent(Context context, List what, int duration, String label) {
        }

        /**
         * Collects an id and attributes, then sends them through onEvent or onEventValue. The
         * attribute map is created on the first addAttribute call, which decides which overload
         * sendEvent uses.
         */
        public static class EventBuilder {

            private Context mContext;
            private String mID;
            private Map<String, String> mMap = null;

            public EventBuilder(Context context) {
                mContext = context;
            }

            public EventBuilder(Context context, String id) {
                mContext = context;
                mID = id;
            }

            public EventBuilder setId(String id) {
                mID = id;
                return this;
            }

            public EventBuilder addAttribute(String key, String content) {
                // The map is created before the pair is checked. So after one rejected attribute,
                // sendEvent uses the map overload with an empty map.
                if (mMap == null) {
                    mMap = new HashMap<>();
                }
                // Keys are capped below 128 characters and values below 256. A pair whose key or
                // value is empty after trimming is dropped. The warning about it is logged
                // whatever the log switch says.
                key = pruneString(key, 128);
                content = pruneString(content, 256);
                if (!TextUtils.isEmpty(key)
                        && !TextUtils.isEmpty(content)) {
                    mMap.put(key, content);
                } else {
                    Logger.w(TAG, "Event string is empty");
                }
                return this;
            }

            public void sendEvent() {
                // An invalid id drops the whole event silently; a warning appears only when the
                // log switch is on.
                if (!checkEventId(mID)) {
                    return;
                }
                if (mMap == null) {
                    onEvent(mContext, mID);
                } else {
                    onEvent(mContext, mID, mMap);
                }
            }

            public void sendEventValue(int eventValue) {
                if (!checkEventId(mID)) {
                    return;
                }
                // If attributes were added, the builder's own map gains the "duration" entry. A
                // later sendEvent on the same builder would then send it too.
                onEventValue(mContext, mID, mMap, eventValue);
            }

        }
    }

    public static class Profile {

        public static void onProfileSignIn(String userId) {
        }

        public static void onProfileSignIn(String provider, String puid) {
        }

        public static void onProfileSignOff() {
        }
    }

}
