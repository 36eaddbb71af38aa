package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

import java.util.List;

/**
 * 体温页面控制器
 */

public class ThermometerContract {
    /**
     * setPicIn takes the picture count and the current position, both as ints.
     */
    public interface ThermometerView extends BaseView<ThermometerPresenter> {
        /** 更新列表 */
        void refreshThermometers(List<String> pictureUrls);
        /**
         * Sets the page title.
         */
        void setTitle(String title);
        /** 设置标签 */
        void setTags(List<String> tags, int currIndex);
        /** 显示提示 */
        void showTip(boolean isShow, String tipStr);
        /** 显示内容显示 */
        void showContent(boolean isShow);
        /** 停止刷新 */
        void stopRefresh();
        /** 结束界面 */
        void finishOut();
        /** 显示滑进界面动画 */
        void setPicIn(int total, int index);
    }

    /**
     * getValidates takes the patient's id and HIS id, getThermometers the patient's id and one
     * validated date. The patient browser presenter is reached through this presenter.
     */
    public interface ThermometerPresenter extends BasePresenter{
        /** 设置标签页 */
        void setTagIndex(int tagIndex);
        /** 获取病人体温信息 */
        void getThermometers(String patientId, String dateValidated);
        /** 刷新 */
        void doRefresh();
        /** 获取校验信息 */
        void getValidates(String patientId, String hisId);
        /** 获取病人浏览控制器 */
        PatientBrowserContract.PatientBrowserPresenter getPatientBrowserPresenter();
    }
}
