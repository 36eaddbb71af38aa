/*
 * Saves a list of real-time reports to Realm on an AsyncTask worker thread and makes it the list
 * held in PortalCache. Only the first list passed to execute is used.
 */
package cn.com.prirenia.intranet.hospitalportalnew.cache.tasks;

import android.os.AsyncTask;

import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import io.realm.Realm;

import java.util.List;

/**
 * Describe:已保存实时报告单异步保存任务
 */

public class SavedRealReportTask extends AsyncTask<List<RealReport>,String,List<RealReport>> {
    @Override
    protected List<RealReport> doInBackground(List<RealReport>... lists) {
        if(lists != null && lists.length > 0){
            List<RealReport> saveList = lists[0];
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                // Rows with the same reportId are replaced. PortalCache is updated only after a
                // successful commit, because an exception leaves through the finally block and
                // skips that line.
                realm.insertOrUpdate(saveList);
                realm.commitTransaction();
            } finally {
                // A failed write is dropped, so no transaction stays open on this thread.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
            PortalCache.getIns().setRealReportList(saveList);
        }
        // When no list is passed, the list already in PortalCache is returned unchanged.
        return PortalCache.getIns().getRealReportList();
    }
}
