/*
 * Lets the app run against a portal server started elsewhere and prints what each reached screen
 * shows. The base setup is replaced so no local server starts or stops, and the server URL comes
 * from a system property. Without an account property, the test reports the splash screen,
 * advances the looper and then reports the login screen. With an account, it logs in through the
 * base flow, pumps the looper for three seconds and reports the main screen. report walks the
 * decor view depth-first and prints each shown text view's text, or its hint when the text is
 * empty.
 */
package cn.com.prirenia.intranet.hospitalportalnew;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host (Robolectric) against a portal server that is already running, and
 * prints the text of the visible views of each screen it reaches:
 * mvn -B test -Dtest=StartApp -Dportal.server=http://127.0.0.1:8080 [-Dportal.account=.. -Dportal.password=..]
 */
public class StartApp extends ServerTestBase {

    @Override
    public void startServer() {
        // Still needed: it saves serverUrl() as the app's server setting and empties the store and
        // caches.
        resetApp();
    }

    @Override
    public void stopServer() {
    }

    @Override
    protected String serverUrl() {
        // Used when -Dportal.server is not given.
        return System.getProperty("portal.server", "http://127.0.0.1:8080");
    }

    @Test
    public void start() {
        String account = System.getProperty("portal.account");
        if (account == null) {
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            report("splash", index);
            idleFor(2100);
            // A further second of looper time after the splash delay, before the login screen is
            // read.
            idleFor(1000);
            report("login", index);
        } else {
            MainActivity main = login(account, System.getProperty("portal.password", ""));
            long end = System.currentTimeMillis() + 3000;
            // The condition only turns true after three seconds, so waitUntil acts as a timed pump
            // of the looper and services; anything over its 15-second limit would fail instead.
            waitUntil(() -> System.currentTimeMillis() > end);
            report("main", main);
        }
    }

    private static void report(String screen, Activity activity) {
        StringBuilder out = new StringBuilder("=== " + screen + " (" + activity.getClass().getSimpleName() + ")\n");
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not shown hides its whole subtree, so returning here skips every child
        // too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty input fields still print their hint, so a blank login form lists its labels.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                out.append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
