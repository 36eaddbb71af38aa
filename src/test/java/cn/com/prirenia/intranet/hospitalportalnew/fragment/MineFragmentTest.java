/*
 * Tests the mine tab and what it leads to: the profile, about and feedback pages, the terms page
 * on the login screen, logging out by button, by forced-logout broadcast and after a server reset,
 * and that the same broadcast sent by another app changes nothing. main holds the activity of the
 * running test, set by openMine or directly, and tap and mainText both act on it, so main must be
 * set before either is called. assertBackAtLogin is the shared end check for each path that must
 * leave the user at the login screen with push stopped.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.push.service.PushService;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

public class MineFragmentTest extends ServerTestBase {

    /**
     * The main activity under test; tap and mainText read it, so it must be set first.
     */
    private MainActivity main;

    private void openMine(String account, String password) {
        main = login(account, password);
        inFront(main);
        tap(R.id.activity_main_linearlayout_navigation_mine);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // The short idle lets the click's fragment change settle before the next lookup.
        idleFor(100);
    }

    private String mainText(int id) {
        // Searches the whole window, so an id shown in any box of the main activity is found.
        return text(main.getWindow().getDecorView(), id);
    }

    /** The login screen MainActivity opened as it closed. */
    private void assertBackAtLogin() {
        // Waits for the activity to finish, then checks that it started the login action, that the
        // stored login flag is cleared, and that the push service goes away.
        waitUntil(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexActivity.ACTION_LOGIN, next.getAction());
        // The default passed here is false, so a missing P_LOGIN key also passes.
        assertFalse((Boolean) LocalPreference.get(context, "P_LOGIN", false));
        waitUntil(() -> runningService(PushService.class) == null);
    }

    @Test
    public void profileAboutAndFeedback() {
        openMine("zhangwei", "Zw123456");
        tap(R.id.fragment_mine_relativelayout_mineinfo);
        // The profile is expected in box5; its back image must return to the mine view in box3.
        assertTrue(fragmentIn(main, R.id.activity_main_linearlayout_box5) instanceof MineInfoFragment);
        assertEquals("张伟", mainText(R.id.fragment_mineinfo_text_name));
        assertEquals("zhangwei", mainText(R.id.fragment_mineinfo_text_account));
        assertEquals("神经内科", mainText(R.id.fragment_mineinfo_text_dept));
        assertEquals("市第一人民医院", mainText(R.id.fragment_mineinfo_text_group));
        tap(R.id.fragment_mineinfo_image_back);
        assertTrue(shown(main, R.id.activity_main_linearlayout_box3));

        tap(R.id.fragment_mine_relativelayout_about);
        // The about page shows the app's version name.
        assertEquals("1.4.55191", mainText(R.id.fragment_about_text_version));
        main.onBackPressed();
        assertTrue(shown(main, R.id.activity_main_linearlayout_box3));

        tap(R.id.fragment_mine_relativelayout_feedback);
        // Submitting with no text shows a tip instead of sending.
        tap(R.id.fragment_feedback_text_submit);
        assertEquals("请输入反馈内容", mainText(R.id.fragment_feedback_text_tips));
        ((TextView) main.findViewById(R.id.fragment_feedback_edit_feedback)).setText("体温单希望能放大查看。");
        tap(R.id.fragment_feedback_text_submit);
        // After a successful submit the feedback page closes back to the mine view and a toast
        // confirms it.
        waitUntil(() -> shown(main, R.id.activity_main_linearlayout_box3));
        assertEquals("反馈提交成功，谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsPageShowsTheServersTerms() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idleFor(2100);
        index.findViewById(R.id.fragment_login_text_terms).performClick();
        WebView page = popup().findViewById(R.id.popview_terms_webview_content);
        // The terms page loads the about path of the configured server.
        assertEquals(serverUrl() + "/api/things/about", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logoutReturnsToLoginAndStopsPush() {
        openMine("liuna", "Ln123456");
        // The push service must be running first, so that its stop checked after logout is a real
        // change.
        waitUntil(() -> runningService(PushService.class) != null);
        tap(R.id.fragment_mine_linearlayout_logout);
        assertBackAtLogin();
        // Logout also clears the cached current user.
        assertNull(PortalCache.getIns().getCurUser());
    }

    @Test
    public void forcedLogoutReturnsToLogin() {
        main = login("wangfang", "Wf123456");
        inFront(main);
        waitUntil(() -> runningService(PushService.class) != null);
        // Sent from this app's own context, the forced-logout action logs the user out and shows
        // the logout_force string as a toast.
        context.sendBroadcast(new Intent(MainActivity.DataUpdatedReceiver.ACTION_LOGOUT_FORCED));
        assertBackAtLogin();
        assertEquals(context.getString(R.string.logout_force), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineShowsWithNoUserCached() {
        main = login("zhangwei", "Zw123456");
        PortalCache.getIns().clearMemoryCache(); // as when the app's process started anew
        // With no cached user the mine tab must still build and show its logout row.
        tap(R.id.activity_main_linearlayout_navigation_mine);
        assertTrue(shown(main, R.id.fragment_mine_linearlayout_logout));
    }

    @Test
    public void logoutSentByAnotherAppLeavesTheUserIn() throws Exception {
        main = login("wangfang", "Wf123456");
        inFront(main);
        // The same action sent from another app's context must be ignored: the activity keeps
        // running and P_LOGIN stays true.
        otherApp().sendBroadcast(new Intent(MainActivity.DataUpdatedReceiver.ACTION_LOGOUT_FORCED));
        idleFor(100);
        assertFalse(main.isFinishing());
        assertTrue((Boolean) LocalPreference.get(context, "P_LOGIN", false));
    }

    @Test
    public void resetFromMineMovesToTheNewServer() throws Exception {
        // A second server on port 0, which lets the system pick a free port, serving the same data
        // file; the reset points the app at it.
        PortalServer other = new PortalServer(0, "stubs/server/portal-data.json");
        other.start();
        try {
            openMine("zhangwei", "Zw123456");
            tap(R.id.fragment_mine_relativelayout_reset);
            assertTrue(fragmentIn(main, R.id.activity_main_linearlayout_box5) instanceof ResetFragment);
            // The loopback address with the port the second server got; the reset page must store
            // exactly this text as P_SERVER.
            String address = "http://127.0.0.1:" + other.getPort();
            ((TextView) main.findViewById(R.id.fragment_reset_edit_url)).setText(address);
            tap(R.id.fragment_reset_button);
            // Changing server ends the session like the logout button does, after which the new
            // address must be stored and the user cleared.
            assertBackAtLogin();
            assertEquals(address, LocalPreference.get(context, "P_SERVER", ""));
            assertNull(PortalCache.getIns().getCurUser());
        } finally {
            // Stopped in finally so a failing assert does not leave the second server running.
            other.stop();
        }
    }
}
