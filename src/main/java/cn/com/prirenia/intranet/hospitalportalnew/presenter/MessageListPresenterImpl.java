/*
 * Presents one conversation. start sets the view's title from the group's name, enables chat input
 * for member and group chats only, and loads the group's stored messages from PortalCache into the
 * view through a callback. Sending builds a NotifyMessage from the current user and the
 * conversation, then hands it to PortalCache with an empty createId. Leaving goes through the
 * more-option presenter, which first marks the loaded messages read and then finishes the screen.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MessageListContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MoreOptionContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

/**
 * Describe: 消息列表Presenter: one conversation's messages from the store, and chat sending.
 */
public class MessageListPresenterImpl implements MessageListContract.MessageListPresenter {

    private final String TAG = MessageListPresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private MessageListContract.MessageListView messageListView;// 消息列表View
    private MoreOptionContract.MoreOptionPresenter moreOptionPresenter;// 更多操作Presenter
    private MessageGroup messageGroup;// 当前会话

    public MessageListPresenterImpl(@NonNull Context context, @NonNull MessageListContract.MessageListView messageListView,
                                    @NonNull MoreOptionContract.MoreOptionPresenter moreOptionPresenter, MessageGroup messageGroup) {
        this.context = context;
        this.messageListView = messageListView;
        this.moreOptionPresenter = moreOptionPresenter;
        this.messageGroup = messageGroup;
        // The presenter registers itself while it is being built, so the view can call back into
        // it before start runs.
        this.messageListView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        messageListView.setTitle(messageGroup.getGroupName());
        // Only the CHAT_MEMBER and CHAT_GROUP group types get an input box; every other type shows
        // a list the user cannot reply to.
        messageListView.setChatEnable(messageGroup.getGroupType() == ConstantKey.CHAT_MEMBER
                || messageGroup.getGroupType() == ConstantKey.CHAT_GROUP);
        updateMessageList();
    }

    @Override
    public void intent2Message() {
        OkLogger.i(TAG, "intent2Message()------in");
        // Messages are marked read before the screen is told to finish; the reverse order would
        // start the read after the finish request.
        moreOptionPresenter.readMessages();
        moreOptionPresenter.stopAndFinish();
    }

    @Override
    public MessageGroup getMessagegroup() {
        return messageGroup;
    }

    @Override
    public void updateMessageList() {
        OkLogger.i(TAG, "updateMessageList()------in");
        // The list reaches the view only in onCached. The cast relies on PortalCache passing a
        // List of NotifyMessage for this load.
        PortalCache.getIns().loadNotifyMessagesByGroupId(messageGroup.getGroupId(), new PortalCache.CacheCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onCached(Object data) {
                messageListView.refreshData((List<NotifyMessage>) data);
            }
        });
    }

    /**
     * Stores the message as sending (messageId is its creation time as text, createId empty);
     * PortalCache then sends it and replaces it with the server's copy, or marks it failed.
     */
    @Override
    public void sendChatMessage(String content) {
        OkLogger.i(TAG, "sendChatMessage()------in");
        User user = PortalCache.getIns().getCurUser();
        // With no logged-in user the content is dropped: nothing is stored, sent or shown, and no
        // error reaches the view.
        if (user == null) {
            return;
        }
        // One timestamp feeds both the id and the creation time. For example, now = 1500 gives
        // messageId "1500" and creation 1500.
        long now = System.currentTimeMillis();
        NotifyMessage message = new NotifyMessage();
        message.realmSet$messageId(String.valueOf(now));
        message.realmSet$creation(now);
        message.realmSet$groupId(messageGroup.getGroupId());
        message.realmSet$type(messageGroup.getGroupType());
        // contentType and fromType are fixed values, the same for every chat message built here.
        message.realmSet$contentType(1);
        message.realmSet$fromType(4);
        message.realmSet$fromId(user.getUserId());
        message.realmSet$fromUser(user.getUserName());
        message.realmSet$toId(messageGroup.getToId());
        // The recipient's name is the conversation's display name, not a field of any user.
        message.realmSet$toUser(messageGroup.getGroupName());
        message.realmSet$body(content);
        message.realmSet$ownerId(user.getUserId());
        // The sender's own message is stored as already read.
        message.realmSet$unread(false);
        sendMessageOverNet(message);
    }

    @Override
    public void sendMessageOverNet(NotifyMessage message) {
        OkLogger.i(TAG, "sendMessageOverNet()------in");
        // createId is reset here rather than in sendChatMessage, so a message passed straight to
        // this method for a resend is also marked as sending.
        message.realmSet$createId(new String());
        // The message is stored under its own messageId, so a resend of the same message reuses
        // its key.
        PortalCache.getIns().cachedMessage(message.realmGet$messageId(), message, false);
    }
}
