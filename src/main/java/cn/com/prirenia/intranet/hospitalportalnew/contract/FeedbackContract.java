/*
 * Defines the feedback screen's presenter and view. The presenter sends the typed content and
 * navigates back to Mine. The view shows a hint in the edit area, toggles its submitting state and
 * clears the input box.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 意见反馈界面接口
 */
public class FeedbackContract {

    public interface FeedbackPresenter extends BasePresenter{

        /** 跳转到我的界面 */
        void intent2Mine();

        /**
         * 发送意见反馈
         * @param content 反馈内容
         */
        void sendFeedback(String content);
    }

    /**
     * setSubmitting takes a single flag for whether a send is in progress.
     */
    public interface FeedbackView extends BaseView<FeedbackPresenter>{

        /**
         * 编辑区域提示
         * @param shouldShow 是否显示
         * @param content 提示内容
         */
        void showTip(boolean shouldShow, String content);

        /** 设置发送状态 */
        void setSubmitting(boolean isSubmitting);

        /** 清空输入框 */
        void clearInput();
    }
}
