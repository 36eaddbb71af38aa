/*
 * Describes the message-group list screen. The presenter queries unread messages and reloads
 * groups from the database when they change. It also removes a group, filters groups by keyword
 * and opens a group's message list.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;

import java.util.List;

/**
 * 消息列表界面接口
 */
public class MessageContract {

    public interface MessagePresenter extends BasePresenter{

        /** 跳转到消息Group */
        void intent2MessageList(MessageGroup messageGroup);

        /** 将消息Group从List中移除 */
        void removeMessageGroup(MessageGroup messageGroup);

        /** 发起未读消息查询 */
        void getUnreadMessage();

        /** 消息列表有更新从DB读取 */
        void updateMessageGroup();

        /** 过滤MessageGroup */
        void filterMessageGroup(String keyword);
    }

    /**
     * The view receives the resulting groups and ends the pull-refresh. showTip and
     * showMessageList each take a visibility flag for one of two alternative panes: the hint or
     * the list.
     */
    public interface MessageView extends BaseView<MessagePresenter>{

        /** 设置消息列表
         * @param groupList 消息组
         * */
        void refreshMessages(List<MessageGroup> groupList);

        /** 设置停止刷新 */
        void stopRefresh();

        /**
         * 切换提示和列表
         * @param shouldShow 是否显示
         * @param content 提示内容
         */
        void showTip(boolean shouldShow, String content);

        /**
         * 切换列表和消息
         * @param shouldShow 是否显示
         */
        void showMessageList(boolean shouldShow);
    }


}
