/*
 * Initializes the ad SDK as a single per-process instance. init creates or reuses that instance,
 * stores the config, and sets up options, the ad network and the ad config registry. In the main
 * process only, it also schedules jobs, registers receivers and starts the ad subsystems, then
 * attaches to SdkHost in every process. Constructing the instance reads persisted preferences to
 * classify the user as new, updated or old, and adds to a device run-time total kept across calls.
 * getInstance throws until init has run, so every caller, including the scheduled job, depends on
 * that order; TestConfig turns on test behaviour from an optional properties file on external
 * storage.
 */
package com.daltarel.sdk;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.allinone.ads.IntegrationSDK;
import com.b1.b2.b3.material.core.MaterialSdk;
import com.b1.b2.b3.receiver.InstalledReceiver;
import com.b1.b2.b3.receiver.ScreenStatusBroadcastReceiver;
import com.batmobi.Ad;
import com.batmobi.BatAdConfig;
import com.ox.component.AppContext;
import com.ox.component.log.Logger;
import com.ox.component.service.ScheduleJobService;
import com.ox.component.utils.AppUtils;
import com.ox.component.utils.CountryUtils;
import com.ox.component.utils.DebugUtils;
import com.ox.component.utils.ProcessUtils;
import com.ox.component.utils.thread.ThreadPool;
import com.strategy.sdk.StrategySdk;
import com.daltarel.sdk.feature.AdLoadCallback;
import com.daltarel.sdk.common.AdRequestBuilder;
import com.daltarel.sdk.ad.AdStartupTask;
import com.daltarel.sdk.ad.cache.AdCacheHelper;
import com.daltarel.sdk.ad.display.AdDisplayHelper;
import com.daltarel.sdk.ad.event.AdEventReporter;
import com.daltarel.sdk.ad.event.AdEventTracker;
import com.daltarel.sdk.ad.preload.PreloadConfig;
import com.daltarel.sdk.core.report.StartupReporter;
import com.daltarel.sdk.options.SdkOptions;
import com.daltarel.unlock.UnlockAdManager;
import com.daltarel.sdk.unlock.config.AdConfigRegistry;
import com.daltarel.sdk.util.DeviceTypeChecker;
import com.daltarel.sdk.util.PrefStore;
import com.daltarel.sdk.util.SimCountryProvider;
import com.daltarel.sdk.util.StatsJobHelper;
import com.daltarel.sdk.util.ThrottleChecker;
import com.umeng.statistics.StatisticsUtils;
import com.umeng.umengsdk.extrastatistics.AppRuntimeStatistics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkCore implements SdkHost.SdkHostListener {

    /**
     * Prefix for install-time keys: each version's install time is stored under this value plus
     * "_" plus the version code, and the first launch time under the bare value.
     */
    public static String FIRST_INSTALL_KEY = "APP_FIRST_INSTALL";

    private static long overrideRunTime = -1;

    /**
     * Assigned by init and never cleared; every static entry point shares it.
     */
    private static SdkCore instance;

    /**
     * Throws instead of returning null, so any use before init fails loudly.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must first call setup");
        }
        return instance;
    }

    /**
     * A repeated call reuses the existing instance, so the constructor's install-state read and
     * run-time update happen once per process. The config is still replaced and every step below
     * runs again.
     */
    public static void init(Application application, SdkConfig sdkConfig, SdkOptions.ConfigListener listener) {
        if (instance == null) {
            instance = new SdkCore(application);
        }
        instance.config = sdkConfig;

        String ak = sdkConfig.getAppKey();

        StrategySdk.getInstance(application);

        String chn = sdkConfig.getChannel();
        // isTestMode returns false on its first call while the test file loads in the background,
        // so this early check can miss test mode even when the file exists.
        SdkOptions.setDebug(DebugUtils.isDebug() || TestConfig.isTestMode());
        SdkOptions.getInstance().init(instance.application, chn, new ConfigListenerAdapter(listener));
        BatAdConfig batAdConfig = new BatAdConfig();
        batAdConfig.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
        IntegrationSDK.init(application, ak, batAdConfig);
        //for testing
        if (TestConfig.isTestMode() && ProcessUtils.isMainProcess(instance.application)) {
            // The test task goes to the thread pool and only runs in the main process.
            ThreadPool.execute(new TestModeTask());
        }

        int follower_type = sdkConfig.getType();
        // The ten config parameters plus a fixed trailing 25 form an eleven-element array,
        // registered under the app key and type.
        AdConfigRegistry.getInstance().register(ak, follower_type, new int[]{
                sdkConfig.getParam1(),
                sdkConfig.getParam2(),
                sdkConfig.getParam3(),
                sdkConfig.getParam4(),
                sdkConfig.getParam5(),
                sdkConfig.getParam6(),
                sdkConfig.getParam7(),
                sdkConfig.getParam8(),
                sdkConfig.getParam9(),
                sdkConfig.getParam10(),
                25
        });

        // Everything in this block is limited to the main process. Secondary processes get
        // options, the ad network and the registry, but no jobs, receivers or reports.
        if (ProcessUtils.isMainProcess(instance.application)) {
            ScheduleJobService.init(instance.application);
            ScheduleJobService.addJob(new OfflineBuyUserJob());
            // getInstance succeeds here because instance was assigned at the top of init. The job
            // receives the first launch time already resolved by the constructor.
            ScheduleJobService.addJob(new AppRuntimeStatistics(SdkCore.getInstance().getFirstLaunchTime()));
            ScreenStatusBroadcastReceiver.register(instance.application);
            MaterialSdk.init(instance.application, 2, 0, null);
            AdLoadCallback.getInstance().register();
            AdRequestBuilder.build();
            instance.registerInstallReceiver();
            AdEventTracker.start();
            AdEventReporter.report();
            UnlockAdManager.loadConfig();
            AdStartupTask.AdConfigLoader.load();
            AdCacheHelper.prepare();
            AdDisplayHelper.prepare();
            PreloadConfig.preload();


            StartupReporter.report(sdkConfig.getTouchType());

            // Statistics are reported last, after the ad subsystems above have been started.
            instance.reportInitStats();
        }

        // Registration with SdkHost happens in every process, after any main-process setup.
        SdkHost.register(instance);
        SdkHost.getInstance().attach(instance);
    }


    Application application;
    private SdkConfig config;
    /**
     * Optional delegate that handleCrash consults first; it stays null until setListener is
     * called.
     */
    private SdkHost.SdkHostListener listener;
    static String TAG = SdkCore.class.getName();

    /**
     * initInstallState must run first. For a brand-new user it resets the stored boot reference to
     * now, so saveSystemRunTime then adds close to zero instead of the whole time since boot.
     */
    private SdkCore(Application application) {
        this.application = application;


        initInstallState();
        saveSystemRunTime();
    }

    public void setListener(SdkHost.SdkHostListener listener) {
        this.listener = listener;
    }

    /**
     * Sends startup events for ad init, SIM and device type, user country, overlay permission and
     * user type.
     */
    private void reportInitStats() {
        //初始化广告
        StatisticsUtils.statisics("ad", "init");
        //设备类型
        String tag;
        if (DeviceTypeChecker.isTablet()) {
            tag = "tablet";
        } else {
            tag = "phone";
        }
        String sim_country = CountryUtils.getSimCountry(AppContext.get());
        if (TextUtils.isEmpty(sim_country)) {
            // Without a SIM country, the sim_type and device_type events are left to the
            // asynchronous callback, which receives this instance and the device tag.
            SimCountryProvider.getInstance().requestCountry(new SimCountryCallback(this, tag));
        } else {
            StatisticsUtils.statisics("fun", "sim_type", "sim", "true", "country", "sim_" + sim_country);
            StatisticsUtils.statisics("fun", "device_type", "type", tag, "country", tag + "_sim_" + sim_country);
        }
        // user_country prefers the SIM country, then the locale country, then an unknown marker;
        // for example, no SIM, locale "DE" on a phone gives "local_DE_phone".
        if (TextUtils.isEmpty(sim_country)) {
            String country = CountryUtils.getLocaleCountry(AppContext.get());
            if (TextUtils.isEmpty(country)) {
                StatisticsUtils.statisics("fun", "user_country", "sim", "false", "country", "local_unknown_" + tag);
            } else {
                StatisticsUtils.statisics("fun", "user_country", "sim", "false", "country", "local_" + country + "_" + tag);
            }
        } else {
            StatisticsUtils.statisics("fun", "user_country", "sim", "true", "country", "sim_" + sim_country);
        }
        // This outer try swallows any exception, so a failure here skips only the alert_window
        // event.
        try {
            Context context = AppContext.get();
            String error = "no";
            boolean canDraw;
            // Marshmallow and later ask Settings directly; KitKat through Lollipop query
            // AppOpsManager; older levels always report false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    canDraw = Settings.canDrawOverlays(AppContext.get());
                } catch (Exception e) {
                    error = e.toString();
                    canDraw = false;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    canDraw = appOpsManager != null
                            && appOpsManager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e2) {
                    // fall back to calling checkOp by reflection with the numeric op code
                    try {
                        // Reached only when the public checkOp call threw. Any failure here is
                        // recorded in the error field and leaves canDraw false.
                        AppOpsManager systemService = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                        canDraw = false;
                        if (systemService != null) {
                            Method declaredMethod = systemService.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                            if (declaredMethod != null) {
                                canDraw = (Integer) declaredMethod.invoke(systemService, 24, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                            }
                        }
                    } catch (Exception e3) {
                        error = e3.toString();
                        canDraw = false;
                    }
                }
            } else {
                canDraw = false;
            }
            // Both fields are prefixed with the SDK level; for example, level 23 with overlay
            // allowed gives version "23_true" and error "23_no".
            StatisticsUtils.statisics("fun", "alert_window",
                    "support", String.valueOf(canDraw),
                    "version", Build.VERSION.SDK_INT + "_" + canDraw,
                    "error", Build.VERSION.SDK_INT + "_" + error);
        } catch (Exception e) {
        }
        //新用户，老用户，版本更新用户
        new UserTypeTask(this, 2).run();
        // userType was set by initInstallState in the constructor. It is read after UserTypeTask
        // runs on this thread, and any value other than 0 or 1 is reported as an old user.
        if (userType == 0) {
            StatisticsUtils.statisics("fun", "new_user");

        } else if (userType == 1) {
            StatisticsUtils.statisics("fun", "update_user");

        } else {
            StatisticsUtils.statisics("fun", "old_user");

        }
    }

    public Application getApplication() {
        return application;
    }

    public SdkConfig getConfig() {
        return config;
    }


    public String getDeviceId() {
        return AppUtils.getDeviceId(AppContext.get());
    }

    /**
     * Returns -1 when the lookup throws a RuntimeException. initInstallState then uses the key
     * suffix "_-1" and its loop over earlier versions does not run.
     */
    public int getVersionCode() {
        try {
            return AppUtils.getVersionCode(AppContext.get());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public String getVersionName() {
        return "2.11.0";
    }

    public int getSdkCode() {
        return 14;
    }

    // 0: new user, 1: updated user, 2: old user
    private int userType;

    @Deprecated
    public static void setOverrideRunTime(long overrideRunTime) {
        SdkCore.overrideRunTime = overrideRunTime;
    }


    /**
     * The user starts as old (2). If no time is stored for the current version, the user becomes
     * updated (1) and now is recorded. The first launch time then comes from the bare key, else
     * from the first earlier-version key found, else now, which makes the user new (0). Example:
     * at version 5 with only the "_3" key stored, the user becomes updated, and the "_3" time is
     * copied to the bare key. Preference writes happen only in the main process, apart from the
     * boot reference.
     */
    private void initInstallState() {
        userType = 2;
        PrefStore prefStore = PrefStore.getInstance();
        String key = FIRST_INSTALL_KEY + "_" + getVersionCode();
        installTime = prefStore.getLong(key, 0);
        if (installTime == 0) {
            userType = 1;
            installTime = System.currentTimeMillis();
            if(ProcessUtils.isMainProcess(application)){
                PrefStore.getInstance().putLong(key, installTime);
            }
        }
        firstLaunchTime = prefStore.getLong(FIRST_INSTALL_KEY, 0);
        if (firstLaunchTime == 0) {
            // getVersionCode is evaluated on each pass, and versions 0 up to one below the current
            // one are scanned in order.
            for (int i = 0; i < getVersionCode(); i++) {
                String key2 = FIRST_INSTALL_KEY + "_" + i;
                firstLaunchTime = PrefStore.getInstance().getLong(key2, 0);
                if (firstLaunchTime != 0) {
                    if(ProcessUtils.isMainProcess(application)){
                        PrefStore.getInstance().putLong(FIRST_INSTALL_KEY, firstLaunchTime);
                    }

                    break;
                }
            }
        }
        if (firstLaunchTime == 0) {
            userType = 0;
            firstLaunchTime = System.currentTimeMillis();
            if(ProcessUtils.isMainProcess(application)) {
                PrefStore.getInstance().putLong(FIRST_INSTALL_KEY, firstLaunchTime);
            }

            // For a new user the boot reference becomes now, so accumulated run time starts at
            // first launch.
            long last_resume_boot_time = SystemClock.elapsedRealtime();

            PrefStore.getInstance().putLong("C_l_r_b_t", last_resume_boot_time);
        }

    }


    private long firstLaunchTime;
    private long installTime;

    public long getFirstLaunchTime() {
        return this.firstLaunchTime;
    }

    public long getInstallTime() {
        return this.installTime;
    }

    /**
     * Adds the time since the stored elapsedRealtime reference to the stored total, then moves the
     * reference to now. After a reboot the clock restarts lower, the negative delta is clamped to
     * 0, and time between the last save and the reboot is dropped. Example: total 10000, reference
     * 50000, now 65000 gives total 25000 and reference 65000.
     */
    public void saveSystemRunTime() {
        long recordRunTime = PrefStore.getInstance().getLong("C_S_R_T", 0);
        long recordBootTime = PrefStore.getInstance().getLong("C_l_r_b_t", 0);

        long now = SystemClock.elapsedRealtime();
        long delta = now - recordBootTime;
        if (delta < 0) {
            delta = 0;
        }

        PrefStore.getInstance().putLong("C_S_R_T", delta + recordRunTime);
        PrefStore.getInstance().putLong("C_l_r_b_t", now);
        if (DebugUtils.isDebug() || TestConfig.isTestMode()) {
            Logger.d(TAG, "save system run time: " + (delta + recordRunTime));
        }


    }

    /**
     * The total is updated first so it includes time up to this call; the comparison is strictly
     * greater than.
     */
    public boolean isSystemRunTimeAbove(long millisecond) {
        saveSystemRunTime();
        return PrefStore.getInstance().getLong("C_S_R_T", 0) > millisecond;
    }

    /**
     * True only when the strategy SDK reports a non-null, non-empty utm source.
     */
    public boolean hasUtmSource() {
        return !TextUtils.isEmpty(StrategySdk.getInstance(application).getUtmSource());
    }

    public String getUtmSource() {
        return StrategySdk.getInstance(application).getUtmSource();
    }

    private void registerInstallReceiver() {
        InstalledReceiver.addListener(new InstallReceiverListener(this));
    }

    /**
     * The listener gets first refusal, and true means the crash counts as handled. After that,
     * only the listed IllegalStateException cases from com.google.android.gms and a
     * RejectedExecutionException raised in com.facebook.ads are absorbed; everything else returns
     * false.
     */
    @Override
    public boolean handleCrash(Thread thread, Throwable throwable) {
        if (listener != null) {
            if (listener.handleCrash(thread, throwable)) {
                return true;
            }
        }
        if (throwable instanceof IllegalStateException) {
            // Index 0 is the topmost stack frame, so the checks below match where the exception
            // was thrown.
            String topLine = SdkHost.getStackLine(throwable, 0);
            if (SdkHost.getMessage(throwable).contains("Results have already been set") && topLine.contains("com.google.android.gms")) {
                return true;
            }
            if (topLine.contains("com.google.android.gms.common.internal.zzbs.zza")) {
                return true;
            }
            if (topLine.contains("com.google.android.gms.common.internal.zzbo.zza")) {
                return true;
            }
            if (topLine.contains("com.google.android.gms.common.internal.hi.J")) {
                return true;
            }
            if (topLine.contains("com.google.android.gms.common.internal.li.J")) {
                return true;
            }

        }
        if (throwable instanceof RejectedExecutionException) {
            if (SdkHost.getStackLine(throwable, 0).contains("com.facebook.ads")) {
                return true;
            }
        }


        return false;
    }


    /**
     * Test-mode state read lazily from an optional file. flags is filled outside the methods
     * shown, and until it is non-null isTestMode reports false.
     */
    public static class TestConfig {

        private static String strategyJson = null;
        private static String mediaSource = null;
        static boolean[] flags;

        /**
         * Builds the file name from a character-code array and returns the file only if it exists
         * as a regular file under external storage. Any error while building the path yields null.
         */
        public static File getTestUserFile() {
            File file = null;
            try {
                int[] chArray = {115, 117, 112, 101, 114, 84, 101, 115, 116, 85, 115, 101, 114};
                String name = "";
                for (int ch : chArray) {
                    name += (char) ch;
                }
                file = new File(Environment.getExternalStorageDirectory(), name);
            } catch (Throwable th) {
            }
            if (file == null || !file.exists() || !file.isFile()) {
                return null;
            }
            return file;
        }

        /**
         * Each call made while flags is still null posts another loader task, so early repeated
         * calls queue several loads.
         */
        public static boolean isTestMode() {
            if (flags != null) {
                return flags[0];
            } else {
                ThreadPool.execute(new TestPropertyLoader());
            }
            return false;
        }

        private static Map<String, String> testProperties;

        /**
         * Reads key=value lines and skips blank lines and lines starting with "#". Returns false
         * when the file is absent or reading fails. The property map is replaced before reading,
         * so a failure partway through keeps the entries read so far. Example: "media_source = fb"
         * stores key "media_source" with value "fb" and sets mediaSource to "fb".
         */
        static boolean loadTestProperties(Context context) {
            File testFile = getTestUserFile();
            if (testFile == null) {
                return false;
            }
            testProperties = new HashMap<>();
            boolean result = true;
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(testFile));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String trimmed = line.trim();
                    if (!trimmed.startsWith("#") && !TextUtils.isEmpty(trimmed)) {
                        // The split consumes whitespace around each "=", and lines that do not
                        // give exactly two parts, such as "a=b=c", are ignored.
                        String[] pair = TextUtils.split(trimmed, "\\s*=\\s*");
                        if (pair != null && pair.length == 2) {
                            testProperties.put(pair[0].trim(), pair[1].trim());
                            if (TextUtils.equals("media_source", pair[0])) {
                                String str;
                                if (TextUtils.isEmpty(pair[1])) {
                                    mediaSource = "google";
                                    str = "test:user, default channel:google";
                                } else {
                                    mediaSource = pair[1];
                                    str = "test:user(" + pair[1] + ")";
                                }
                                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("strategy", pair[0]) && !TextUtils.isEmpty(pair[1])) {
                                try {
                                    new JSONObject(pair[1]);
                                    strategyJson = pair[1];
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                    Toast.makeText(context, "strategy test error\uff1a" + e2.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                Toast.makeText(context, "test error\uff1a" + th.toString(), Toast.LENGTH_LONG).show();
                result = false;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            }
            return result;
        }

        public static String getTestProperty(String name) {
            if (testProperties != null) {
                return testProperties.get(name);
            }
            return null;
        }

        /**
         * Only the exact strings "true" and "false" are recognized; a missing or other value
         * returns defValue.
         */
        public static boolean getTestBoolean(String name, boolean defValue) {
            String str = getTestProperty(name);
            return TextUtils.equals(str, "false") ? false : TextUtils.equals(str, "true") ? true : defValue;
        }


        public static String getMediaSource() {
            return mediaSource;
        }

        /**
         * Broadcasts a referrer intent to this app's own package, including stopped packages. For
         * example, mediaSource "fb" produces a referrer starting
         * "utm_source%3Dfb%26utm_medium%3Dcpc".
         */
        public static void sendInstallReferrer(Context context, String mediaSource) {
            String referrer = "utm_source%3D" + mediaSource + "%26utm_medium%3Dcpc%26utm_term%3Drunning%252Bshoes%26utm_content%3Dlogolink%26utm_campaign%3Dspring_sale";
            Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("referrer", referrer);
            context.sendBroadcast(intent);
            Toast.makeText(context, "send ok:" + referrer, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scheduled job that reports whether a utm source exists, together with the source type and
     * name.
     */
    private static final class OfflineBuyUserJob implements ScheduleJobService.Job {
        /**
         * Persisted under "off_l_r_t_m" so the schedule survives restarts; 0 means the job has
         * never run.
         */
        private long lastRunTime = 0;

        public OfflineBuyUserJob() {
            this.lastRunTime = PrefStore.getInstance().getLong("off_l_r_t_m", 0);
        }

        @Override
        public long getIntervalTime() {
            // Before the first run it is polled every 180000 ms (three minutes); after that, once
            // a day.
            return lastRunTime == 0 ? 180000L : DateUtils.DAY_IN_MILLIS;
        }

        @Override
        public void doJob() {
            long now = System.currentTimeMillis();
            // Statistics helpers are prepared and flushed before the buyuser event is sent.
            StatsJobHelper.prepare();
            StatsJobHelper.flush();
            int type = SdkOptions.getInstance().getSourceType();
            String sourceName = SdkOptions.getInstance().getSourceName();
            StatisticsUtils.statisics("offline", "buyuser", "buyuser", String.valueOf(SdkCore.getInstance().hasUtmSource()),
                    "type", String.format(Locale.ENGLISH, "%d_%s", type, sourceName),
                    "unknowntype", String.valueOf(type == -1));
            // The run time is kept in memory and in preferences so that canRun and getIntervalTime
            // see it at once and after a restart.
            this.lastRunTime = now;
            PrefStore.getInstance().putLong("off_l_r_t_m", lastRunTime);
        }

        /**
         * The first run waits until three minutes after first launch; for example, first launch at
         * T and now at T+120000 returns false. After that, ThrottleChecker decides from the last
         * run time.
         */
        @Override
        public boolean canRun() {
            long now = System.currentTimeMillis();
            if (lastRunTime == 0 && (now - SdkCore.getInstance().getFirstLaunchTime() < 180000L)) {
                return false;
            }
            return !ThrottleChecker.isWithinInterval(now, lastRunTime);
        }

    }
}
