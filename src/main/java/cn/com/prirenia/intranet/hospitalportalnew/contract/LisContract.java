package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientLis;

import java.util.List;

/**
 * LIS界面接口
 */
public class LisContract {

    /**
     * A refresh is the only action this presenter exposes.
     */
    public interface LisPresenter extends BasePresenter {
        /**
         * 刷新
         */
        void doRefresh();
    }

    /**
     * showContent covers both the list and the images. showTip shows a message for the same area.
     * refreshPatientLis supplies the list, and stopRefresh ends the refresh indicator.
     */
    public interface LisView extends BaseView<LisPresenter> {

        /**
         * 显示正文：列表 & 图片
         * @param shouldShow 是否显示
         */
        void showContent(boolean shouldShow);

        /**
         * 结束页面
         */
        void finishOut();

        /**
         * 显示提示
         * @param shouldShow    是否显示
         * @param content       提示
         */
        void showTip(boolean shouldShow, String content);

        /**
         * 刷新Lis列表数据
         * @param patientLisList Lis
         */
        void refreshPatientLis(List<PatientLis> patientLisList);

        /**
         * 停止刷新
         */
        void stopRefresh();

        /**
         * 设置内容
         * @param titleContent 标题
         */
        void setTitle(String titleContent);
    }
}
