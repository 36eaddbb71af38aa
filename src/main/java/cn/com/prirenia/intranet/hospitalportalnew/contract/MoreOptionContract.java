/*
 * Declares the More options screen. Both the presenter and the view expose stopAndFinish, and the
 * presenter also offers readMessages.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 更多操作界面接口
 */
public class MoreOptionContract {

    public interface MoreOptionPresenter extends BasePresenter{

        void stopAndFinish();

        void readMessages();
    }

    public interface MoreOtionView extends BaseView<MoreOptionPresenter>{

        void stopAndFinish();
    }
}
