package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TransmitFragmentTest extends ServerTestBase {

    private static final String REQUEST = "张主任，急诊抢救2床疑似脑卒中，请您会诊。";

    @Test
    public void copiedAndForwardedToPickedContacts() {
        MainActivity main = login("zhangwei", "Zw123456");
        RecyclerView messages = (RecyclerView) openConversation(main, "王芳")
                .findViewById(R.id.fragment_message_list_recycler_list);
        View message = row(messages, REQUEST).findViewById(R.id.itemview_message_list_text_from);

        message.performLongClick();
        popup().findViewById(R.id.popview_message_text_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(REQUEST, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        message.performLongClick();
        popup().findViewById(R.id.popview_message_text_transmit).performClick();
        forward(started(MoreOptionActivity.class), "刘娜", "王芳");
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

        for (String[] recipient : new String[][] {{"liuna", "Ln123456"}, {"wangfang", "Wf123456"}}) {
            newPhone();
            final RecyclerView list = (RecyclerView) login(recipient[0], recipient[1])
                    .findViewById(R.id.fragment_message_recycler_list);
            waitUntil(() -> row(list, REQUEST) != null);
            assertEquals("张伟", text(row(list, REQUEST), R.id.itemview_message_group_text_from));
        }
    }
}
