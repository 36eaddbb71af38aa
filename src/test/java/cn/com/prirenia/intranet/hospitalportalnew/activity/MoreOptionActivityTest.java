/*
 * Drives the conversation screen against the local portal server. The first test opens
 * conversations from the main list and checks three things: opening a conversation records its
 * message id in the read-ids preference, going back asks the main screen to refresh, and the ids
 * are sent so the preference empties again. It also sends a chat, checks that the messages appear
 * in time order, and checks that a notice has no input bar and that a long press on it opens only
 * a menu. The second test stops the server while a chat is being sent, then restarts it on the
 * same port and retries the send by tapping the status icon.
 */
package cn.com.prirenia.intranet.hospitalportalnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import portalserver.PortalServer;

public class MoreOptionActivityTest extends ServerTestBase {

    /**
     * The read-ids preference key for this account; the value lists ids, each followed by a comma,
     * for example "5003,".
     */
    private static final String READ = "zhangweiP_READED_MESSAGE";

    @Test
    public void messagesInOrderMarkedReadAndBackRefreshes() {
        MainActivity main = login("zhangwei", "Zw123456");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_message_recycler_list);
        MoreOptionActivity conversation = openConversation(main, "刘娜");
        assertEquals("刘娜", text(conversation.getWindow().getDecorView(), R.id.fragment_message_list_text_title));
        // Opening the conversation marked its one message read, so its id is stored with a
        // trailing comma.
        assertEquals("5003,", LocalPreference.get(context, READ, ""));

        conversation.findViewById(R.id.fragment_message_list_image_back).performClick();
        assertTrue(conversation.isFinishing());
        // Going back starts the main screen with the refresh action; the test hands that intent to
        // the existing main screen itself through the instrumentation.
        Intent back = shadowOf(conversation).getNextStartedActivity();
        assertEquals(MainActivity.ACTION_REFRESHMESSAGE, back.getAction());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        // The refresh hides the unread dot on the conversation's row.
        waitUntil(() -> row(list, "刘娜").findViewById(R.id.itemview_message_group_image_dot).getVisibility() != View.VISIBLE);

        // The main screen sends the read ids to ReadMsg when it starts ...
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up a fresh main screen sends the stored ids, after which the preference is
        // empty.
        waitUntil(() -> "".equals(LocalPreference.get(context, READ, "")));

        // ... and when it stops; a chat is sent from the conversation and shown in time order.
        conversation = openConversation(main, "王芳");
        assertTrue(shown(conversation, R.id.fragment_message_relative_inputs));
        final RecyclerView messages = (RecyclerView) conversation.findViewById(R.id.fragment_message_list_recycler_list);
        send(conversation, "好的，马上到");
        // Two rows, the received request and the sent chat; the chat counts as delivered once its
        // status icon is hidden.
        waitUntil(() -> messages.getChildCount() == 2 && !sending(messages.getChildAt(1)));
        assertEquals(Arrays.asList("张主任，急诊抢救2床疑似脑卒中，请您会诊。", "好的，马上到"), bodies(messages));
        // Opening this conversation recorded its received message, 5001.
        assertEquals("5001,", LocalPreference.get(context, READ, ""));
        main.onBackPressed();
        main.onBackPressed();
        // After the back presses the recorded ids are sent again and the preference empties.
        waitUntil(() -> "".equals(LocalPreference.get(context, READ, "")));

        // A notice is not answered; a long press on one that links a patient opens only the menu.
        MoreOptionActivity notice = openConversation(main, "危急值");
        assertFalse(shown(notice, R.id.fragment_message_relative_inputs));
        RecyclerView noticeMessages = (RecyclerView) notice.findViewById(R.id.fragment_message_list_recycler_list);
        // Uses real touch events rather than performLongClick, so the long-press handling runs as
        // it would under a finger.
        longPress(row(noticeMessages, "危急值：").findViewById(R.id.itemview_message_list_text_from));
        assertNotNull(popup());
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void failedChatIsSentAgainOnRetry() throws Exception {
        MainActivity main = login("zhangwei", "Zw123456");
        MoreOptionActivity conversation = openConversation(main, "王芳");
        final RecyclerView messages = (RecyclerView) conversation.findViewById(R.id.fragment_message_list_recycler_list);
        // The port is kept so the server can come back at the same URL the app has saved.
        int port = server.getPort();
        server.stop();
        send(conversation, "好的，马上到");
        // A failed send leaves the row's status icon with a click listener, which is the retry.
        waitUntil(() -> messages.getChildCount() == 2 && status(messages.getChildAt(1)).hasOnClickListeners());
        // Dismisses the update offer so the popup() check below can only see a long-press menu.
        PopUtil.dismissPopup(); // the update offer
        messages.getChildAt(1).findViewById(R.id.itemview_message_list_text_send).performLongClick();
        assertNull("no forward or copy for a message not sent", popup());
        // Restarts on the same port with the original seed data so the retry can reach it.
        server = new PortalServer(port, "stubs/server/portal-data.json");
        server.start();
        status(messages.getChildAt(1)).performClick();
        waitUntil(() -> messages.getChildCount() == 2 && !sending(messages.getChildAt(1)));
        assertEquals("好的，马上到", bodies(messages).get(1));
    }

    /** Holds a finger on the view for a long press, then lifts it. */
    private void longPress(View view) {
        // Both events share this down time; moving the looper past the long-press timeout plus 100
        // ms between them fires the long-press callback before the finger lifts.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(100);
    }

    private static void send(MoreOptionActivity conversation, String text) {
        ((TextView) conversation.findViewById(R.id.fragment_message_edit_message)).setText(text);
        conversation.findViewById(R.id.fragment_message_button_send).performClick();
    }

    /** The sending icon of a sent row, which retries when the send failed. */
    private static View status(View row) {
        return row.findViewById(R.id.itemview_message_list_image_send_status);
    }

    private static boolean sending(View row) {
        // Visible until the send is confirmed; the tests wait for it to be hidden.
        return status(row).getVisibility() == View.VISIBLE;
    }

    private static List<String> bodies(RecyclerView messages) {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            View row = messages.getChildAt(i);
            // A received row shows the sender container, so its text is read from that side; any
            // other row is read from the sent-text view.
            boolean received = row.findViewById(R.id.itemview_message_list_linear_from).getVisibility() == View.VISIBLE;
            bodies.add(text(row, received ? R.id.itemview_message_list_text_from : R.id.itemview_message_list_text_send));
        }
        return bodies;
    }
}
