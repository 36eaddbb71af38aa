/*
 * Pairs the About screen's presenter and view: the view builds its widgets through setViews, and
 * the presenter only navigates back to the Mine screen.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 关于本程序的Contract接口
 */
public class AboutContract {

    public interface AboutPresenter extends BasePresenter{

        /** 跳转到我的界面 */
        void intent2Mine();
    }

    public interface AboutView extends BaseView<AboutPresenter>{

        /** 设置界面 */
        void setViews();
    }
}
