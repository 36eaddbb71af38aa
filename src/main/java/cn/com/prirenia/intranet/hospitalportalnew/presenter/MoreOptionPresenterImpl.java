/*
 * Backs the more-options screen. stopAndFinish forwards to the view to close it, and readMessages
 * asks PortalCache to mark its currently loaded message list read. MessageListPresenterImpl calls
 * readMessages, then stopAndFinish, when leaving a conversation.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MoreOptionContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Describe: 更多操作Presenter of MoreOptionActivity.
 */
public class MoreOptionPresenterImpl implements MoreOptionContract.MoreOptionPresenter {

    private final String TAG = MoreOptionPresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private MoreOptionContract.MoreOtionView moreOptionView;// 更多操作View

    public MoreOptionPresenterImpl(@NonNull Context context, @NonNull MoreOptionContract.MoreOtionView moreOptionView) {
        this.context = context;
        this.moreOptionView = moreOptionView;
        this.moreOptionView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
    }

    @Override
    public void stopAndFinish() {
        OkLogger.i(TAG, "stopAndFinish()------in");
        moreOptionView.stopAndFinish();
    }

    /**
     * Marks the loaded messages of the open conversation as read.
     */
    @Override
    public void readMessages() {
        OkLogger.i(TAG, "readMessages()------in");
        // The list is whatever PortalCache loaded last, not one passed in, so this must follow the
        // conversation's message load.
        PortalCache.getIns().readMessages(context, PortalCache.getIns().getNotifyMessageList());
    }
}
