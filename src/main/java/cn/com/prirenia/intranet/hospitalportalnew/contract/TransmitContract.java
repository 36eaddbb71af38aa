/*
 * Pairs a screen and a presenter for forwarding a message to department contacts: the presenter
 * fills the list from cached contacts or fetches it, then sends one call with the chosen contact
 * ids, while the screen toggles content and tips, enables forwarding and closes.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;

import java.util.List;

/**
 * 转发消息界面控制器
 */

public class TransmitContract {
    public interface TransmitView extends BaseView<TransmitPresenter> {
        /** 刷新数据数据 */
        void refreshData(List<DeptContact> contactList);

        /** 显示内容或提示语 */
        void showContent(boolean isShow);

        /** 设置提示语 */
        void showTip(boolean isShow, String tip);

        /** 设置转发是否可用及提示语 */
        void setTransmitEnable(boolean enable, String transmitTip);

        /**
         * 退出界面
         */
        void finishOut();
    }

    /**
     * Contact ids travel as one String, not as a list.
     */
    public interface TransmitPresenter extends BasePresenter {
        /**
         * 获取缓存的科室联系人列表
         */
        void loadCachedContacts();

        /**
         * 获取科室联系人列表
         */
        void getDepartContacts();

        /**
         * 转发消息
         */
        void transmitMessage(String contactIds);
    }
}
