/*
 * Shows one or two equations and their solution as rendered math in a full-screen dialog, with a
 * toggle between fraction and decimal forms and a banner ad. showResult packs everything into
 * arguments; onCreate reads them, resolveResultModes drops results that carry a no-root message,
 * formats the rest and picks the mode, and an ad request starts. onCreateDialog wires the views
 * and fades the scrim in: the equations appear when the fade starts, and when it ends the result
 * panel slides up, the result renders and the ad is shown. The shared resultLoading flag blocks
 * toggling and re-rendering until the MathView page has finished. animationDone decides whether an
 * ad that loads late is shown at once or left for the fade's end.
 */
package com.calculator.calculatorplus.ui.main;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.nativead.core.ui.view.AdViewWrapper;
import com.adsdk.nativead.core.ui.view.BaseNativeAdView;
import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.ad.AdLoader;
import com.calculator.calculatorplus.umeng.Analytics;
import com.calculator.calculatorplus.util.DisplayUtils;
import com.calculator.calculatorplus.util.formatter.ResultFormatter;
import com.ox.component.AppContext;
import com.ox.component.utils.ScreenUtils;
import com.ox.component.utils.thread.ThreadPool;
import com.daltarel.sdk.ad.AdIntentFactory;
import com.daltarel.sdk.ad.AdManager;
import com.daltarel.sdk.ad.thirdparty.TransparentBackgroundAd;
import com.daltarel.sdk.util.CubicBezierInterpolator;
import com.daltarel.sdk.util.TaskScheduler;

import io.github.kexanie.library.MathView;

public class EquationResultFragment extends DialogFragment {

    private TextView firstEquationView, secondEquationView;
    private MathView mathView;

    private View titleLayout, changeModeView, braceImage, equationContainer, middleLayout;
    private ImageView returnButton;

    /**
     * fractionMode picks which string refreshResult renders; animationDone turns true when the
     * scrim fade ends and lets the ad listener show a late ad right away.
     */
    private boolean fractionMode, animationDone;
    /**
     * Each is true when its result string contains neither no-root message; the mode toggle stays
     * hidden unless both are true.
     */
    private boolean hasFractionResult, hasDecimalResult;

    private String[] equations;
    private String fractionResult, decimalResult;

    /**
     * Read from the arguments, but adjustLayout recomputes it in every branch, both from initViews
     * and on configuration change, and only that value sizes the container.
     */
    private float equationHeight;

    /**
     * Set by refreshResult and cleared once the MathView page finishes, so taps and delayed
     * refreshes can't start a second render.
     */
    private boolean resultLoading;

    /**
     * Id reported by the loader after a load, null after a failure or release; showAd does nothing
     * while it is empty.
     */
    private String adPlacement;
    private AdViewWrapper adBannerView;
    private ViewGroup adContainer;
    private AdLoader adLoader;

    public EquationResultFragment() {
        animationDone = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is restored from the saved state, fraction mode on a fresh start. When only one
        // result is valid, resolveResultModes then picks that result's mode.
        fractionMode = savedInstanceState == null || savedInstanceState.getBoolean("FractionMode", true);
        Bundle args = getArguments();
        if (args != null) {
            // The default is 200dp in pixels; Bundle.getString falls back to "" when a result was
            // stored as null, so the checks below never see null.
            equationHeight = args.getFloat(ARGS_EQUATION_HEIGHT, ScreenUtils.dpToPx(200f));
            equations = args.getStringArray(ARGS_EQUATION);
            fractionResult = args.getString(ARGS_RESULT_FRACTION, "");
            decimalResult = args.getString(ARGS_RESULT_DECIMAL, "");
            // Runs after both strings are read because it formats them and may override the
            // restored mode; with no valid result it dismisses and shows a toast.
            resolveResultModes();
        }
        Analytics.logEvent("equation_result_page");

        // Starting the request here gives the ad time to load before the entrance animation ends.
        loadAd();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_ActivityDialogStyle);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_equation_result, null);
        dialog.setContentView(rootView);
        // Views must be bound before the animation starts, since its listener uses returnButton
        // and middleLayout.
        initViews(rootView);
        playEntranceAnimation(rootView);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Transparent window at full size, so the layout's own scrim forms the background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("FractionMode", fractionMode);
    }

    private void initViews(View rootView) {
        titleLayout = rootView.findViewById(R.id.layout_title);
        changeModeView = rootView.findViewById(R.id.iv_change_mode);
        changeModeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flipping the mode while a render is pending would leave fractionMode out of step
                // with the text shown, because refreshResult would return early.
                if (resultLoading) {
                    return;
                }
                fractionMode = !fractionMode;
                refreshResult();
            }

        });
        // With only one valid result there is nothing to switch to.
        if (!hasFractionResult || !hasDecimalResult) {
            changeModeView.setVisibility(View.GONE);
        }

        returnButton = rootView.findViewById(R.id.iv_return);
        returnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Allows closing even after the activity has saved its state.
                dismissAllowingStateLoss();
            }

        });
        equationContainer = rootView.findViewById(R.id.rl_equation_container);
        braceImage = rootView.findViewById(R.id.img_brace);
        firstEquationView = rootView.findViewById(R.id.tv_first_equation);
        secondEquationView = rootView.findViewById(R.id.tv_second_equation);
        middleLayout = rootView.findViewById(R.id.rl_middle);
        mathView = rootView.findViewById(R.id.mv_result);
        adContainer = rootView.findViewById(R.id.ad_content_layout);

        // The MathView stays hidden while its page renders; the reveal and the clearing of
        // resultLoading are handed to TaskScheduler once the page finishes.
        mathView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TaskScheduler.schedule(new Runnable() {

                    @Override
                    public void run() {
                        resultLoading = false;
                        mathView.setVisibility(View.VISIBLE);
                    }

                }, 500, 1);
            }

        });

        // On down the parents are told not to intercept, so drags scroll the rendered math; on up
        // they may intercept again. The event still reaches the view, and returning true consumes
        // it.
        mathView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }

        });

        // Sizes the equation area from the current orientation before the first layout.
        adjustLayout(getContext().getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayout(newConfig);
    }

    public void adjustLayout(Configuration configuration) {
        ViewGroup.LayoutParams params = equationContainer.getLayoutParams();
        // The real screen height includes system decorations and the display height excludes them.
        // If they differ, the navigation bar takes space and a smaller share is subtracted.
        int realHeight = DisplayUtils.getRealScreenHeight(getActivity());
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DisplayUtils.hasNavigationBar(getContext())){
                if (displayHeight != realHeight) {
                    // Example: real height 1920, 35dp = 105px and screen height 1920 gives
                    // 1920 - 105 - 1092 = 723px. The 0.6125 branch gives 1920 - 105 - 1176 = 639px.
                    equationHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(35f) - (int) (realHeight * 0.56875);
                } else {
                    equationHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(35f) - (int) (realHeight * 0.6125);
                }
            }else{
                equationHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(35f) - (int) (realHeight * 0.6125);
            }
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            // In landscape the area fills the screen minus MainActivity.panelHeight, and the title
            // bar is hidden.
            equationHeight = ScreenUtils.getScreenHeight() - MainActivity.panelHeight;
            titleLayout.setVisibility(View.GONE);
        }
        // The height is cut to whole pixels, e.g. 723.6 becomes 723.
        params.height = (int) equationHeight;
        equationContainer.setLayoutParams(params);
    }

    private void playEntranceAnimation(View rootView) {
        View scrimView = rootView.findViewById(R.id.bg_equation_result);
        // The scrim starts fully transparent and fades in over 600 ms, accelerating toward the
        // end.
        scrimView.setAlpha(0f);
        scrimView.animate()
                .alpha(1f)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animationDone = false;
                        // Equation text is filled in as the fade begins, so it appears along with
                        // the scrim.
                        showEquations();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationDone = true;
                        returnButton.setImageResource(R.drawable.icon_back);
                        middleLayout.setVisibility(View.VISIBLE);
                        int px = ScreenUtils.getScreenHeight();
                        // Offsetting by screen height minus current top puts the panel just below
                        // the screen: with height 1920 and top 600 it starts 1320 px lower, then
                        // slides to 0 over 500 ms.
                        middleLayout.setTranslationY(px - middleLayout.getY());
                        middleLayout.animate()
                                .translationY(0f)
                                .setDuration(500)
                                .start();
                        // The render waits 500 ms, the length of the slide, so it begins once the
                        // panel is in place.
                        ThreadPool.runDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshResult();
                            }

                        }, 500);
                        // If no ad has loaded yet this returns, and the load listener shows it
                        // later because animationDone is now true.
                        showAd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                })
                .start();
    }

    /**
     * A null or empty array leaves the views unchanged; the brace and second line appear only for
     * two or more equations, and entries past the second are ignored.
     */
    private void showEquations() {
        if (equations != null) {
            if (equations.length > 0) {
                firstEquationView.setText(equations[0]);
            }
            if (equations.length > 1) {
                braceImage.setVisibility(View.VISIBLE);
                secondEquationView.setVisibility(View.VISIBLE);
                secondEquationView.setText(equations[1]);
            }
        }
    }

    /**
     * Hiding the MathView before setting text means it reappears only after the onPageFinished
     * handler runs for the new content.
     */
    private void refreshResult() {
        if (resultLoading) {
            return;
        }
        resultLoading = true;
        mathView.setVisibility(View.GONE);
        if (fractionMode) {
            mathView.setText(fractionResult);
        } else {
            mathView.setText(decimalResult);
        }
    }

    /**
     * Only valid results are formatted. When exactly one is valid the mode is forced to it; when
     * both are valid the restored or default mode is kept.
     */
    private void resolveResultModes() {
        hasFractionResult = !hasRootError(fractionResult);
        hasDecimalResult = !hasRootError(decimalResult);

        if (hasDecimalResult) {
            decimalResult = ResultFormatter.format(decimalResult);
            decimalResult = formatMatrixText(decimalResult);
        }
        if (hasFractionResult) {
            fractionResult = ResultFormatter.format(fractionResult);
            fractionResult = formatMatrixText(fractionResult);
        }

        if (!hasFractionResult || !hasDecimalResult) {
            if (hasDecimalResult) {
                fractionMode = false;
            }
            if (hasFractionResult) {
                fractionMode = true;
            }
        }

        // With no valid result the dialog is closed at once; any Throwable from dismissing or from
        // the toast is swallowed so onCreate can finish.
        if(!hasFractionResult && !hasDecimalResult) {
            try {
                dismissAllowingStateLoss();
                Toast.makeText(getContext(), R.string.no_root, Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
            }
        }
    }

    // Drops repeated lines and the line break right before "\end{array}".
    private String formatMatrixText(String text) {
        // The first line seeds the builder; each line is then appended only if it isn't already a
        // substring of the built text, so "a\nb\na" becomes "a\nb".
        String[] arrays = text.split("\n");
        StringBuilder sb = new StringBuilder(arrays[0]);
        for (String it : arrays) {
            int index = sb.indexOf(it);
            if (index == -1) {
                sb.append("\n").append(it);
            }
        }
        int endIndex = sb.indexOf("\\end{array}");
        // The two characters just before the character that precedes "\end{array}" are checked for
        // the row break "\\", e.g. "x=1 \\\n\end{array}" becomes "x=1 \n\end{array}".
        if (endIndex != -1 && "\\\\".equals(sb.subSequence(endIndex - 3, endIndex - 1))) {
            sb.delete(endIndex - 3, endIndex - 1);
        }
        return sb.toString();
    }

    /**
     * Both localized messages are matched as substrings anywhere in the result.
     */
    private boolean hasRootError(String result) {
        return result.contains(getString(R.string.no_root)) || result.contains(getString(R.string.not_find_root));
    }

    private static final String ARGS_EQUATION_HEIGHT = "ARGS_EQUATION_HEIGHT";
    private static final String ARGS_EQUATION = "ARGS_EQUATION";
    private static final String ARGS_RESULT_FRACTION = "ARGS_RESULT_FRACTION";
    private static final String ARGS_RESULT_DECIMAL = "ARGS_RESULT_DECIMAL";

    /**
     * A null manager makes this a no-op; the varargs equations travel as a string array and the
     * dialog is added under a fixed tag.
     */
    public static void showResult(FragmentManager manager, float equationHeight, String fractionResult, String decimalResult, String... equations) {
        if (manager == null) {
            return;
        }

        final EquationResultFragment dialogFragment = new EquationResultFragment();
        Bundle args = new Bundle();
        args.putFloat(ARGS_EQUATION_HEIGHT, equationHeight);
        args.putStringArray(ARGS_EQUATION, equations);
        args.putString(ARGS_RESULT_FRACTION, fractionResult);
        args.putString(ARGS_RESULT_DECIMAL, decimalResult);
        dialogFragment.setArguments(args);
        dialogFragment.show(manager, "EquationResultFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad resources are tied to the view, so they are freed with it.
        releaseAd();
    }

    private void loadAd() {
        // Skips a new request when AdManager already reports the current placement as loaded.
        if(AdManager.getInstance().isLoaded(adPlacement)) {
            return;
        }

        Context context = AppContext.get();
        // The loader is created once and kept until releaseAd clears it.
        if (adLoader == null) {
            adLoader = new AdLoader("equation_result", "YOUR_AD_UNIT_ID", 0);
        }

        final AdManager.AdRequest request = AdManager.getInstance().newRequest();
        // One request for the "equation_result" placement lists many ad formats; the loader
        // returns whichever it fills.
        request.setPlacement("equation_result").addBannerAd(context, 300, 50).addNativeAd(context).addNativeExpress(context, 300, 80)
                .addInterstitialAd(context, 300, 80).addVideoAd(context).addSplashAd(context).addRewardedAd(context)
                .addFullScreenAd(context).addRemote(context);

        adLoader.setListener(new AdLoader.AdListener() {
            @Override
            public void onAdLoaded(String placement) {
                // releaseAd nulls adLoader, so a callback arriving after the view is destroyed
                // does nothing.
                if (adLoader != null) {
                    adPlacement = adLoader.getAdId();
                    if (adPlacement != null) {
                        // Before the fade ends the ad is only recorded; onAnimationEnd shows it.
                        if (animationDone && adContainer != null) {
                            showAd();
                        }
                    } else {
                        // A load without an id frees what the request reserved under its
                        // placement.
                        AdManager.getInstance().releaseAd(request.getPlacement());
                    }
                }
            }

            @Override
            public void onAdClicked(String placement) {
            }

            @Override
            public void onAdFailed(String placement) {
                // Clearing the id makes any later showAd call return early.
                adPlacement = null;
            }

            @Override
            public void onAdClosed(String placement) {
            }
        });
        adLoader.load(request);
    }

    private void releaseAd() {
        // The id is released and cleared before the loader, so later calls find nothing to show.
        AdManager.getInstance().releaseAd(adPlacement);
        adPlacement = null;
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
    }

    private void showAd() {
        if(TextUtils.isEmpty(adPlacement)) {
            return;
        }
        // A missing ad object for the id ends the call without adding views.
        Object object = AdManager.getInstance().getAd(adPlacement);
        if (object == null) {
            return;
        }
        Intent intent = AdIntentFactory.createIntent(adPlacement, object);

        // The wrapper is built once and rebound with each new ad intent.
        if (adBannerView == null) {
            adBannerView = AdViewWrapper.create(R.layout.ad_banner_view, null);
        }
        adBannerView.bind(intent);

        View adView = adBannerView.getAdView(true, true);
        adContainer.addView(adView);

        BaseNativeAdView nativeAdView = adBannerView.getNativeAdView();
        // Ads of the transparent-background type drop the native view's background so the dialog
        // shows through.
        if (nativeAdView.getThirdPartyAd() instanceof TransparentBackgroundAd) {
            nativeAdView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The control point's y of 1.06 makes the slide overshoot slightly before settling.
        CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.0, 1.06, 0.73, 1.0);
        // The container slides in horizontally from one full width to the right to its place, over
        // 800 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(800);
        animation.setInterpolator(interpolator);
        adContainer.startAnimation(animation);
    }

}
