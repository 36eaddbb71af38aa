/*
 * Covers the password-change form that IndexActivity shows. Local checks answer at once with a
 * toast, a wrong old password comes back from the server, and a successful change makes the new
 * password the one that logs in. When the change starts from the Mine tab, the intent carries
 * ACTION_PASSWORD_EXIT, and a successful change also logs the main screen out.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends ServerTestBase {

    /**
     * Fills the five fields in the order of ids and values, then presses commit. The returned
     * toast is current only for checks made before any request; server replies must be waited for.
     */
    private String submit(View form, String account, String idCard, String oldPwd, String newPwd, String again) {
        int[] ids = {R.id.fragment_password_edit_account, R.id.fragment_password_edit_idCode,
                R.id.fragment_password_edit_oldPwd, R.id.fragment_password_edit_newPwd, R.id.fragment_password_edit_reNewPwd};
        String[] values = {account, idCard, oldPwd, newPwd, again};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.fragment_password_button_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private View passwordScreen(Intent intent) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        // The intent's action decides that the password layout is the one shown.
        assertTrue(shown(index, R.id.activity_index_linear_password));
        return index.findViewById(R.id.activity_index_linear_password);
    }

    @Test
    public void formChecksThenNewPasswordIsTheOneThatWorks() {
        Intent intent = new Intent(context, IndexActivity.class).setAction(IndexActivity.ACTION_PASSWORD)
                .putExtra("organizationName", "市第一人民医院");
        View form = passwordScreen(intent);
        // An account of a single space counts as no account, so the form stops at its first check.
        assertEquals("请输入账号", submit(form, " ", "x", "x", "x", "x"));
        assertEquals("请输入身份证号", submit(form, "chenjie", "", "x", "x", "x"));
        // A five-character new password fails the six-character minimum even though both entries
        // match.
        assertEquals("新密码不能少于6位", submit(form, "chenjie", "440101199001010035", "Cj000000", "12345", "12345"));
        assertEquals("两次输入的新密码不一致", submit(form, "chenjie", "440101199001010035", "Cj000000", "Cj654321", "Cj654322"));

        submit(form, "chenjie", "440101199001010035", "wrong", "Cj654321", "Cj654321");
        // The button is enabled again when the reply is handled, after which the server's
        // wrong-password toast is the latest.
        waitUntil(() -> form.findViewById(R.id.fragment_password_button_commit).isEnabled());
        assertEquals("平台密码不正确", ShadowToast.getTextOfLatestToast());

        submit(form, "chenjie", "440101199001010035", "Cj000000", "Cj654321", "Cj654321");
        waitUntil(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        // Logging in with the new password shows that the change reached the server.
        login("chenjie", "Cj654321");
        assertEquals("chenjie", PortalCache.getIns().getCurUser().getUserId());
    }

    @Test
    public void changeFromMineLogsTheMainScreenOut() {
        MainActivity main = login("wangfang", "Wf123456");
        main.findViewById(R.id.activity_main_linearlayout_navigation_mine).performClick();
        idleFor(100);
        main.findViewById(R.id.fragment_mine_relativelayout_password).performClick();
        // The Mine tab's password row starts IndexActivity with ACTION_PASSWORD_EXIT, and
        // passwordScreen builds that screen from this intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexActivity.ACTION_PASSWORD_EXIT, intent.getAction());

        submit(passwordScreen(intent), "wangfang", "44010119850918004X", "Wf123456", "Wf654321", "Wf654321");
        waitUntil(main::isFinishing);
        // After the change, "P_LOGIN" is false, so the next start would not log in by itself.
        assertFalse((Boolean) LocalPreference.get(context, "P_LOGIN", false));
        // Android hands a broadcast that names a component to that component alone.
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            // Only broadcasts with the forced-logout action are checked, and each must be sent
            // without a component.
            if (MainActivity.DataUpdatedReceiver.ACTION_LOGOUT_FORCED.equals(sent.getAction())) {
                assertNull(sent.getComponent());
            }
        }
    }
}
