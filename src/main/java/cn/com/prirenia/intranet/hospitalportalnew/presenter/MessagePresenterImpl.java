/*
 * Drives the conversation list. start and each refresh load every stored MessageGroup from
 * PortalCache and hand the list to the view, while a keyword search hands the view only the filter
 * result. Opening a conversation is delegated to the main presenter, and removal is delegated to
 * PortalCache. getUnreadMessage starts the push service, then reloads the stored list at once
 * without waiting for it.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.baselibrary.push.service.PushService;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageFilter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MessageContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

/**
 * Describe: 消息Presenter: the conversations from the store, newest first.
 */
public class MessagePresenterImpl implements MessageContract.MessagePresenter {

    private final String TAG = MessagePresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private MessageContract.MessageView messageView;// 消息View
    private MainContract.MainPresenter mainPresenter;// 首页Presenter

    public MessagePresenterImpl(@NonNull Context context, @NonNull MessageContract.MessageView messageView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.messageView = messageView;
        this.mainPresenter = mainPresenter;
        // The presenter registers with the view on construction, so the view can use it before
        // start.
        this.messageView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        updateMessageGroup();
    }

    @Override
    public void intent2MessageList(MessageGroup messageGroup) {
        OkLogger.i(TAG, "intent2MessageList()------in");
        mainPresenter.showMessageList(messageGroup);
    }

    @Override
    public void removeMessageGroup(MessageGroup messageGroup) {
        OkLogger.i(TAG, "removeMessageGroup()------in");
        // This method does not refresh the view itself; the shown list changes when
        // updateMessageGroup or a filter runs.
        PortalCache.getIns().removeMessageGroup(context, messageGroup);
    }

    /**
     * Asks the push service to pull new messages now; they reach the list through the
     * messageUpdated broadcast. The stored list is shown meanwhile.
     */
    @Override
    public void getUnreadMessage() {
        OkLogger.i(TAG, "getUnreadMessage()------in");
        // startService returns before the service fetches anything, so the reload below shows only
        // what is already stored.
        context.startService(new Intent(context, PushService.class));
        updateMessageGroup();
    }

    @Override
    public void updateMessageGroup() {
        OkLogger.i(TAG, "updateMessageGroup()------in");
        PortalCache.getIns().loadMessageGroups(new PortalCache.CacheCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onCached(Object data) {
                // The cast relies on PortalCache passing a List of MessageGroup for this load.
                messageView.refreshMessages((List<MessageGroup>) data);
            }
        });
    }

    @Override
    public void filterMessageGroup(String keyword) {
        OkLogger.i(TAG, "filterMessageGroup()------in");
        PortalCache.getIns().filterMessageGroup(keyword, new PortalCache.CacheCallBack() {
            @Override
            public void onCached(Object data) {
                // The filter callback carries a MessageFilter, and only its filterResult list
                // reaches the view. It goes through the same refreshMessages as the full list, so
                // the view cannot tell the two apart.
                messageView.refreshMessages(((MessageFilter) data).filterResult);
            }
        });
    }
}
