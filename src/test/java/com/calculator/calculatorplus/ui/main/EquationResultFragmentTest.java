/*
 * Shows EquationResultFragment over a real MainActivity and checks its dialog: the equations and
 * brace shown, the rendered result switching between fraction and decimal, the banner filled, and
 * the return button dismissing it. show() idles the main looper so the fragment can be found by
 * its tag, and renderedResult then moves the clock past the delayed reveal. When no form of the
 * result is valid the fragment toasts and removes itself, leaving nothing under the tag.
 */
package com.calculator.calculatorplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calculator.calculatorplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EquationResultFragmentTest {

    /**
     * A fresh activity and fragment manager per test, from setUp, so a fragment left by one test
     * never reaches another.
     */
    private MainActivity activity;
    private FragmentManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = activity.getSupportFragmentManager();
    }

    private Dialog show(String fraction, String decimal, String... equations) {
        EquationResultFragment.showResult(manager, 300f, fraction, decimal, equations);
        // Runs the posted fragment transaction so the lookup below can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        EquationResultFragment fragment = (EquationResultFragment) manager.findFragmentByTag("EquationResultFragment");
        // Null when the fragment has already removed itself, as in the no-root case.
        return fragment == null ? null : fragment.getDialog();
    }

    // Entrance animation, slide, render delay and reveal.
    private static String renderedResult(Dialog dialog) {
        // Three seconds covers every delayed step listed above; the VISIBLE check then proves the
        // reveal has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View mathView = dialog.findViewById(R.id.mv_result);
        assertEquals(View.VISIBLE, mathView.getVisibility());
        // The result is HTML loaded into the WebView, so the tests look for its $$ block instead
        // of comparing the whole page.
        return shadowOf((android.webkit.WebView) mathView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsEquationsResultToggleAndBannerThenReturnDismisses() {
        Dialog dialog = show("x=\\frac{1}{2}", "x=0.5", "2x=1", "y=3");
        assertEquals("2x=1", ((TextView) dialog.findViewById(R.id.tv_first_equation)).getText().toString());
        assertEquals("y=3", ((TextView) dialog.findViewById(R.id.tv_second_equation)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_brace).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_change_mode).getVisibility());

        // With both forms valid the fraction shows first; the toggle click then switches to the
        // decimal.
        assertTrue(renderedResult(dialog).contains("$$x=\\frac{1}{2}$$"));
        dialog.findViewById(R.id.iv_change_mode).performClick();
        assertTrue(renderedResult(dialog).contains("$$x=0.5$$"));
        // Once revealed, the banner container holds at least one view.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.ad_content_layout)).getChildCount() > 0);

        dialog.findViewById(R.id.iv_return).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(manager.findFragmentByTag("EquationResultFragment"));
    }

    @Test
    public void decimalOnlyResultKeepsDecimalModeWithoutToggle() {
        Dialog dialog = show(activity.getString(R.string.no_root), "x=0.5", "2x=1");
        // The no_root text as the fraction marks that form unusable, so the toggle is gone and the
        // decimal shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_change_mode).getVisibility());
        assertTrue(renderedResult(dialog).contains("$$x=0.5$$"));
    }

    @Test
    public void noValidResultToastsNoRootAndDismisses() {
        // With not_find_root as the decimal too, neither form is valid: the fragment toasts
        // no_root and removes itself, so show returns null.
        show(activity.getString(R.string.no_root), activity.getString(R.string.not_find_root), "x^2=-1");
        assertEquals(activity.getString(R.string.no_root), ShadowToast.getTextOfLatestToast());
        assertNull(manager.findFragmentByTag("EquationResultFragment"));
    }
}
