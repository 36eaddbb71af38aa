/*
 * Tests the functions grid on the main screen and the BI report page it opens. The checks cover
 * which entries each account sees, which fragment each entry puts into MoreOptionActivity, and how
 * the report web view steps back through its history, reloads its home address and closes. follow
 * replays on the web view shadow the history entry and client callbacks a real link would produce,
 * so the report fragment reacts as it would on a device.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The main screen's function tab and the BI report page it opens. */
public class FunctionsFragmentTest extends ServerTestBase {

    /**
     * The report address expected for the first account; sub-page addresses are built by appending
     * paths to it.
     */
    private static final String BI = "https://bi.example.org/report/neurology";

    private List<String> entries(MainActivity main) {
        // Called with an empty name to bring up the functions tab before the grid is read; its
        // result is dropped.
        openFunction(main, "");
        ViewGroup grid = main.findViewById(R.id.fragment_func_recycler_grid);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every grid child is cast to TextView, so a grid item of any other view type would
            // throw.
            entries.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return entries;
    }

    /** What the web view does when the user follows a link inside the report. */
    private static void follow(WebView web, String url) {
        ShadowWebView shadow = shadowOf(web);
        // The history entry is pushed before the callbacks run so that getUrl and canGoBack
        // already reflect the new page when the client reacts.
        shadow.pushEntryToHistory(url);
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, url, null);
        client.doUpdateVisitedHistory(web, url, false);
        client.onPageFinished(web, url);
    }

    @Test
    public void gridOpensEachFunctionInMoreOption() {
        MainActivity main = login("zhangwei", "Zw123456");
        assertEquals(Arrays.asList("在院患者", "BI报表", "卒中就诊", "更多"), entries(main));
        assertTrue(fragmentIn(openFunction(main, "在院患者"), R.id.activity_more_frame_content) instanceof PatientFragment);
        assertTrue(fragmentIn(openFunction(main, "BI报表"), R.id.activity_more_frame_content) instanceof ReportFragment);
        assertTrue(fragmentIn(openFunction(main, "卒中就诊"), R.id.activity_more_frame_content) instanceof StrokeFragment);
        // The more entry is expected to start no MoreOptionActivity, so openFunction gives null.
        assertNull(openFunction(main, "更多"));
    }

    @Test
    public void noBiEntryWithoutBiAddress() {
        assertEquals(Arrays.asList("在院患者", "卒中就诊", "更多"), entries(login("liuna", "Ln123456")));
    }

    @Test
    public void reportLoadsBiAddressBackStepsThroughHistoryHomeReloads() {
        MoreOptionActivity report = openFunction(login("zhangwei", "Zw123456"), "BI报表");
        WebView web = report.findViewById(R.id.fragment_report_webview);
        View back = report.findViewById(R.id.fragment_report_image_back);
        assertEquals(BI, shadowOf(web).getLastLoadedUrl());
        // Following the home address alone leaves one history entry, so the back image must stay
        // hidden.
        follow(web, BI);
        assertFalse(back.isShown());
        follow(web, BI + "/wards");
        follow(web, BI + "/wards/W01");
        // checkedPerformClick fails unless the view is shown and enabled, so this also proves the
        // back image appeared after the two sub-pages.
        shadowOf(back).checkedPerformClick();
        assertEquals(BI + "/wards", web.getUrl());
        // System back steps one entry like the back image; back on the home page the image hides
        // again and the activity stays open.
        report.onBackPressed();
        assertEquals(BI, web.getUrl());
        assertFalse(back.isShown());
        assertFalse(report.isFinishing());

        follow(web, BI + "/beds");
        // Home reloads the address instead of stepping back; once that reload is followed there is
        // no history left, so the next back press finishes the activity.
        shadowOf((View) report.findViewById(R.id.fragment_report_image_home)).checkedPerformClick();
        assertEquals(BI, shadowOf(web).getLastLoadedUrl());
        follow(web, BI);
        assertFalse(web.canGoBack());
        report.onBackPressed();
        assertTrue(report.isFinishing());
    }
}
