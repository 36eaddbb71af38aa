/*
 * Exercises password login from the login form against the test server. A good login starts
 * MainActivity with its message screen and the push service, and a bad or unreadable reply leaves
 * the form usable with a toast. One account is sent to the password-change screen, and a saved
 * login logs in again at the next start. fillLogin builds a fresh IndexActivity and submits the
 * form, and each test then waits for a started intent or a toast.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.push.service.PushService;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.MessageFragment;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    /**
     * Set by fillLogin and read by the tests after the login click.
     */
    private IndexActivity index;
    private View form;

    /** Starts the app and fills the login form, choosing the first organisation. */
    private void fillLogin(String account, String password) {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The 2100 ms of idling comes before the login form is read, as in the other tests that
        // start IndexActivity.
        idleFor(2100);
        form = index.findViewById(R.id.activity_index_linear_login);
        ListView groups = organisationPicker(index);
        // The click needs a row view, so the adapter builds one for position 0 with no recycled
        // view.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        ((TextView) form.findViewById(R.id.fragment_login_edit_account)).setText(account);
        ((TextView) form.findViewById(R.id.fragment_login_edit_password)).setText(password);
        form.findViewById(R.id.fragment_login_button_login).performClick();
    }

    @Test
    public void loginOpensMessagesAndStartsPush() {
        fillLogin("zhangwei", "Zw123456");
        // Robolectric only records started intents, so the test waits for one, checks it, and
        // builds MainActivity from it itself.
        waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张伟", PortalCache.getIns().getCurUser().getUserName());
        assertTrue((Boolean) LocalPreference.get(context, "P_LOGIN", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(fragmentIn(main, R.id.activity_main_linearlayout_box1) instanceof MessageFragment);
        assertTrue(shown(main, R.id.activity_main_linearlayout_box1));
        // The push service may not be running yet when the main screen is built, so it is polled
        // for.
        waitUntil(() -> runningService(PushService.class) != null);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndFormStaysUsable() throws Exception {
        fillLogin("zhangwei", "wrong-pass");
        // The button is enabled again once the reply is handled, which marks when the toast and
        // form state can be checked.
        waitUntil(() -> form.findViewById(R.id.fragment_login_button_login).isEnabled());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", ((TextView) form.findViewById(R.id.fragment_login_button_login)).getText().toString());
        assertTrue(form.findViewById(R.id.fragment_login_edit_password).isEnabled());
        assertNull(PortalCache.getIns().getCurUser());
        assertNull(shadowOf(index).getNextStartedActivity());

        // A reply without a user the app can read (an account with no department) fails the same way.
        useData(data -> data.getAsJsonArray("Users").get(0).getAsJsonObject().add("Depts", new JsonArray()));
        ((TextView) form.findViewById(R.id.fragment_login_edit_password)).setText("Zw123456");
        // The first user's "Depts" is now an empty array, and the same form is submitted again
        // with the right password.
        form.findViewById(R.id.fragment_login_button_login).performClick();
        waitUntil(() -> form.findViewById(R.id.fragment_login_button_login).isEnabled());
        // The message differs from the wrong-password one, but the form returns to the same state
        // and no user is cached.
        assertEquals("发生未知错误！", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", ((TextView) form.findViewById(R.id.fragment_login_button_login)).getText().toString());
        assertNull(PortalCache.getIns().getCurUser());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void codeOneLeadsToPasswordScreen() {
        fillLogin("chenjie", "Cj000000");
        waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent next = shadowOf(index).getNextStartedActivity();
        // chenjie's reply leads to IndexActivity with ACTION_PASSWORD, carrying the chosen
        // organisation's name, and the account is saved under "P_ACCOUNT".
        assertEquals(IndexActivity.ACTION_PASSWORD, next.getAction());
        assertEquals("市第一人民医院", next.getStringExtra("organizationName"));
        assertEquals("chenjie", LocalPreference.get(context, "P_ACCOUNT", ""));
    }

    @Test
    public void savedLoginLogsInAgainAtStart() {
        fillLogin("wangfang", "Wf123456");
        // getNextStartedActivity pops the intent, leaving the queue empty for the next screen's
        // check.
        waitUntil(() -> shadowOf(index).getNextStartedActivity() != null);
        // Only the memory cache is cleared, so the next start can log in again only from what was
        // saved in preferences.
        PortalCache.getIns().clearMemoryCache();

        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idleFor(2100);
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wangfang", PortalCache.getIns().getCurUser().getUserId());
        assertFalse(shown(again, R.id.activity_index_linear_login));

        // A saved login whose password cannot be read leads to the login screen.
        LocalPreference.remove(context, "P_USERPASSWORD");
        // Without "P_USERPASSWORD", this start stays on the login form instead of starting
        // MainActivity.
        IndexActivity third = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idleFor(2100);
        assertTrue(shown(third, R.id.activity_index_linear_login));
    }
}
