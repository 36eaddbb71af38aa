/*
 * Presenter for the about screen. The constructor registers itself with the view. start asks the
 * view to build its widgets, and intent2Mine hands navigation back to the main presenter. The main
 * presenter is kept only to switch screens, and the view must be able to run setViews by the time
 * start is called.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.contract.AboutContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Describe: 关于Presenter
 */

public class AboutPresenterImpl implements AboutContract.AboutPresenter {

    private final String TAG = AboutPresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private AboutContract.AboutView aboutView;// 关于View
    private MainContract.MainPresenter mainPresenter;// 首页Presenter

    public AboutPresenterImpl(@NonNull Context context, @NonNull AboutContract.AboutView aboutView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.aboutView = aboutView;
        this.mainPresenter = mainPresenter;
        // Registration comes last, so the view gets a presenter whose fields are all already set.
        this.aboutView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        aboutView.setViews();
    }

    @Override
    public void intent2Mine() {
        OkLogger.i(TAG, "intent2Mine()------in");
        mainPresenter.showMine();
    }
}
