/*
 * Loads a report web page from the address the current cached user returns from getBiUrl().
 * start() reloads it whenever PortalCache holds a user and clears needRefresh when it does; other
 * code can set and read that flag.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ReportContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * 报表Presenter实现
 */

public class ReportPresenterImpl implements ReportContract.ReportPresenter{

    private final String TAG = ReportPresenterImpl.class.getSimpleName();

    private Context context;
    private ReportContract.ReportView reportView;

    /**
     * Cleared by start() each time it reloads the page.
     */
    private boolean needRefresh = false;

    public ReportPresenterImpl(@NonNull Context context, @NonNull ReportContract.ReportView reportView) {
        this.context = context;
        this.reportView = reportView;
        this.reportView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // With no current user nothing is loaded and needRefresh keeps its value.
        if(PortalCache.getIns().getCurUser() != null) {
            needRefresh = false;
            reportView.refreshWebView(PortalCache.getIns().getCurUser().getBiUrl());
        }

        if(needRefresh && PortalCache.getIns().getCurUser() != null) {
            needRefresh = false;
            reportView.refreshWebView(PortalCache.getIns().getCurUser().getBiUrl());
        }
    }

    @Override
    public boolean isNeedRefresh() {
        OkLogger.i(TAG, "isNeedRefresh()------in");
        return needRefresh;
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        OkLogger.i(TAG, "setNeedRefresh()------in");
        this.needRefresh = needRefresh;
    }

    @Override
    public String getReportUrl() {
        OkLogger.i(TAG, "getReportUrl()------in");
        // Returns null when PortalCache holds no current user.
        return PortalCache.getIns().getCurUser() != null ? PortalCache.getIns().getCurUser().getBiUrl() : null;
    }
}
