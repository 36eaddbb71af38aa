/*
 * Changes the server address through the login screen's reset link and checks that the app then
 * uses the new server. A second PortalServer, with its first organisation renamed, runs alongside
 * the default one. A malformed address is refused at once. A good address is saved without its
 * trailing slash and, once the intent reaches the login screen, organisations load from the new
 * server.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

public class ResetLoginTest extends ServerTestBase {

    @Test
    public void badAddressIsRefusedGoodOneLoadsItsOrganisations() throws Exception {
        // The renamed first organisation is how the test tells which server answered; the finally
        // block stops this server even when an assertion fails.
        PortalServer other = startedServer(0, data -> data.getAsJsonArray("Organizations").get(0)
                .getAsJsonObject().addProperty("Name", "市第二人民医院"));
        try {
            ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
            IndexActivity index = controller.get();
            idleFor(2100);
            skipUpdate();
            ListView groups = organisationPicker(index);
            // Before the reset, the picker lists the first server's organisations.
            assertEquals("市第一人民医院", ((Organization) groups.getAdapter().getItem(0)).deptName);
            groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);

            index.findViewById(R.id.fragment_login_text_reset).performClick();
            Intent intent = shadowOf(index).getNextStartedActivity();
            MoreOptionActivity more = Robolectric.buildActivity(MoreOptionActivity.class, intent).setup().get();
            TextView address = more.findViewById(R.id.fragment_reset_edit_url);
            View button = more.findViewById(R.id.fragment_reset_button);

            // The space makes the address malformed; it is refused without a request, and the
            // button stays usable.
            address.setText("http://bad address");
            button.performClick();
            assertEquals("服务器地址格式不正确", ShadowToast.getTextOfLatestToast());
            assertTrue(button.isEnabled());

            String otherUrl = "http://127.0.0.1:" + other.getPort();
            // The trailing slash is dropped, since "P_SERVER" must hold otherUrl exactly.
            address.setText(otherUrl + "/");
            button.performClick();
            waitUntil(more::isFinishing);
            assertEquals("服务器地址设置成功", ShadowToast.getTextOfLatestToast());
            assertEquals(otherUrl, LocalPreference.get(context, "P_SERVER", ""));

            // The login screen (single task) gets the reset screen's intent back.
            controller.newIntent(shadowOf(more).getNextStartedActivity());
            // newIntent delivered the reset screen's intent to the existing login screen; signIn
            // then returns the name of organisation 0, here the second server's.
            assertEquals("市第二人民医院", signIn(index, "zhangwei", "Zw123456", 0));
            assertEquals("zhangwei", PortalCache.getIns().getCurUser().getUserId());
        } finally {
            other.stop();
        }
    }
}
