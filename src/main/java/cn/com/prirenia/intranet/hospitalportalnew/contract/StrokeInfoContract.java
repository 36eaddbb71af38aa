/*
 * Pairs a screen and a presenter for one stroke registration record. The presenter loads a record
 * by id and keeps it together with a page type. It saves the record either as a new one or as an
 * update, each time with a completeness flag. The screen shows the title, the content or tips, and
 * an action button.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;

/**
 * 内容概述(卒中登记单信息编辑控制契约类)
 */

public class StrokeInfoContract {
    /**
     * Screen side of the pair: it receives the record from the presenter and also hands the edited
     * record back through getStrokeInfo.
     */
    public interface StrokeInfoView extends BaseView<StrokeInfoPresenter>{
        /** 设置标题 */
        void setTitle(String title);
        /** 设置视图显示 */
        void setViews(int viewType);
        /** 显示内容页 */
        void showContent(boolean isShow);
        /** 显示提示语 */
        void showTips(boolean isShow,String tip);
        /** 停止刷新 */
        void stopRefresh();
        /** 设置卒中单信息 */
        void setStrokeInfo(Stroke strokeInfo);
        /** 获取卒中信息 */
        Stroke getStrokeInfo();
        /** 获取视图类型 */
        int  getViewType();
        /** 设置动作按钮 */
        void setAction(boolean visible,String action);
        /** 返回上一页面 */
        void finishOut();
    }

    public interface StrokeInfoPresenter extends BasePresenter{
        /** 获取卒中单信息 */
        void getStrokeInfo(String strokeID);
        /** 设置卒中单信息 */
        void setStrokeInfo(Stroke strokeInfo);
        /** 获取卒中单信息 */
        Stroke getStrokeInfo();
        /** 获取卒中单id */
        String getStrokeID();
        /** 设置页面类型 */
        int setViewType(int type);
        /** 获取页面类型 */
        int getViewType();
        /** 新增卒中单信息 */
        void addStrokeInfo(boolean isComplete);
        /** 更新卒中单信息 */
        void commitStrokeInfo(boolean isComplete);
    }
}
