/*
 * Presenter for the in-app browser screen, which loads the page of a single patient given at
 * construction. start either shows the content area and passes the patient's name and url to the
 * view, or shows the browser_empty tip when no patient was given. The patient is never replaced
 * after construction.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.contract.BrowserConract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Describe: 浏览界面Presenter
 */

public class BrowserPresenterImpl implements BrowserConract.BrowserPresenter {

    private final String TAG = BrowserPresenterImpl.class.getSimpleName();
    private Context context;
    private BrowserConract.BrowserView browserView;// 浏览器View
    private MainContract.MainPresenter mainPresenter;// MainPresenter
    private Patient patient;// 患者

    public BrowserPresenterImpl(@NonNull Context context, @NonNull BrowserConract.BrowserView browserView,
                                @NonNull MainContract.MainPresenter mainPresenter, Patient patient) {
        this.context = context;
        this.browserView = browserView;
        this.mainPresenter = mainPresenter;
        this.patient = patient;
        this.browserView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");

        if (patient != null) {
            browserView.showContent(true);
            browserView.loadUrl(patient.name, patient.url);
        } else {
            browserView.showTips(true, context.getResources().getString(R.string.browser_empty));
        }
    }

    @Override
    public void intent2Patients() {
        OkLogger.i(TAG, "intent2Patients()------in");
    }
}
