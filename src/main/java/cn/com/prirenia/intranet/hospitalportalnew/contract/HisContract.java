/*
 * Couples the HIS records page's presenter and view. The presenter reloads data on doRefresh and
 * keeps an index that is read and written through getIndex and setIndex. The view shows the
 * patient HIS list or a hint, ends the pull-refresh, sets the title and tags, and can close the
 * page.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientHis;

import java.util.List;

/**
 * His界面接口
 */
public class HisContract {

    public interface HisPresenter extends BasePresenter{

        /** 刷新 **/
        void doRefresh();

        /** 获取下标 **/
        int getIndex();

        /** 设置下标 **/
        void setIndex(int index);

    }

    public interface HisView extends BaseView<HisPresenter>{

        /** 显示 **/
        void showContent(boolean shouldShow);

        /** 显示提示 **/
        void showTip(boolean shouldShow,String content);

        /** 刷新his **/
        void refreshPatientHis(List<PatientHis> patientHisList);

        /** 停止刷新 **/
        void stopRefresh();

        /** 设置标题 **/
        void setTitle(String title);

        /** 设置标签 **/
        void setTags(int index);

        /** 结束页面 **/
        void finishOut();
    }
}
