/*
 * Shows today's real-time report list, taking it from the shared PortalCache and reloading it on a
 * repeating timer. start() shows cached reports if there are any and otherwise asks the cache to
 * load them, then starts the timer, whose ticks call doRefresh() to force a reload. The cache
 * answers through onCached(), which stores and shows a non-empty list, or retries on a null or
 * empty one before showing an empty tip. stop() only cancels the timer, so start() must run again
 * to resume refreshing.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.RealTimeContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 今日实时报Presenter实现
 */

public class RealTimePresenterImpl implements RealTimeContract.RealmTimePresenter, PortalCache.CacheCallBack {

    private final String TAG = ReportPresenterImpl.class.getSimpleName();

    private Context context;
    private RealTimeContract.RealTimeView realTimeView;
    private MainContract.MainPresenter mainPresenter;

    /**
     * 10 * 60 * 1000 = 600000 ms, so the timer reloads every ten minutes.
     */
    private final long TIMER_PERIOD_MILLIS = 10 * 60 * 1000;
    /**
     * The first tick comes one second after start(), so a forced reload follows almost at once
     * even when cached reports were shown.
     */
    private final long TIMER_DELAY_MILLIS = 1000;
    /**
     * Counts consecutive null or empty results in onCached(); it goes back to 0 after a non-empty
     * list or after giving up.
     */
    private int retryCount = 0;
    private Timer timer;

    public RealTimePresenterImpl(@NonNull Context context, @NonNull RealTimeContract.RealTimeView realTimeView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.realTimeView = realTimeView;
        this.realTimeView.setPresenter(this);
        this.mainPresenter = mainPresenter;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // A null and an empty cached list are handled alike. With no current user only the error
        // tip is shown and nothing is loaded.
        if (PortalCache.getIns().getRealReportList() == null || PortalCache.getIns().getRealReportList().isEmpty()) {
            if (PortalCache.getIns().getCurUser() == null) {
                realTimeView.showTip(true, context.getResources().getString(R.string.realtime_error));
            } else {
                realTimeView.showTip(true, context.getResources().getString(R.string.realtime_loading));
                // Passes false here, while doRefresh() passes true to the same loader.
                PortalCache.getIns().loadRealReportList(RealTimePresenterImpl.this, false);
            }
        } else {
            realTimeView.showContent(true);
            realTimeView.refreshReports(PortalCache.getIns().getRealReportList());
        }

        // The timer is started on every path, including the one with no current user.
        startTimerTask();
    }

    private void startTimerTask() {
        // Cancelling any earlier timer first keeps a second start() from leaving two timers
        // running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The TimerTask runs on the Timer's own background thread, not on the thread that called
        // start().
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                OkLogger.i(TAG, "TimerTask------run()------in");
                doRefresh();
            }
        }, TIMER_DELAY_MILLIS, TIMER_PERIOD_MILLIS);
    }

    @Override
    public void doRefresh() {
        OkLogger.i(TAG, "doRefresh()------in");
        PortalCache.getIns().loadRealReportList(RealTimePresenterImpl.this, true);
    }

    @Override
    public void stop() {
        OkLogger.i(TAG, "stop()------in");
        if (timer != null) {
            // The field keeps the cancelled timer; startTimerTask() cancels it again and replaces
            // it on the next start().
            timer.cancel();
        }
    }

    @Override
    public void intent2BlockEdit() {
        OkLogger.i(TAG, "intent2BlockEdit()------in");
    }

    @Override
    public void setRealReportList(List<RealReport> reportList) {
        OkLogger.i(TAG, "setRealReportList()------in");
        PortalCache.getIns().setRealReportList(reportList);
    }

    @Override
    public void onCached(Object object) {
        OkLogger.i(TAG, "onCached()------in");
        if (object != null && !((List<RealReport>) object).isEmpty()) {
            realTimeView.stopRefresh();
            // Reset here so a later empty result gets its full retries again.
            retryCount = 0;
            List<RealReport> realReports = (List<RealReport>) object;
            setRealReportList(realReports);
            realTimeView.showContent(true);
            realTimeView.refreshReports(realReports);
        } else {
            // 数据为空时最多重试两次
            if (retryCount < 2) {
                // Worked case: empty, count 0 to 1, reload; empty, count 1 to 2, reload; empty
                // with count 2 gives up, so one refresh makes at most three loads.
                retryCount++;
                doRefresh();
            } else {
                realTimeView.stopRefresh();
                retryCount = 0;
                realTimeView.showTip(true, context.getResources().getString(R.string.block_edit_empty));
            }
        }
    }
}
