/*
 * Defines the server-address reset screen. The presenter changes the intranet address, and it can
 * send the user either to login with a list of organization groups or back to Mine.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;

import java.util.List;

/**
 * 设置地址的接口
 */
public class ResetContract {

    public interface ResetPresenter extends BasePresenter{
        /** 重新设置内网地址
         * @param url 地址
         * */
        void resetServerUrl(String url);

        /** 跳转到登录
         * @param groups 机构组
         * */
        void intent2Login(List<Organization> groups);

        /** 跳转到我的 */
        void intent2Mine();
    }

    /**
     * The view shows the current server address and a tip, and finishes itself to return to Mine.
     */
    public interface ResetView extends BaseView<ResetPresenter>{

        /** 返回我的 */
        void finishOut();

        /** 展示服务器地址 */
        void setServerAddress(String url);

        /** 显示提示信息 */
        void showTip(boolean shouldShow, String content);
    }
}
