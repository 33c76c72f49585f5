/*
 * Handles screen events. onUnlockEvent maps screen off, screen on and user present to a logged
 * action and a state number, then passes the state to showUnlockAd. showUnlockAd checks the app
 * switch, master switch, ad strategy and process, then preloads an unlock ad for state 1, or for
 * state 2 shows a ready ad or requests one. The singleton also keeps dialer and camera flags that
 * screen off clears and user present acts on.
 */
package com.daltarel.unlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ox.component.AppContext;
import com.ox.component.log.Logger;
import com.ox.component.utils.AppLauncher;
import com.ox.component.utils.ProcessUtils;
import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.feature.AdLoadCallback;
import com.daltarel.sdk.feature.EventTracker;
import com.daltarel.sdk.policy.AdPolicy;
import com.daltarel.sdk.screen.UnlockAction;

/**
 * 解锁统计管理类
 *
 */
public class UnlockManager {

    private static final String TAG = UnlockManager.class.getName();

    private static final UnlockManager instance = new UnlockManager();

    /**
     * Event name for the action events this class logs.
     */
    private final String eventName;
    private boolean pendingDial;
    private boolean pendingCamera;
    private int unlockCount;

    private UnlockManager() {
        eventName = "unlock";
        pendingDial = false;
        pendingCamera = false;
        unlockCount = 0;
    }

    public static UnlockManager getInstance() {
        return instance;
    }

    /**
     * Called on screen off, so a launch flagged before the screen went off does not run at the
     * next unlock.
     */
    public void reset() {
        pendingDial = false;
        pendingCamera = false;
    }

    /**
     * The dialer wins when both flags are set. For the camera, a disabled placement 2509 opens the
     * system camera, and an enabled one launches the app through AppLauncher. The flags are not
     * cleared here.
     */
    public void resumePending() {
        if (pendingDial) {
            startDialer(SdkCore.getInstance().getApplication(), false);

        } else if (pendingCamera) {
            if (!AdPolicy.isPosEnabled(2509)) {
                startCamera(SdkCore.getInstance().getApplication(), true);

            } else {
                startPotdCamera(SdkCore.getInstance().getApplication(), true);
            }
        }
    }

    /**
     * State 1 means screen off, or screen on while locked, and leads to a preload. State 2 means
     * the device is unlocked and leads to a show. Any other event logs an empty action and passes
     * state 0, which matches neither branch in showUnlockAd, so nothing loads or shows.
     */
    public void onUnlockEvent(Context ctx, String event) {
        String action = "";
        int state = 0;
        if (UnlockAction.SCREEN_OFF.equals(event)) {
            reset();
            action = "screen_off";
            state = 1;

        } else if (UnlockAction.SCREEN_ON.equals(event)) {
            if (!isKeyguardLocked(ctx)) {
                action = "screen_on_unlock";
                state = 2;

            } else {
                action = "screen_on";
                state = 1;
            }

        } else if (UnlockAction.USER_PRESENT.equals(event)) {
            resumePending();
            action = "sys_unlock";
            state = 2;
        }

        EventTracker.logEvent(eventName, new String[]{"action", action});

        showUnlockAd(ctx, state, true);
    }

    /**
     * A null context counts as locked, which sends SCREEN_ON down the state-1 preload path.
     */
    public static boolean isKeyguardLocked(Context ctx) {
        boolean result = true;
        if (ctx == null) {
            return true;

        } else {
            KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
            result = km.inKeyguardRestrictedInputMode();
        }

        return result;
    }

    /**
     * Returns true only when the final load, show or request call reports success; each failed
     * check logs its reason and returns false.
     */
    public boolean showUnlockAd(Context ctx, int state, boolean auto) {
        boolean succ = false;

        if (!SdkCore.getInstance().getConfig().isAppSwitchOn()) {
            EventTracker.logEvent("trigger_fail", new String[]{"unlock", "app_no_switch"});
            EventTracker.log("unlock_app_no_switch");

        } else {
            // One-element arrays that the checks fill with a reason, which is appended to the log
            // name.
            String[] fail = new String[1];
            if (!AdLoadCallback.getInstance().checkMasterSwitch(UnlockAdManager.getStrategyLimit(), fail)) {
                EventTracker.logEvent("trigger_fail", new String[]{"unlock", "master_switch_false"});
                EventTracker.log("unlock_master_switch_false_" + fail[0]);

            } else {
                String[] pos = new String[1];
                if (!UnlockAdManager.checkStrategy(pos)) {
                    EventTracker.logEvent("trigger_fail", new String[]{"unlock", "ad_switch_false"});
                    EventTracker.log("unlock_ad_switch_false_" + pos[0]);

                } else if (!ProcessUtils.isTargetProcess(
                        AppContext.get())) {
                    EventTracker.log("unlock_main_process");

                } else if (state == 1) {
                    Logger.d(TAG, "system chargelock load ad.");
                    EventTracker.logEvent("unlock_ready_load_ad", new String[]{"state", "state_1"});
                    succ = UnlockAdManager.loadAd(ctx);

                } else if (state == 2) {
                    // Logs the case of a cached ad that is not ready; the code below then requests
                    // a new one.
                    if (UnlockAdManager.isLoaded() && !UnlockAdManager.isReadyToShow()) {
                        EventTracker.logEvent("trigger_fail", new String[]{"unlock", "has_ad_but_invalid"});
                    }

                    if (UnlockAdManager.isReadyToShow()) {
                        Logger.d(TAG, "system chargelock show ad.");
                        EventTracker.log("unlock_ready_show_ad");
                        succ = UnlockAdManager.showAd(ctx);

                    } else {
                        Logger.d(TAG, "system chargelock load and show ad.");
                        EventTracker.logEvent("unlock_ready_load_ad", new String[]{"state", "state_2"});
                        succ = UnlockAdManager.requestAd(ctx, true);
                    }
                }
            }
        }

        return succ;
    }

    /**
     * Opens the dial pad with an empty tel: URI, falling back to the application when ctx is null;
     * ctx is finished only if asked and it is an Activity.
     */
    private void startDialer(Context ctx, boolean finish) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
        if (ctx != null) {
            ctx.startActivity(intent);
            if (finish && ctx instanceof Activity) {
                ((Activity) ctx).finish();
            }

        } else {
            SdkCore.getInstance().getApplication().startActivity(intent);
        }

        EventTracker.logEvent(eventName, new String[]{"action", "start_tel"});
    }

    /**
     * Same launch and finish rules as startDialer, using the still-image camera intent.
     */
    private void startCamera(Context ctx, boolean finish) {
        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        if (ctx != null) {
            ctx.startActivity(intent);
            if (finish && ctx instanceof Activity) {
                ((Activity) ctx).finish();
            }

        } else {
            SdkCore.getInstance().getApplication().startActivity(intent);
        }

        EventTracker.logEvent(eventName, new String[]{"action", "start_sys_carema"});
    }

    /**
     * Launches a fixed package through AppLauncher, then finishes ctx only if asked and it is an
     * Activity.
     */
    private void startPotdCamera(Context ctx, boolean finish) {
        AppLauncher.launchApp(ctx, "com.photolab.camera");
        if (ctx != null && finish && ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
        EventTracker.logEvent(eventName, new String[]{"action", "start_potd_carema"});
    }
}
