/*
 * Drives the contacts screen of the main activity against the test server. The screen is reached
 * from the mine tab and lists departments and their contacts, highlighting the chosen department.
 * From there a contact's number is dialled, the search popup finds contacts by name, pinyin, phone
 * number or initials, and a found contact opens a chat. A second test checks that contacts loaded
 * in one session are still offered by the forward picker after a fresh login with the server
 * stopped. openContacts is the shared route in, and each of its taps is followed by a short idle
 * so the next lookup finds the fragment the tap brought up.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContactsFragmentTest extends ServerTestBase {

    @Test
    public void byDepartmentSearchDialAndChat() {
        MainActivity main = login("zhangwei", "Zw123456");
        openContacts(main);
        final RecyclerView depts = (RecyclerView) main.findViewById(R.id.fragment_contacts_recycler_groups);
        final RecyclerView contacts = (RecyclerView) main.findViewById(R.id.fragment_contacts_recycler_contacts);
        // Waiting on both lists, not only the three departments, keeps the asserts below from
        // reading a contacts list that has not filled yet.
        waitUntil(() -> depts.getChildCount() == 3 && contacts.getChildCount() > 0);
        assertEquals(Arrays.asList("急诊科", "神经内科", "心血管内科"), texts(depts, R.id.itemview_dept_text_name));
        // The chosen department's row background is compared against colorPrimaryLighter;
        // highlight casts the background to ColorDrawable, so any other kind of drawable would
        // throw ClassCastException.
        int selected = context.getResources().getColor(R.color.colorPrimaryLighter);
        assertEquals(selected, highlight(depts, "急诊科"));
        assertEquals(Arrays.asList("王芳"), texts(contacts, R.id.itemview_contact_text_name));

        row(depts, "神经内科").performClick();
        // The wait is on a contact of the new department rather than on a row count, because the
        // count is 1 both before the switch (one emergency contact) and after it (one neurology
        // contact).
        waitUntil(() -> row(contacts, "刘娜") != null);
        assertEquals(Arrays.asList("刘娜"), texts(contacts, R.id.itemview_contact_text_name));
        assertEquals(selected, highlight(depts, "神经内科"));
        assertNotEquals(selected, highlight(depts, "急诊科"));

        row(contacts, "刘娜").findViewById(R.id.itemview_contact_text_phone).performClick();
        // The phone tap is expected to start an ACTION_DIAL activity; Robolectric only records
        // started intents, so it is taken from the application shadow's queue, with the number
        // carried as a tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        main.findViewById(R.id.fragment_contacts_text_search).performClick();
        TextView search = (TextView) popup().findViewById(R.id.popview_contact_search_edit_search);
        final RecyclerView found = (RecyclerView) popup().findViewById(R.id.popview_contact_search_recycler_list);
        // Each pair is a query and the single name it must find: an exact name, a full pinyin
        // spelling, a phone number, and pinyin initials.
        String[][] cases = {{"陈杰", "陈杰"}, {"wangfang", "王芳"}, {"13800000002", "刘娜"}, {"wf", "王芳"}};
        for (String[] query : cases) {
            search.setText(query[0]);
            // Requiring exactly one row and the expected name keeps a result list left over from
            // the previous query from passing.
            waitUntil(() -> found.getChildCount() == 1 && row(found, query[1]) != null);
        }
        row(found, "王芳").performClick();
        // The tap on a found contact is expected to start MoreOptionActivity holding that
        // conversation, whose message list, title and input bar are then checked.
        MoreOptionActivity chat = started(MoreOptionActivity.class);
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.fragment_message_list_recycler_list);
        waitUntil(() -> row(messages, "张主任，急诊抢救2床疑似脑卒中，请您会诊。") != null);
        assertEquals("王芳", text(chat.getWindow().getDecorView(), R.id.fragment_message_list_text_title));
        assertTrue(shown(chat, R.id.fragment_message_relative_inputs));
    }

    @Test
    public void keptInTheStoreForTheForwardScreen() {
        final MainActivity first = login("zhangwei", "Zw123456");
        // The first session waits for a conversation row so the message list has loaded before
        // contacts are opened and kept locally.
        waitUntil(() -> row((RecyclerView) first.findViewById(R.id.fragment_message_recycler_list), "王芳") != null);
        openContacts(first);
        final RecyclerView contacts = (RecyclerView) first.findViewById(R.id.fragment_contacts_recycler_contacts);
        waitUntil(() -> contacts.getChildCount() > 0);
        logout(first);

        MainActivity main = login("zhangwei", "Zw123456");
        // With the server stopped, the three names in the picker can only come from what the first
        // session stored.
        server.stop();
        // The transmit entry of the chosen message's menu is expected to start MoreOptionActivity
        // with the forward picker.
        messageMenu(openConversation(main, "王芳"), "请您会诊", R.id.popview_message_text_transmit);
        final RecyclerView picker = (RecyclerView) started(MoreOptionActivity.class)
                .findViewById(R.id.fragment_transmit_recycler_list);
        waitUntil(() -> picker.getChildCount() == 3);
        assertEquals(Arrays.asList("陈杰", "刘娜", "王芳"), texts(picker, R.id.itemview_contact_picker_text_name));
    }

    private void openContacts(MainActivity main) {
        main.findViewById(R.id.activity_main_linearlayout_navigation_mine).performClick();
        // The contact row of the mine fragment exists only after the first tap has shown that
        // fragment, so the idle must come before the second lookup.
        idleFor(100);
        main.findViewById(R.id.fragment_mine_relativelayout_contact).performClick();
        idleFor(100);
    }

    /**
     * Returns the solid color of a department row's background, used to tell the highlighted
     * department from the others.
     */
    private static int highlight(RecyclerView depts, String name) {
        return ((ColorDrawable) row(depts, name).getBackground()).getColor();
    }
}
