package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 会诊页面
 */
public class BrowserConract {

    /**
     * The presenter's one action moves on to the consultation request screen.
     */
    public interface BrowserPresenter extends BasePresenter{

        /** 跳转到会诊申请 */
        void intent2Patients();

    }

    /**
     * With showContent(true) the browser is shown, otherwise the tip is shown. loadUrl takes the
     * user name along with the address.
     */
    public interface BrowserView extends BaseView<BrowserPresenter>{

        /**
         * 显示或者隐藏浏览器
         * @param shouldShow true-显示浏览器，其他-显示提示
         */
        void showContent(boolean shouldShow);

        /**
         * 显示提示
         * @param shouldShow    显示与否
         * @param content       提示内容
         */
        void showTips(boolean shouldShow, String content);

        /** 展示网页
         * @param name 用户名
         * @param url 网页地址
         * */
        void loadUrl(String name, String url);
    }


}
