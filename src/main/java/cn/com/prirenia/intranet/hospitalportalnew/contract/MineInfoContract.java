/*
 * Pairs the personal information screen's presenter, which only navigates back to Mine, with a
 * view that fills its widgets from the given User.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;

/**
 * 我的信息界面接口
 */
public class MineInfoContract {

    public interface MineInfoPresenter extends BasePresenter{
        /** 跳转到我的界面 */
        void intent2Mine();
    }

    public interface MineInfoView extends BaseView<MineInfoPresenter>{
        /** 设置界面的View
         * @param user 用户
         * */
        void setViews(User user);
    }
}
