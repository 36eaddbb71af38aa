/*
 * Shows the RIS images of one record, passed in as a single string that RisHelper.getRisImages
 * turns into a list. start() shows an empty toast when the string is null or empty. Otherwise
 * exactly one entry is loaded straight into a web view, and any other count goes to loadImages().
 * intent2PatientRis() goes back to the patient's RIS view through the browser presenter.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.RisHelper;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientBrowserContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.RisImageContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

/**
 * RIS影像界面Presenter实现
 */

public class RisImagePresenterImpl implements RisImageContract.RisImagePresenter{

    private final String TAG = RisImagePresenterImpl.class.getSimpleName();

    private Context context;
    private RisImageContract.RisImageView risImageView;
    private PatientBrowserContract.PatientBrowserPresenter patientBrowserPresenter;

    /**
     * Kept as passed in; it is parsed on each start().
     */
    private String risImages;

    public RisImagePresenterImpl(@NonNull Context context, @NonNull RisImageContract.RisImageView risImageView, @NonNull PatientBrowserContract.PatientBrowserPresenter patientBrowserPresenter, String risImages) {
        this.context = context;
        this.risImageView = risImageView;
        this.patientBrowserPresenter = patientBrowserPresenter;
        this.risImageView.setPresenter(this);
        this.risImages = risImages;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        List<String> imageList = RisHelper.getRisImages(risImages);
        if (risImages == null || risImages.isEmpty()) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.ris_image_empty));
        } else {
            // Only a count of exactly one takes this branch; a list of zero or several entries
            // goes to loadImages().
            if (imageList.size() == 1) { // 一张图片直接用WebView，提高加载效率
                String url = imageList.get(0);
                risImageView.loadWeb(url);
            } else { // 多张图片
                risImageView.loadImages(imageList);
            }
        }
    }

    @Override
    public void intent2PatientRis() {
        OkLogger.i(TAG, "intent2PatientRis()------in");
        // Does nothing when no browser presenter was given.
        if (patientBrowserPresenter != null) {
            patientBrowserPresenter.showPatientRis();
        }
    }
}
