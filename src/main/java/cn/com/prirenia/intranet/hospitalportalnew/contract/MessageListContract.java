/*
 * Defines the chat screen for one message group. The presenter exposes the group the screen was
 * opened with through getMessagegroup and reloads that group's messages. It sends chat text as
 * well.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;

import java.util.List;

/**
 * 消息列表的接口
 */
public class MessageListContract {

    /**
     * sendChatMessage takes raw text, while sendMessageOverNet takes an already built
     * NotifyMessage, so the network send is separate from composing the message.
     */
    public interface MessageListPresenter extends BasePresenter{

        /** 跳转到消息界面 */
        void intent2Message();

        /** 获取传递过来的消息组 */
        MessageGroup getMessagegroup();

        /** 更新消息列表 */
        void updateMessageList();

        /** 发送聊天消息
         * @param content 发送消息的内容
         * */
        void sendChatMessage(String content);

        /** 通过网络发送消息 */
        void sendMessageOverNet(NotifyMessage message);
    }

    /**
     * The view renders the list, title and chat enablement, and updates one entry by its id
     * through notifyItemChange.
     */
    public interface MessageListView extends BaseView<MessageListPresenter>{

        /** 显示提示 */
        void showTip(boolean shouldShow,String content);

        /** 显示消息Group */
        void refreshData(List<NotifyMessage> messageList);

        /** 设置标题 */
        void setTitle(String title);

        /** 设置可聊天 */
        void setChatEnable(boolean enable);

        /** 通知更新指定Message
         * @param id 主键
         * @param message 修改
         * */
        void notifyItemChange(long id, NotifyMessage message);
    }
}
