/*
 * Declares the patient web browsing screen. Its presenter adds nothing to BasePresenter. Its view
 * loads a URL and switches between a tip message and the page content through two visibility
 * flags.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 患者网页浏览界面接口
 */
public class PatientBrowserWebContract {

    /**
     * 患者网页浏览Presenter
     */
    public interface PatientBrowserWebPresenter extends BasePresenter {

    }

    /**
     * 患者网页浏览View
     */
    public interface PatientBrowserWebView extends BaseView<PatientBrowserWebPresenter> {

        void loadUrl(String url);

        void showTips(boolean shouldShow, String msg);

        void showContent(boolean shouldShow);
    }
}
