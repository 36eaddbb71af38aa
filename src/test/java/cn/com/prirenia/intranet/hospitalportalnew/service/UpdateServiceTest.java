/*
 * Runs the start-up version check that IndexActivity starts in UpdateService, against the test
 * server. A newer served version shows an update popup whose button opens the download link. A
 * current version shows nothing, and an offer broadcast from another app shows nothing either.
 */
package cn.com.prirenia.intranet.hospitalportalnew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.VersionCheck;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateServiceTest extends ServerTestBase {

    /** Starts the app and lets the update check it starts run to its end. */
    private IndexActivity startAndCheck() {
        // The check counts as finished only once the service exists and has stopped itself, so its
        // result has already been handled.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idleFor(2100);
        waitUntil(() -> runningService(UpdateService.class) != null
                && shadowOf(runningService(UpdateService.class)).isStoppedBySelf());
        return index;
    }

    @Test
    public void newerVersionIsOfferedAndNowOpensItsDownload() {
        // Both storage permissions are granted before the app starts and the check runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        IndexActivity index = startAndCheck();
        waitUntil(() -> popup() != null && popup().findViewById(R.id.popview_update_button_update_now) != null);
        // The popup shows the served release notes as one string.
        assertEquals("1. 体温单支持多次住院切换；2. 修复消息转发后未读状态不更新的问题。",
                text(popup(), R.id.popview_update_text_updates));
        popup().findViewById(R.id.popview_update_button_update_now).performClick();
        // The update-now button starts an ACTION_VIEW intent whose data is the download URL.
        Intent download = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example.org/portal/portal-1.4.6.apk", download.getDataString());
    }

    @Test
    public void sameVersionShowsNothingNorAnotherAppsOffer() throws Exception {
        // currentVersion makes the served version match the app's, so the check ends with no
        // popup.
        useData(ServerTestBase::currentVersion);
        startAndCheck();
        idleFor(100);
        assertNull(popup());

        VersionCheck offer = new VersionCheck();
        offer.downUrl = "https://download.example.org/portal/portal-1.4.6.apk";
        // The offer comes from otherApp() with a download URL set, and still no popup appears.
        otherApp().sendBroadcast(new Intent(UpdateService.ACTION_VERSION_UPDATED).putExtra("VersionCheck", offer));
        idleFor(100);
        assertNull(popup());
    }
}
