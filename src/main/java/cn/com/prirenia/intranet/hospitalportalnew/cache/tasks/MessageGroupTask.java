/*
 * Loads all stored message groups from Realm, newest lastTime first, on an AsyncTask worker thread
 * and hands them back on the UI thread. doInBackground makes unmanaged copies so the list stays
 * readable after the Realm is closed. onPostExecute stores the list in PortalCache and then
 * notifies the callback given to the constructor.
 */
package cn.com.prirenia.intranet.hospitalportalnew.cache.tasks;

import android.os.AsyncTask;

import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupTask extends AsyncTask<PortalCache.CacheCallBack,String,List<MessageGroup>> {
    private final String TAG = MessageGroupTask.class.getSimpleName();

    private PortalCache.CacheCallBack cacheCallBack;

    /**
     * The callback comes only from here; arguments passed to execute are ignored by
     * doInBackground.
     */
    public MessageGroupTask(PortalCache.CacheCallBack cacheCallBack){
        this.cacheCallBack = cacheCallBack;
    }

    @Override
    protected List<MessageGroup> doInBackground(PortalCache.CacheCallBack... params) {
        OkLogger.d(TAG, "doInBackground()------in");
        List<MessageGroup> messageGroups = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {

            // refresh brings this Realm instance up to the latest committed data before the query
            // runs.
            realm.refresh();
            RealmResults<MessageGroup> results = realm.where(MessageGroup.class)

                    .findAllSorted("lastTime", Sort.DESCENDING);
            // With no groups, or if the query or copy throws, the empty list created above is
            // returned.
            if (results != null && !results.isEmpty()) {
                realm.beginTransaction();
                messageGroups = realm.copyFromRealm(results);
                realm.commitTransaction();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        realm.close();
        return messageGroups;
    }

    @Override
    protected void onPostExecute(List<MessageGroup> messageGroups) {
        OkLogger.d(TAG, "onPostExecute()------in");
        super.onPostExecute(messageGroups);
        // The cache is set before the callback runs, so code in the callback reading PortalCache
        // sees the same list.
        PortalCache.getIns().setMessageGroupList(messageGroups);
        if(cacheCallBack != null){
            cacheCallBack.onCached(messageGroups);
        }
    }
}
