/*
 * Tests the message list on the main screen: group order and time format, a refresh after another
 * user forwards a message, search over the groups, and deleting rows while the local Realm is held
 * by another write. otherPhone gives a second signed-in user whose forward must appear after
 * onRefresh, moving that group to the top.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.realm.Realm;

import org.junit.Test;

public class MessageFragmentTest extends ServerTestBase {

    @Test
    public void listRefreshSearchAndDelete() {
        User wangfang = otherPhone("wangfang", "Wf123456");
        MainActivity main = login("zhangwei", "Zw123456");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_message_recycler_list);
        // Four groups at first, in the order asserted below.
        waitUntil(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("刘娜", "卒中通知", "王芳", "危急值"), senders(list));
        // A message of an earlier year shows its whole date.
        assertEquals(DateTimeFormatter.ofPattern("yyyy-M-d H:mm").format(LocalDateTime.parse("2024-03-01T12:06")
                        .atZone(ZoneId.of("Asia/Shanghai")).withZoneSameInstant(ZoneId.systemDefault())),
                text(row(list, "危急值"), R.id.itemview_message_group_text_time));

        // The second user forwards a message to the first; only the refresh below can bring it
        // into the list.
        forwardFrom(wangfang, "5002", "张伟");
        ((MessageFragment) fragmentIn(main, R.id.activity_main_linearlayout_box1)).onRefresh();
        // The wait is on the forwarded text rather than the row count, which stays at four.
        waitUntil(() -> row(list, "收到，五分钟到。") != null);
        assertEquals(Arrays.asList("王芳", "刘娜", "卒中通知", "危急值"), senders(list));

        TextView search = (TextView) main.findViewById(R.id.fragment_message_edit_search);
        search.setText("卒中");
        waitUntil(() -> list.getChildCount() == 2);
        // Sets are compared because only which two groups match is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("王芳", "卒中通知")), new HashSet<>(senders(list)));
        assertEquals("卒中就诊记录待确认：冯大海，急诊抢救2床。",
                text(row(list, "卒中通知"), R.id.itemview_message_group_text_describe));
        // Clearing the box brings back all four groups in the refreshed order.
        search.setText("");
        waitUntil(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("王芳", "刘娜", "卒中通知", "危急值"), senders(list));

        // Two rows deleted one after the other leave the list at once, while the store is busy
        // with another write.
        Realm.getDefaultInstance().beginTransaction();
        row(list, "刘娜").findViewById(R.id.fragment_message_group_linear_delete).performClick();
        row(list, "危急值").findViewById(R.id.fragment_message_group_linear_delete).performClick();
        // Held by the open transaction, the deletes cannot reach the store yet, so after a second
        // of idling the two rows must already be gone from the adapter alone.
        idleFor(1000);
        assertEquals(Arrays.asList("王芳", "卒中通知"), senders(list));
        Realm.getDefaultInstance().commitTransaction();
        // Only after the commit can the pending deletes reach the store, leaving two groups there
        // too.
        waitUntil(() -> Realm.getDefaultInstance().where(MessageGroup.class).findAll().size() == 2);
    }

    /**
     * Reads each row's sender text in list order.
     */
    private static List<String> senders(RecyclerView list) {
        return texts(list, R.id.itemview_message_group_text_from);
    }
}
