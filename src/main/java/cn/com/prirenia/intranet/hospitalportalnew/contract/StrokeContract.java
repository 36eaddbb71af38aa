package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;

import java.util.List;

/**
 * 脑卒中界面接口
 */
public class StrokeContract {

    /**
     * The tag index decides which tab's query refreshStrokes runs. setTagIndex changes it.
     */
    public interface StrokePresenter extends BasePresenter{

        /**
         * 通过tab的label来判断tab查询
         * @return tab位置
         */
        int getTagIndex();

        /**
         * 设置label的位置
         * @param index 位置
         */
        void setTagIndex(int index);

        /**
         * 刷新Strokes
         * */
        void refreshStrokes();
    }

    /**
     * setAction shows the action item with its text only when isShow is true. stopRefresh ends
     * the refresh, and finishOut closes the page.
     */
    public interface StrokeView extends BaseView<StrokePresenter>{

        /**
         * 显示正文
         * @param shouldShow 是否显示
         * */
        void showContent(boolean shouldShow);

        /**
         * 显示提示信息
         * @param should 是否显示
         * @param content 提示内容
         * */
        void showTip(boolean should, String content);

        /** 强制更新 */
        void forceUpdated();

        /** 结束页面 */
        void finishOut();

        /**
         * 设置脑卒中列表
         * @param strokes 脑卒中列表
         */
        void refreshStroke(List<Stroke> strokes);

        /**
         * 设置操作项
         * @param isShow 是否显示
         * @param action 操作项内容
         */
        void setAction(boolean isShow, String action);

        /**
         * 设置tab点击查询
         * @param index 位置
         */
        void setTagIndex(int index);

        /**
         * 停止刷新
         */
        void stopRefresh();
    }
}
