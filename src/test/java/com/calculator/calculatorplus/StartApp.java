/*
 * Runs the app's real start under Robolectric and prints it. The @BeforeClass step reads the
 * settings file, takes host and port from its statistics server URL and starts a server there.
 * start() then builds MainActivity, prints its view tree and the events so far, and for each
 * requested action triggers it, idles the main looper, builds and prints any in-app activity it
 * started, and prints new events and received records. eventsShown and recordsShown carry over
 * between printEvents calls, so each print shows only what is new.
 */
package com.calculator.calculatorplus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calculator.calculatorplus.evaluator.latextransfer.ConverterFactory;
import com.calculator.calculatorplus.evaluator.latextransfer.LatexTransfer;
import com.calculator.calculatorplus.ui.main.EquationResultFragment;
import com.calculator.calculatorplus.ui.main.MainActivity;
import com.daltarel.giftbox.GiftBoxManager;
import com.daltarel.sdk.SdkConfig;
import com.flurry.android.FlurryAgent;
import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.pelrarel.statistic.server.StatisticsServerStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: `mvn -q test -Dtest=StartApp` runs the Application and
 * MainActivity and prints what the screen shows. -Dactions=a,b,... then does what a user or the
 * system would, printing the screen and the events logged after each: latex=TEXT (convert it),
 * equation (the result dialog), gift (the gift box), screen_off, screen_on, user_present,
 * wifi_scan (the system's scan results), push_url=URL (a push message clicked). The statistics
 * server stand-in listens at the settings' statistics_server address and the records it received
 * are printed too. Not a test: the name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static StatisticsServerStub server;
    /**
     * Counts of events and records already printed; printEvents advances them so the next call
     * starts after them.
     */
    private int eventsShown;
    private int recordsShown;

    @BeforeClass
    public static void startStatisticsServer() throws Exception {
        Properties settings = new Properties();
        // A relative path, resolved against the working directory, so the run must start in the
        // module's directory; a missing file throws and start never runs.
        try (InputStream in = new FileInputStream("src/main/res/raw/settings.properties")) {
            settings.load(in);
        }
        // Only host and port are used; a URL without an explicit port gives getPort() -1, which
        // InetSocketAddress rejects with IllegalArgumentException.
        URL url = new URL(new SdkConfig(settings).getStatisticsServer());
        server = new StatisticsServerStub(new InetSocketAddress(url.getHost(), url.getPort()));
    }

    @AfterClass
    public static void stopStatisticsServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its Application
        // has been created by the time it is read below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = activity.getApplication();
        // Runs tasks the start posted to the main looper, so the printed screen includes what they
        // change.
        ShadowLooper.idleMainLooper();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ", keypad panel " + MainActivity.panelHeight + " px high:");
        print(activity.getWindow().getDecorView(), "  ");
        printEvents();
        // An unset property gives an empty string, whose split yields one empty item; that item
        // and any from doubled commas are skipped below.
        for (String action : System.getProperty("actions", "").split(",")) {
            if (action.isEmpty()) {
                continue;
            }
            System.out.println("== " + action);
            // Without '=' indexOf gives -1 and value is the whole action; for latex=1+2 it is 1+2.
            // Only the latex and push_url branches read it.
            String value = action.substring(action.indexOf('=') + 1);
            if (action.startsWith("latex=")) {
                LatexTransfer transfer = ConverterFactory.create(value);
                transfer.convert();
                System.out.println("  " + transfer.getLatex());
            } else if (action.equals("equation")) {
                EquationResultFragment.showResult(activity.getSupportFragmentManager(), 0f,
                        "x=\\frac{1}{2}", "x=0.5", "2x=1", "y=3");
                // Moves the looper clock three seconds so tasks the dialog posted with delays up
                // to that run before its views are printed.
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EquationResultFragment");
                print(dialog.getDialog().getWindow().getDecorView(), "  ");
            } else if (action.equals("gift")) {
                GiftBoxManager.startShow(activity, -1, null);
                // Eleven seconds covers the ten-second wait before the gift box's ad activity
                // starts, as GiftBoxManagerTest shows.
                ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            } else if (action.startsWith("screen_") || action.equals("user_present")) {
                // The action names the broadcast: screen_off becomes
                // android.intent.action.SCREEN_OFF, user_present becomes
                // android.intent.action.USER_PRESENT.
                app.sendBroadcast(new Intent("android.intent.action." + action.toUpperCase()));
            } else if (action.equals("wifi_scan")) {
                app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            } else if (action.startsWith("push_url=")) {
                HashMap<String, String> data = new HashMap<>();
                data.put("url", value);
                FlurryMarketingModule.click(new FlurryMessage(1, "push", data));
            }
            // Runs what the action posted before looking for started activities.
            ShadowLooper.idleMainLooper();
            Intent started;
            // getNextStartedActivity removes each intent it returns, so this loop drains every
            // start the action caused and the next action sees only its own.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("  started " + started);
                // Intents with no explicit component, or aimed at another package, are only
                // printed; in-app ones are built with their intent and their screen printed.
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    Activity shown = Robolectric.buildActivity(
                            Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                    print(shown.getWindow().getDecorView(), "    ");
                }
            }
            printEvents();
        }
    }

    private void printEvents() throws InterruptedException {
        // Gives the statistics thread time to log before the list is read; anything logged later
        // appears at the next call.
        Thread.sleep(300);
        java.util.List<FlurryAgent.LoggedEvent> events = FlurryAgent.getLoggedEvents();
        for (; eventsShown < events.size(); eventsShown++) {
            System.out.println("  event " + events.get(eventsShown));
        }
        java.util.List<String> records = server.getRecords();
        for (; recordsShown < records.size(); recordsShown++) {
            System.out.println("  statistics server received " + records.get(recordsShown));
        }
    }

    private static void print(View view, String indent) {
        // Invisible or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // For a WebView that has loaded data with a base URL, that data is printed in place of
        // text.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            text = " " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        // Views with neither text nor id are not printed, but their children still are, one indent
        // deeper.
        if (!text.isEmpty() || view.getId() != View.NO_ID) {
            // getResourceEntryName gives the bare name, e.g. tv_first_equation for
            // R.id.tv_first_equation.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
