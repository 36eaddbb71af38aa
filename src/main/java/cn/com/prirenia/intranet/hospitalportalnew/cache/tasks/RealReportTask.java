/*
 * Reads the current user's stored real-time reports from Realm on an AsyncTask worker thread and
 * returns them sorted by sortOrder, highest first. The callback may come from the constructor or
 * as the first argument to execute. doInBackground copies each report out of Realm, puts the list
 * in PortalCache and returns it; onPostExecute passes it to the callback.
 */
package cn.com.prirenia.intranet.hospitalportalnew.cache.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:实时报告获取异步任务
 */

public class RealReportTask extends AsyncTask<PortalCache.CacheCallBack, String, List<RealReport>>{
    private final String TAG = RealReportTask.class.getSimpleName();

    private PortalCache.CacheCallBack callBack;

    public RealReportTask(){}

    public RealReportTask(PortalCache.CacheCallBack cacheCallBack){
        this.callBack = cacheCallBack;
    }

    @Override
    protected List<RealReport> doInBackground(PortalCache.CacheCallBack... cacheCallBacks) {
        OkLogger.i(TAG, "doInBackground()------in");

        // A callback given to the constructor wins; the execute argument is used only when none
        // was given.
        if (callBack==null&&cacheCallBacks!=null&&cacheCallBacks.length>=1){
            callBack = cacheCallBacks[0];
        }

        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        List<RealReport> realReports = new ArrayList<>();
        RealmQuery<RealReport> query = realm.where(RealReport.class);
        // Without a cached user id, reports of all owners are read.
        if (PortalCache.getIns().getCurUser() != null
                && !TextUtils.isEmpty(PortalCache.getIns().getCurUser().getUserId())) {
            query.equalTo("ownerId", PortalCache.getIns().getCurUser().getUserId());
        }
        RealmResults<RealReport> results = query.findAllSorted("sortOrder", Sort.DESCENDING);
        // Each result is copied out one at a time so the list stays readable after close. With no
        // stored reports, an empty list is cached and returned.
        if (results != null && !results.isEmpty()) {
            realm.beginTransaction();
            for (RealReport report:results)
                realReports.add(realm.copyFromRealm(report));
            realm.commitTransaction();
        }
        realm.close();
        PortalCache.getIns().setRealReportList(realReports);
        return realReports;
    }

    @Override
    protected void onPostExecute(List<RealReport> realReports) {
        OkLogger.i(TAG, "onPostExecute()------in");
        super.onPostExecute(realReports);
        OkLogger.i(TAG, "onPostExecute()------callBack!=null is " + (callBack!=null));
        if(callBack != null){
            callBack.onCached(realReports);
        }
    }

}
