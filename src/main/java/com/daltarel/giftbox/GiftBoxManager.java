/*
 * Drives the gift box flow. startShow attaches a flying animation view, starts an interstitial
 * load if none is ready, and posts a ShowGiftBoxTask ten seconds later on the main thread. That
 * task shows the loaded ad through tryShowGiftAd or falls back to GiftBoxDialog, then calls
 * cancelShow, which removes every pending main-handler task and detaches the animation. loadAd
 * reads per-app settings from AdConfigRegistry, configures the shared frequency limiter and reuses
 * one request whose GiftAdListener reads userId, adId and frequencyLimiter back from this class;
 * all state is static, so one flow runs at a time.
 */
package com.daltarel.giftbox;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.b1.b2.b3.R;
import com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity;
import com.b1.b2.b3.ui.dialog.BaseDialog;
import com.b1.b2.b3.ui.view.RandomFlightView;
import com.ox.component.AppContext;
import com.ox.component.utils.DisplayUtils;
import com.daltarel.sdk.SdkCore;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.AdRequest;
import com.daltarel.sdk.ad.revenue.RevenueTracker;
import com.daltarel.sdk.feature.EventTracker;
import com.daltarel.unlock.PriorityConfig;
import com.daltarel.unlock.ShowFrequencyLimiter;
import com.daltarel.sdk.unlock.config.AdConfigRegistry;
import com.daltarel.sdk.unlock.config.model.AdConfigProvider;

import java.lang.ref.WeakReference;

public class GiftBoxManager {
    /**
     * Config default uid, fetched on the first load that reaches the config step; while it is
     * null, loadAd fetches it and seeds userId from it.
     */
    private static String defaultUserId = null;
    /**
     * Uid sent with requests and events; config.resolveUid may replace it on every load.
     */
    static String userId = null;
    private static boolean flightShowing = false;
    /**
     * Set by cancelShow and cleared by startShow; ShowGiftBoxTask does nothing while it is true.
     */
    static boolean dismissed;

    private static Handler mainHandler;
    static ShowFrequencyLimiter frequencyLimiter;
    /**
     * One reusable load request, built on the first load; while it reports loading, loadAd starts
     * no second load.
     */
    private static AdManager.AdRequest adRequest;
    /**
     * Id returned by the latest load, used for isLoaded and getAd checks and by GiftAdListener to
     * find the ad source.
     */
    static String adId;
    private static int adType = 1;
    private static int adSlot;
    private static int adCountLimit;
    private static float adSizeScale;
    /**
     * Weak reference, so the cached view built with an activity context does not keep that
     * activity alive; once it is cleared, showFlightView builds a new view.
     */
    private static WeakReference<RandomFlightView> flightView;

    static {
        // Binding to the main looper makes delayed tasks run on the UI thread, whatever thread
        // posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * With a stored priority, loadAd runs at once; without one, LoadGiftAdTask calls loadAd 15
     * seconds later, directly rather than through this method, so it does not poll again.
     */
    public static void retryShowAd() {
        if (PriorityConfig.getPriority() != null) {
            loadAd();
        } else {
            mainHandler.postDelayed(new LoadGiftAdTask(), 15000L); // 15s
        }
    }

    /**
     * dismissed is cleared first so an earlier cancelShow does not block this run; the show task
     * fires after 10 seconds whether or not the load started here has finished.
     */
    public static void startShow(Activity act, int pos, Callback callback) {
        dismissed = false;

        if (!AdManager.getInstance().isLoaded(adId)) {
            loadAd();
        }
        showFlightView(act);
        mainHandler.postDelayed(new ShowGiftBoxTask(pos, act, callback), 10 * 1000L);
    }

    public static boolean isFlightShowing() {
        return flightShowing;
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending task on the shared handler, including
     * a queued LoadGiftAdTask, not only the show task.
     */
    public static void cancelShow(Activity act) {
        dismissed = true;
        mainHandler.removeCallbacksAndMessages(null);
        hideFlightView(act);
    }

    /**
     * Returns true only when the app switch is on and the ad for adId is already loaded. It then
     * shows that ad with the slot, type, count limit and scale captured by the last loadAd. It
     * never starts a load.
     */
    static boolean tryShowGiftAd() {
        if (!SdkCore.getInstance().getConfig().isAppSwitchOn()) {
            EventTracker.logEvent("trigger_fail", new String[]{"giftbox", "app_no_switch"});

        } else if (AdManager.getInstance().isLoaded(adId)) {
            Object ad = AdManager.getInstance().getAd(adId);
            Context ctx = AppContext.get();
            new AdRequest.Builder(ctx, InterstitialDailySentenceActivity.class)
                    .setFullScreen(false)
                    .setAdId(adId)
                    .setUid(userId)
                    .setSlot(adSlot)
                    .setCloseable(true)
                    .setLayoutId(R.layout.commercialize_ad_style_5)
                    .setHeight(DisplayUtils.dpToPx(200.0f))
                    .setCountLimit(adCountLimit)
                    .setAdType(adType)
                    .setSizeScale(adSizeScale)
                    .setPosition("gifbox")
                    .show(ad);
            EventTracker.logEvent("giftbox_show_ad", new String[]{"uid", userId});
            return true;
        }
        return false;
    }

    /**
     * Returns early when the app switch is off, a request is still loading, or adId is already
     * loaded. If the reused request's own id is loaded, it only adopts that id. Otherwise it
     * refreshes the uid and ad settings, updates the limiter and starts a new load, storing the
     * returned id in adId.
     */
    static void loadAd() {
        if (!SdkCore.getInstance().getConfig().isAppSwitchOn()) {
            EventTracker.logEvent("trigger_fail", new String[]{"giftbox", "app_no_switch"});

        } else if ((adRequest == null || !adRequest.isLoading()) && !AdManager.getInstance().isLoaded(adId)) {
            if (adRequest != null && AdManager.getInstance().isLoaded(adRequest.getAdId())) {
                adId = adRequest.getAdId();

            } else {
                Context ctx = AppContext.get();
                if (defaultUserId == null) {
                    defaultUserId = SdkCore.getInstance().getConfig().getDefaultUid();
                    userId = defaultUserId;
                }

                String uid = userId;
                AdConfigProvider.AdConfig config = (AdConfigProvider.AdConfig) AdConfigRegistry.getInstance().getConfig(
                        SdkCore.getInstance().getConfig().getAppKey(), AdConfigProvider.class);
                // Defaults used when there is no config: no freeze time and the largest int as the
                // daily limit.
                long freeze = 0L;
                int limit = Integer.MAX_VALUE;
                if (config != null) {
                    uid = config.resolveUid(uid);
                    if (!TextUtils.equals(uid, userId)) {
                        userId = uid;
                    }
                    // A disabled config returns before any settings, limiter or request change, so
                    // nothing loads.
                    if (!config.isEnabled()) return;

                    freeze = config.getFreezeTime();
                    adType = config.getAdType();
                    limit = config.getDailyLimit();
                    adSlot = config.getSlot();
                    adCountLimit = config.getCountLimit();
                    adSizeScale = config.getSizeScale();
                    RevenueTracker.getInstance().setScale(
                            SdkCore.getInstance().getConfig().getAppKey(), adSizeScale);
                }

                // Created once, using the first launch time; later loads only update its freeze
                // time and daily limit.
                if (frequencyLimiter == null) {
                    frequencyLimiter = new ShowFrequencyLimiter(SdkCore.getInstance()
                            .getFirstLaunchTime(), 0L, freeze);
                }
                frequencyLimiter.setFreezeTime(freeze);
                // limit applies to a 24-hour window, 24 * 60 * 60 * 1000 = 86,400,000 ms.
                frequencyLimiter.setPeriodLimit(limit, 24 * 60 * 60 * 1000L);

                // Listener, app key and position are set only when the request is first built; the
                // uid is set again on every load.
                if (adRequest == null) {
                    adRequest = AdManager.getInstance().newRequest();
                    adRequest.init(ctx, 300, 320);
                    adRequest.setAppKey(SdkCore.getInstance().getConfig().getAppKey());
                    adRequest.setPosition("gifbox");
                    adRequest.setListener(new GiftAdListener());
                }

                adRequest.setUid(uid);
                adId = AdManager.getInstance().load(ctx, adRequest);
                EventTracker.logEvent("giftbox_load_ad", new String[]{"uid", userId, "buyuser",
                        SdkCore.getInstance().getUtmSource(), "adsource", null});
            }
        }
    }

    /**
     * Reuses the cached view while its reference holds. attach and start are skipped when the view
     * already reports that it is showing.
     */
    private static void showFlightView(final Activity act) {
        flightShowing = true;
        RandomFlightView view;
        if (flightView != null && flightView.get() != null) {
            view = flightView.get();
        } else {
            view = new RandomFlightView(act);
            view.setMarginBottom(0.0F);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            flightView = new WeakReference<>(view);
        }

        if (view != null && !view.isShowing()) {
            view.attach(act);
            view.start();
        }
    }

    /**
     * Handles a cleared or never-created view; flightShowing is reset in every case.
     */
    private static void hideFlightView(Activity act) {
        RandomFlightView view = null;
        if (flightView != null) {
            view = flightView.get();
        }

        if (view != null) {
            view.stop();
            view.detach(act);
        }
        flightShowing = false;
    }

    static boolean canShowFlight(Activity act) {
        return false;
    }

    static void showDialog(Activity act) {
        GiftBoxDialog dlg = new GiftBoxDialog(act);
        dlg.show();
    }

    public static class GiftBoxDialog extends BaseDialog {

        View.OnClickListener dismissListener;
        private View closeButton;

        public GiftBoxDialog(Context ctx) {
            super(ctx);
        }

        @Override
        public void init(final Context ctx) {
            super.init(ctx);
            // Uses the no-ad layout when no layout id was set before init.
            if (this.layoutId == 0) {
                this.layoutId = R.layout.giftbox_noad;
            }

            this.setContentView(this.layoutId);
            this.rootView = this.findViewById(R.id.root_view);
            this.closeButton = this.findViewById(R.id.btn_close);
            this.closeButton.setOnClickListener(new DismissClickListener(this));
            View image = this.findViewById(R.id.imageView);
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            // Window width is the screen width minus 20dp; on a 1080px screen at 3x density that
            // is 1080 - 60 = 1020px.
            attributes.width = DisplayUtils.getScreenWidth(ctx) - DisplayUtils.dpToPx(20f);
            this.getWindow().setAttributes(attributes);
            // image keeps a 614:300 aspect ratio inside 15dp side paddings
            int height = (attributes.width - 2 * DisplayUtils.dpToPx(15.0F)) * 300 / 614;
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }

    }

    /**
     * ShowGiftBoxTask calls this only when tryShowGiftAd returns true, not when the dialog is
     * shown instead.
     */
    public interface Callback {
        void onAdShown();
    }
}
