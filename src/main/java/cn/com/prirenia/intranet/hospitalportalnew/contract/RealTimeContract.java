/*
 * Defines the real-time assessment screen. The presenter opens the linked-indicator editor, saves
 * the locally arranged report list at once, and reloads on pull-down. The view shows either a hint
 * or the reports, refreshes the report list and ends the pull-refresh.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;

import java.util.List;

/**
 * 实时评估Contract接口
 */
public class RealTimeContract {

    /**
     * stop must be called when the screen is destroyed so that the presenter's timed refresh ends.
     * Otherwise the refresh keeps running after the view is gone.
     */
    public interface RealmTimePresenter extends BasePresenter{
        /** 跳转到配置关联指标界面 */
        void intent2BlockEdit();

        /**
         * 本地内容保存服务器数据---即时保存
         * @param realReportList 本地预览
         */
        void setRealReportList(List<RealReport> realReportList);

        /** 下拉刷新 */
        void doRefresh();

        /** 界面销毁时停止定时刷新 */
        void stop();
    }

    public interface RealTimeView extends BaseView<RealmTimePresenter>{

        /** 提示与正文 */
        void showTip(boolean shouldShow, String content);

        /** 显示正文 */
        void showContent(boolean shouldShow);

        /** List<RealReport>刷新 */
        void refreshReports(List<RealReport> realReportList);

        /** 停止刷新 */
        void stopRefresh();
    }
}
