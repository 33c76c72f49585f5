package com.daltarel.sdk;

import android.app.Application;

import com.daltarel.sdk.unlock.config.AdConfigRegistry;
import com.daltarel.sdk.unlock.config.model.AdConfigProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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

    @Test
    public void startRegistersConfigsReportsInitAndKeepsTheUtmSource() throws Exception {
        SdkConfig config = SdkCore.getInstance().getConfig();
        AdConfigProvider.AdConfig gift = (AdConfigProvider.AdConfig) AdConfigRegistry.getInstance()
                .getConfig(config.getAppKey(), AdConfigProvider.class);
        assertTrue(gift.isEnabled());
        assertEquals(5, gift.getDailyLimit());
        assertNotNull(AdConfigRegistry.getInstance().getConfig(config.getAdConfigId(), AdConfigProvider.class));
        SdkRestart.logged("ad_init");
        SdkRestart.logged("fun_new_user");
        assertEquals("1", SdkRestart.logged("fun_startup").get("touch_type"));
        assertTrue(SdkCore.getInstance().getFirstLaunchTime() > 0);

        assertFalse(SdkCore.getInstance().hasUtmSource());
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.TestConfig.sendInstallReferrer(app, "campaign_x");
        ShadowLooper.idleMainLooper();
        assertEquals("campaign_x", SdkCore.getInstance().getUtmSource2());
    }

    @Test
    public void offlineJobRunsThreeMinutesAfterTheFirstLaunch() throws Exception {
        Field firstLaunch = SdkCore.class.getDeclaredField("firstLaunchTime");
        firstLaunch.setAccessible(true);
        firstLaunch.set(SdkCore.getInstance(), System.currentTimeMillis() - 4 * 60 * 1000L);
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        assertEquals("false", SdkRestart.logged("offline_buyuser").get("buyuser"));
    }

    @Test
    public void crashFilterDropsKnownCrashesAndPassesOthersOn() {
        final List<Throwable> passed = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passed.add(e);
            }
        });
        try {
            SdkHost.getInstance().attach(SdkCore.getInstance());
            IllegalStateException known = new IllegalStateException("Results have already been set");
            known.setStackTrace(new StackTraceElement[]{
                    new StackTraceElement("com.google.android.gms.tasks.TaskCompletionSource", "setResult", "T.java", 1)});
            IllegalStateException other = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), known);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), other);
            assertEquals(1, passed.size());
            assertEquals(other, passed.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
