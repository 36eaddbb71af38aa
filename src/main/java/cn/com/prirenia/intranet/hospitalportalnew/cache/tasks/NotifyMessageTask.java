/*
 * Loads the stored notification messages of one message group from Realm on an AsyncTask worker
 * thread, newest creation time first. The group id and callback are fixed in the constructor.
 * doInBackground filters by that group and, when a user id is cached, by owner; it copies the
 * results out of Realm and stores them in PortalCache. onPostExecute stores the same list again
 * and passes it to the callback.
 */
package cn.com.prirenia.intranet.hospitalportalnew.cache.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class NotifyMessageTask extends AsyncTask<PortalCache.CacheCallBack,String,List<NotifyMessage>> {
    private final String TAG = NotifyMessageTask.class.getSimpleName();

    private String groupId;
    private PortalCache.CacheCallBack callBack;

    public NotifyMessageTask(String groupId,PortalCache.CacheCallBack callBack){
        this.groupId = groupId;
        this.callBack = callBack;
    }

    @Override
    protected List<NotifyMessage> doInBackground(PortalCache.CacheCallBack... params) {
        OkLogger.i(TAG, "doInBackground()------in");
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();

        List<NotifyMessage> messages = new ArrayList<>();
        try {

            realm.refresh();
            RealmQuery<NotifyMessage> realmQuery = realm.where(NotifyMessage.class);
            realmQuery.equalTo("groupId", groupId);
            // Without a cached user or user id, messages of every owner in the group are returned.
            if (PortalCache.getIns().getCurUser() != null
                    && !TextUtils.isEmpty(PortalCache.getIns().getCurUser().getUserId())) {
                realmQuery.equalTo("ownerId", PortalCache.getIns().getCurUser().getUserId());
            }
            RealmResults<NotifyMessage> results = realmQuery.findAllSorted("creation",Sort.DESCENDING);

            // Unmanaged copies stay readable after the Realm is closed. When nothing matches or
            // the query throws, the empty list created above is returned.
            if (results != null && !results.isEmpty()) {
                realm.beginTransaction();
                messages = realm.copyFromRealm(results);
                realm.commitTransaction();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        realm.close();
        // The cache is updated here on the worker thread before returning, and again in
        // onPostExecute before the callback.
        PortalCache.getIns().setNotifyMessages(messages);
        return messages;
    }

    @Override
    protected void onPostExecute(List<NotifyMessage> notifyMessages) {
        OkLogger.i(TAG, "onPostExecute()------in");
        super.onPostExecute(notifyMessages);
        PortalCache.getIns().setNotifyMessages(notifyMessages);
        if(callBack != null){
            callBack.onCached(notifyMessages);
        }
    }
}
