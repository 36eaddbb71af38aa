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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResetLoginTest extends ServerTestBase {

    @Test
    public void badAddressIsRefusedGoodOneLoadsItsOrganisations() {
        LocalPreference.remove(context, "P_SERVER");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idleFor(2100);
        View login = index.findViewById(R.id.activity_index_linear_login);
        login.findViewById(R.id.fragment_login_text_reset).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        MoreOptionActivity more = Robolectric.buildActivity(MoreOptionActivity.class, intent).setup().get();
        TextView address = more.findViewById(R.id.fragment_reset_edit_url);
        View button = more.findViewById(R.id.fragment_reset_button);

        address.setText("http://bad address");
        button.performClick();
        assertEquals("服务器地址格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());

        address.setText(serverUrl() + "/");
        button.performClick();
        waitUntil(more::isFinishing);
        assertEquals("服务器地址设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(serverUrl(), LocalPreference.get(context, "P_SERVER", ""));

        waitUntil(() -> {
            login.findViewById(R.id.fragment_login_relative_group).performClick();
            return popup() != null;
        });
        ListView groups = (ListView) popup().findViewById(R.id.popview_groups_listview_groups);
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals("市第一人民医院", ((Organization) groups.getAdapter().getItem(0)).deptName);
    }
}
