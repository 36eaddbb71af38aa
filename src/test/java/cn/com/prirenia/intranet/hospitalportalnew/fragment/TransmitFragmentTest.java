/*
 * Exercises forwarding of a chat message. The message's popup menu either copies its text to the
 * clipboard or opens the transmit screen; there the contacts are picked and sending delivers the
 * message into each recipient's message list. The second test checks that sending with nothing
 * picked is refused, and that a failed send leaves the transmit screen open with the send control
 * still enabled.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TransmitFragmentTest extends ServerTestBase {

    /**
     * Used to find the message in the conversation, and to match both the clipboard text and the
     * recipients' rows.
     */
    private static final String REQUEST = "张主任，急诊抢救2床疑似脑卒中，请您会诊。";

    @Test
    public void copiedAndForwardedToPickedContacts() throws Exception {
        // A contact whose account ends with another contact's account.
        useData(data -> {
            // deepCopy leaves the original user in the array unchanged; the copy differs only in
            // the two fields set next.
            JsonObject user = data.getAsJsonArray("Users").get(1).getAsJsonObject().deepCopy();
            user.addProperty("Id", "xwangfang");
            user.addProperty("Name", "孙芳");
            data.getAsJsonArray("Users").add(user);
        });
        MoreOptionActivity conversation = openConversation(login("zhangwei", "Zw123456"), "王芳");
        messageMenu(conversation, REQUEST, R.id.popview_message_text_copy);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(REQUEST, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        messageMenu(conversation, REQUEST, R.id.popview_message_text_transmit);
        // Both contacts are picked, so the message is sent to two accounts.
        forward(started(MoreOptionActivity.class), "孙芳", "王芳");
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

        // Each recipient logs in on a fresh phone, must see the forwarded message, and must see it
        // attributed to the sender.
        for (String[] recipient : new String[][] {{"xwangfang", "Ln123456"}, {"wangfang", "Wf123456"}}) {
            newPhone();
            final RecyclerView list = (RecyclerView) login(recipient[0], recipient[1])
                    .findViewById(R.id.fragment_message_recycler_list);
            waitUntil(() -> row(list, REQUEST) != null);
            assertEquals("张伟", text(row(list, REQUEST), R.id.itemview_message_group_text_from));
        }
    }

    @Test
    public void sendNeedsAPickAndAFailedSendStaysOnTheScreen() {
        messageMenu(openConversation(login("zhangwei", "Zw123456"), "王芳"), REQUEST, R.id.popview_message_text_transmit);
        MoreOptionActivity transmit = started(MoreOptionActivity.class);
        View send = transmit.findViewById(R.id.fragment_transmit_text_submit);
        // A plain performClick with no contact picked is answered with a toast asking for a
        // contact.
        send.performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        final RecyclerView contacts = (RecyclerView) transmit.findViewById(R.id.fragment_transmit_recycler_list);
        waitUntil(() -> row(contacts, "刘娜") != null);
        row(contacts, "刘娜").performClick();
        // Stopping the server after the pick makes the send itself fail.
        server.stop();
        send.performClick();
        waitUntil(() -> "转发失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(transmit.isFinishing());
        assertTrue(send.isEnabled());
    }
}
