package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 报表界面接口
 */
public class ReportContract {

    /**
     * setNeedRefresh stores a flag for the next refresh, and isNeedRefresh reads it back.
     * getReportUrl gives the page to load.
     */
    public interface ReportPresenter extends BasePresenter{
        /**
         * 获取报表URL
         * @return URL
         */
        String getReportUrl();

        /** 下次Refresh标志 */
        void setNeedRefresh(boolean needRefresh);

        /** 获取是否需要刷新 */
        boolean isNeedRefresh();
    }

    /**
     * shouldGoBack tells whether the web view should return to its earlier page. showTip covers
     * pages that fail to load.
     */
    public interface ReportView extends BaseView<ReportPresenter>{

        /**
         * 刷新报表网页
         * @param url 网址
         */
        void refreshWebView(String url);

        /**
         * 是否切换网页为之前状态
         * @return boolean
         */
        boolean shouldGoBack();

        /**
         * 显示提示(异常网页加载)
         * @param shouldShow 是否显示
         * @param content 提示内容
         */
        void showTip(boolean shouldShow, String content);
    }
}
