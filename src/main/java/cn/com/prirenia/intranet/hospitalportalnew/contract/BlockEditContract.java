package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;

import java.util.List;

/**
 * 分隔关联指标编辑Contract接口
 */
public class BlockEditContract {

    /**
     * The presenter holds the list of real reports that the preview is built from.
     */
    public interface BlockEditPresenter extends BasePresenter{

        /** 跳转到编辑指标 */
        void intent2RealReport();

        /**
         * 根据List<RealReport>预览
         * @return  预览的List<RealReport>
         */
        List<RealReport> getRealReportList();
    }

    /**
     * showTip and showContent both switch the preview area. refreshData supplies the list shown
     * there. getRealReportList reads the list back from the view.
     */
    public interface BlockEditView extends BaseView<BlockEditPresenter>{

        /**
         * 刷新编辑List<RealReport>预览
         * @param realReportList List<RealReport>
         */
        void refreshData(List<RealReport> realReportList);

        /**
         * 预览视图：提示与列表
         * @param shouldShow 是否显示
         * @param content 提示内容
         */
        void showTip(boolean shouldShow, String content);

        /**
         * 预览视图：无提示
         * @param shouldShow 是否显示
         */
        void showContent(boolean shouldShow);

        /**
         * 获取列表
         * @return List<RealReport>，预览
         */
        List<RealReport> getRealReportList();
    }
}
