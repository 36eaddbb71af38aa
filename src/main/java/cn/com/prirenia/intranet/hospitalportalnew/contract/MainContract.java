package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;

import java.util.List;

/**
 * 框架界面：
 * 1.消息Chat
 * 2.功能Function
 * 3.联系人Contact
 * 4.更多More
 */
public class MainContract {

    /**
     * Most methods mirror MainView one for one. stop has no view counterpart: it stops chat
     * messages from being received while the screen is not visible.
     */
    public interface MainPresenter extends BasePresenter{
        /**
         * 跳转到消息界面
         */
        void showMessage();

        /**
         * 跳转到功能界面
         */
        void showFunction();

        /**
         * 跳转到联系人
         */
        void showContacts();

        /**
         * 跳转到个人中心
         */
        void showMine();

        /**
         * 跳转到个人信息界面
         */
        void showMineInfo();

        /**
         * 跳转到反馈界面
         */
        void showFeedback();

        /**
         * 跳转到关于界面
         */
        void showAbout();
        /**
         * 跳转到重设服务器界面
         */
        void showReset();

        /**
         * 跳转到消息列表界面
         * @param group 界面参数
         */
        void showMessageList(MessageGroup group);

        /**
         * 界面不可见不接收聊天消息
         */
        void stop();

        /**
         * 跳转到登录界面
         * @param organizations 机构组
         */
        void intent2Login(List<Organization> organizations);

        /**
         * 移除所有Fragment
         */
        void removeAllFragments();
    }

    /**
     * The view carries out the navigation the presenter requests. In intent2Login, organizations is
     * the list of organization groups passed on to the login screen.
     */
    public interface MainView extends BaseView<MainPresenter>{
        /**
         * 跳转到消息界面
         */
        void showMessage();

        /**
         * 跳转到功能界面
         */
        void showFunction();

        /**
         * 跳转到联系人
         */
        void showContacts();

        /**
         * 跳转到个人中心
         */
        void showMine();

        /**
         * 跳转到个人信息界面
         */
        void showMineInfo();

        /**
         * 跳转到反馈界面
         */
        void showFeedback();

        /**
         * 跳转到关于界面
         */
        void showAbout();
        /**
         * 跳转到重设服务器界面
         */
        void showReset();

        /**
         * 跳转到消息列表界面
         * @param group 界面参数
         */
        void showMessageList(MessageGroup group);

        /**
         * 跳转到登录界面
         * @param organizations 机构组
         */
        void intent2Login(List<Organization> organizations);

        /**
         * 移除所有Fragment
         */
        void removeAllFragments();
    }
}
