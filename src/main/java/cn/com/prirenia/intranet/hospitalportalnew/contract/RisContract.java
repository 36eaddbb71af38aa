package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientRis;

import java.util.List;

/**
 * Ris界面接口
 */
public class RisContract {

    /**
     * The presenter owns both the refresh and the selected tag index.
     */
    public interface RisPresenter extends BasePresenter {
        /**
         * 刷新
         */
        void doRefresh();

        /**
         * Opens the images of one study; risImages is its image list as PatientRis holds it.
         */
        void intent2RisImages(String risImages);

        /**
         * Index of the selected tag, which the view's checkTag displays.
         */
        int getIndex();

        void setIndex(int index);
    }

    /**
     * showContent covers both the list and the images. showTip shows a message for the same area.
     */
    public interface RisView extends BaseView<RisPresenter> {

        /**
         * 结束页面
         */
        void finishOut();

        /**
         * 显示正文：列表 & 图片
         * @param shouldShow 是否显示
         */
        void showContent(boolean shouldShow);

        /**
         * 显示提示
         * @param shouldShow    是否显示
         * @param content       提示
         */
        void showTip(boolean shouldShow, String content);

        /**
         * 刷新Ris列表数据
         * @param patientRisList Ris
         */
        void refreshPatientRis(List<PatientRis> patientRisList);

        /**
         * 停止刷新
         */
        void stopRefresh();

        /**
         * 设置内容
         * @param titleContent 标题
         */
        void setTitle(String titleContent);

        /**
         * 选中标签
         * @param index 标签位置
         */
        void checkTag(int index);
    }
}
