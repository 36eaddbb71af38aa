/*
 * Sets out the Mine screen. Its presenter declares only navigation: to reset, contacts, feedback,
 * login, password change, About and personal info. Its view adds nothing to BaseView.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 我的界面接口
 */
public class MineContract {

    public interface MinePresenter extends BasePresenter{

        /** 跳转到重设 */
        void intent2Reset();

        /** 跳转到联系人 */
        void intent2Contacts();

        /** 跳转到反馈 */
        void intent2Feedback();

        /** 跳转到登录 */
        void intent2Login();

        /** 跳转到修改密码 */
        void intent2Password();

        /** 跳转到关于 */
        void intent2About();

        /** 跳转到我的信息 */
        void intent2MineInfo();

    }

    public interface MineVew extends BaseView<MinePresenter>{
    }
}
