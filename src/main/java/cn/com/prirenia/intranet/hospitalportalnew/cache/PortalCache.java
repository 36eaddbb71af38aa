/*
 * Process-wide singleton that keeps in-memory lists: the user, contacts, reports, messages,
 * message groups, patients, strokes and transfer organisations. It also moves data between those
 * lists, the Realm database and the server. Loaders run off the main thread, through AsyncTask or
 * Realm async transactions, and hand results back through CacheCallBack.onCached. Incoming
 * messages pass through addNotifyMessages, which stores new rows, posts a receipt, raises a
 * notification and upserts per-group summary rows. Outgoing messages loop from cachedMessage to
 * sendMessageOverNet and back, with createId marking them as pending (empty), failed or sent. init
 * must run before any loader that reads preferences, and message writes broadcast a messageUpdated
 * action so screens can reload.
 */
package cn.com.prirenia.intranet.hospitalportalnew.cache;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.com.prirenia.intranet.baselibrary.WeakReferenceHandler;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAction;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAttach;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageFilter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.DeptContactHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.MessageHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.UserHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.requests.RealReportRequest;
import cn.com.prirenia.intranet.hospitalportalnew.cache.tasks.MessageGroupTask;
import cn.com.prirenia.intranet.hospitalportalnew.cache.tasks.NotifyMessageTask;
import cn.com.prirenia.intranet.hospitalportalnew.cache.tasks.RealReportTask;
import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.request.PostRequest;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存读取
 *
 */
public class PortalCache {

    private final String TAG = PortalCache.class.getSimpleName();
    /**
     * Created lazily by getIns and shared by every caller, so all state below is process-wide.
     */
    private static PortalCache instance;

    /**
     * Set by init and kept for the life of the singleton. Preference reads in the loaders and the
     * broadcast in cachedMessage use it, so they need init to have run first.
     */
    private Context context;

    private CacheHandler cacheHandler;

    /**
     * 存放当前用户数据
     */
    private User user;

    /**
     * 存放科室联系人数据
     */
    private volatile List<DeptContact> deptContactList;

    /**
     * 存放报告数据
     */
    private volatile List<RealReport> realReportList;

    /**
     * 存放消息数据
     */
    private volatile List<NotifyMessage> notifyMessageList;

    /**
     * 存放消息会话数据
     */
    private volatile List<MessageGroup> messageGroupList;

    /**
     * 存放患者列表数据
     */
    private volatile List<Patient> patientList;

    /**
     * 存放卒中的列表数据
     */
    private volatile List<Stroke> strokeList;

    /**
     * 存放转出机构数据
     */
    private volatile List<String> transOrgs;

    /**
     * The most recently started group loader, kept so the next loadMessageGroups call can cancel
     * it.
     */
    private MessageGroupTask messageGroupTask;

    /**
     * The most recently started message loader, kept so the next loadNotifyMessagesByGroupId call
     * can cancel it.
     */
    private NotifyMessageTask notifyMessageTask;

    /**
     * Maps a cache name to its Realm configuration and is filled only through addRealmConfig.
     */
    private Map<String, RealmConfiguration> realmConfigurationMap = new HashMap<>();

    /**
     * getIns
     *
     * @return PortalCache
     */
    public static PortalCache getIns() {
        // The first call creates the instance and every later call returns that same object.
        if (instance == null) {
            synchronized (PortalCache.class) {
                instance = new PortalCache();
            }
        }
        return instance;
    }

    /**
     * init
     *
     * @param context context
     */
    public void init(Context context) {
        // Must run before loadCurUser, loadDeptContacts, readMessages or cachedMessage, since
        // those read preferences or broadcast through this stored context.
        this.context = context;
        cacheHandler = new CacheHandler(this);
    }

    /**
     * 获取当前用户
     *
     * @return 用户
     */
    public User getCurUser() {
        // Null until loadCurUser or setCurUser supplies a user, and null again after
        // clearMemoryCache. Most network and message paths check for null before reading the user
        // id.
        return user;
    }

    /**
     * 设置当前用户
     *
     * @param user 用户信息
     */
    public void setCurUser(User user) {
        this.user = user;
    }

    /**
     * getDeptContactList
     *
     * @return 科室联系人列表
     */
    public List<DeptContact> getDeptContactList() {
        // Returns the shared list itself, not a copy, and is null until contacts are first loaded
        // or set.
        return deptContactList;
    }

    /**
     * setDeptContactList
     *
     * @param deptContactList 科室列表
     */
    public void setDeptContactList(List<DeptContact> deptContactList) {
        this.deptContactList = deptContactList;
    }

    /**
     * Stores the contact list in one transaction. copyToRealmOrUpdate replaces stored rows that
     * share a primary key instead of adding duplicates; a failed write is cancelled.
     */
    public void storeDeptContactList() {
        // Expects deptContactList to be set first; loadDeptContacts calls this only after a
        // non-empty parse result has been stored in that field.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(deptContactList);
            realm.commitTransaction();
        } finally {
            // A transaction is still open here only if the copy or the commit threw, so the
            // partial write is rolled back before the instance is closed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * getRealReportList
     *
     * @return 当前报告数据
     */
    public List<RealReport> getRealReportList() {
        // Unlike the other getters this one never returns null: the first read installs an empty
        // list, which later reads share.
        if (realReportList == null) {
            realReportList = new ArrayList<>();
        }
        return realReportList;
    }

    /**
     * setRealReportList
     *
     * @param realReportList 报告
     */
    public void setRealReportList(List<RealReport> realReportList) {
        this.realReportList = realReportList;
    }

    /**
     * getNotifyMessageList
     *
     * @return 获取消息数据
     */
    public List<NotifyMessage> getNotifyMessageList() {
        return notifyMessageList;
    }

    /**
     * setNotifyMessages
     *
     * @param notifyMessages 消息数据
     */
    public void setNotifyMessages(List<NotifyMessage> notifyMessages) {
        this.notifyMessageList = notifyMessages;
    }

    /**
     * getMessageGroupList
     *
     * @return 获取消息会话数据
     */
    public List<MessageGroup> getMessageGroupList() {
        return messageGroupList;
    }

    /**
     * setMessageGroupList
     *
     * @param messageGroupList 会话数据
     */
    public void setMessageGroupList(List<MessageGroup> messageGroupList) {
        this.messageGroupList = messageGroupList;
    }

    /**
     * 设置患者数据
     *
     * @param patientList 患者列表数据
     */
    public void setPatientList(List<Patient> patientList) {
        this.patientList = patientList;
    }


    /**
     * 设置卒中患者数据
     *
     * @param strokeList 缓存数据
     */
    public void setStrokeList(List<Stroke> strokeList) {
        this.strokeList = strokeList;
    }

    /**
     * 获取转出机构名称
     *
     * @return 转出机构
     */
    public List<String> getTransOrgs() {
        return transOrgs;
    }

    /**
     * 获取卒中患者列表数据
     *
     * @return 数据
     */
    public List<Stroke> getStrokeList() {
        return strokeList;
    }

    /**
     * 设置转出机构名称
     *
     * @param transOrgs 转出机构名称
     */
    public void setTransOrgs(List<String> transOrgs) {
        this.transOrgs = transOrgs;
    }

    /**
     * 获取患者缓存数据
     *
     * @return 数据
     */
    public List<Patient> getPatientList() {
        return patientList;
    }

    /**
     * 添加数据库缓存
     *
     * @param cacheName 缓存名称
     * @param config    数据库配置
     */
    public void addRealmConfig(String cacheName, RealmConfiguration config) {
        // Registering a name a second time replaces the earlier configuration for it.
        if (realmConfigurationMap == null) {
            realmConfigurationMap = new HashMap<>();
        }
        realmConfigurationMap.put(cacheName, config);
    }

    /**
     * 获取缓存数据
     *
     * @param cacheName 缓存名称
     * @return 数据库配置
     */
    public RealmConfiguration getRealmConfig(String cacheName) {
        // Returns null for a name that was never registered.
        if (realmConfigurationMap != null) {
            return realmConfigurationMap.get(cacheName);
        }
        return null;
    }

    /**
     * 异步加载当前用户
     *
     * @param callback callback
     */
    public void loadCurUser(final CacheCallBack callback) {
        OkLogger.i(TAG, "loadCurUser()------in");
        // The preference keys arrive as execute arguments, the user key as values[0] and the
        // password key as values[1].
        new AsyncTask<String, String, User>() {
            @Override
            protected User doInBackground(String... values) {

                OkLogger.i(TAG, "loadCurUser()------doInBackground()------in");

                // The empty-string default makes a missing key look the same as an empty value to
                // the isEmpty checks below.
                String str = (String) LocalPreference.get(context, values[0], new String());
                String password = (String) LocalPreference.get(context, values[1], new String());

                User result = null;

                // The user is parsed only when a stored string exists. The password is attached
                // only when both the user and a stored password are present, so a saved user
                // without a password loads with its parsed fields alone.
                if (!TextUtils.isEmpty(str)) {
                    result = UserHelper.getUser(str);
                }

                if (!TextUtils.isEmpty(password) && result != null) {
                    result.setPasswordApp(password);
                }

                return result;
            }

            @Override
            protected void onPostExecute(User user) {

                OkLogger.i(TAG, "loadCurUser()------onPostExecute()------in");

                super.onPostExecute(user);

                // Runs on the main thread and overwrites the current user even with null, so a
                // missing stored profile clears any user set earlier.
                PortalCache.this.user = user;

                if (callback != null) {
                    callback.onCached(user);
                }
            }

        }.execute("P_USER", "P_USERPASSWORD");
    }

    /**
     * 异步加载科室联系人数据
     * 每天从网络更新一次联系人数据
     *
     * @param callback callback
     */
    public void loadDeptContacts(final CacheCallBack callback) {
        // Two independent steps start here. A background task reads the contacts cached in Realm
        // and passes them to the callback. Separately, at most one network refresh per calendar
        // day rewrites the Realm rows and deptContactList. The refreshed list does not trigger the
        // callback, so callers see it only on their next load.
        OkLogger.i(TAG, "loadDeptContacts()------in");
        new AsyncTask<String, String, List<DeptContact>>() {
            @Override
            protected List<DeptContact> doInBackground(String... values) {
                OkLogger.i(TAG, "loadDeptContacts()------doInBackground()------in");
                List<DeptContact> results = new ArrayList<>();
                // Each run opens its own Realm instance on the worker thread and closes it after
                // the rows are copied out.
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<DeptContact> query = realm.where(DeptContact.class);
                // Rows are filtered by owner only when a current user with an id is known. Without
                // one, contacts of every owner are returned.
                if (PortalCache.getIns().getCurUser() != null
                        && !TextUtils.isEmpty(PortalCache.getIns().getCurUser().getUserId())) {
                    query.equalTo("contact_ownerId", PortalCache.getIns().getCurUser().getUserId());
                }
                RealmResults<DeptContact> contacts = query.findAll();
                if (contacts != null && !contacts.isEmpty()) {
                    realm.beginTransaction();
                    for (DeptContact contact : contacts) {
                        // copyFromRealm detaches each row into a plain object, so the list stays
                        // readable after realm.close() and can be handed to the main thread.
                        DeptContact deptContact = realm.copyFromRealm(contact);
                        results.add(deptContact);
                    }
                    realm.commitTransaction();
                }
                realm.close();
                return results;
            }

            @Override
            protected void onPostExecute(List<DeptContact> deptContacts) {
                OkLogger.i(TAG, "loadDeptContacts()------onPostExecute()------in");
                super.onPostExecute(deptContacts);
                // Replaces the in-memory list even with an empty result, which happens when
                // nothing is cached for this owner.
                deptContactList = deptContacts;
                if (callback != null) {
                    callback.onCached(deptContactList);
                }
            }

        }.execute();
        // Compares the stored day-of-year with today's. The default 0 never equals a real
        // DAY_OF_YEAR, which starts at 1, so the first run always refreshes. For example, a stored
        // 45 against today's 45 skips the request, while today's 46 sends it.
        final int timeCache = (Integer) LocalPreference.get(context, "P_CONTACTTIME", 0);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        if (timeCache != calendar.get(Calendar.DAY_OF_YEAR)) {
            Map<String, String> map = new HashMap<>();
            // Body is a JSON object with an empty dateTime and the current user's unit name. A
            // current user must exist when a refresh is due, because its unit name is read without
            // a null check.
            map.put("dateTime", "");
            map.put("hospitalName", getIns().getCurUser().getUnitName());
            JSONObject jsonObject = new JSONObject(map);
            OkGo.getInstance().post(UrlHelper.getInstance().getGroupContactsUrl())
                    .tag(this)
                    .headers("Lente-Token", HeadHelper.getHeaderParam())
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public String convertSuccess(Response response) throws Exception {
                            OkLogger.i(TAG, "getContacts()------convertSuccess()------in");
                            String body = super.convertSuccess(response);
                            List<DeptContact> deptContactList = DeptContactHelper.getContactList(body);
                            if (deptContactList != null && !deptContactList.isEmpty()) {
                                getIns().setDeptContactList(deptContactList);
                                getIns().storeDeptContactList();
                            }
                            return body;
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            OkLogger.i(TAG, "getContacts()------onSuccess()------in");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            int day = calendar.get(Calendar.DAY_OF_YEAR);
                            LocalPreference.put(context, "P_CONTACTTIME", day);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            OkLogger.i(TAG, "getContacts()------onError()------in");
                            super.onError(call, response, e);
                        }
                    });

        }
    }

    /**
     * loadMessageGroups
     *
     * @param callback callback
     */
    public void loadMessageGroups(final CacheCallBack callback) {
        OkLogger.d(TAG, "loadMessageGroups()------in");
        // Cancelling the older task means its onPostExecute, and so its callback, does not run;
        // only the latest call's callback receives groups.
        if (messageGroupTask != null) {
            messageGroupTask.cancel(true);
            messageGroupTask = null;
        }
        messageGroupTask = new MessageGroupTask(callback);
        messageGroupTask.execute();
    }

    /**
     * removeMessageGroup
     *
     * @param messageGroup group
     */
    public void removeMessageGroup(final Context context, final MessageGroup messageGroup) {
        OkLogger.d(TAG, "removeMessageGroup()------in");
        // Group rows and their messages are deleted in one async transaction, so either both go or
        // neither does. Realm calls the success and error callbacks on the caller's looper thread.
        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OkLogger.d(TAG, "removeMessageGroup()------execute");
                RealmResults<MessageGroup> groups = realm.where(MessageGroup.class).equalTo("groupId",
                        messageGroup.getGroupId()).findAll();
                RealmResults<NotifyMessage> messages = realm.where(NotifyMessage.class).equalTo("groupId",
                        messageGroup.getGroupId()).findAll();
                // deleteAllFromRealm returns false when nothing matched, so the logs show whether
                // any group row or message row was actually found.
                boolean deleteAll = groups.deleteAllFromRealm();
                boolean deleteMessages = messages.deleteAllFromRealm();
                OkLogger.d(TAG, "delete messageGroup " + deleteAll);
                OkLogger.d(TAG, "delete notifyMessages " + deleteMessages);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                OkLogger.d(TAG, "removeMessageGroup()------success");
                // The in-memory message list holds one group at a time, so its first element
                // identifies the group. It is cleared only when that group is the one being
                // removed, here on the main thread where the screens read it.
                if (getIns().getNotifyMessageList() != null && !getIns().getNotifyMessageList().isEmpty()
                        && getIns().getNotifyMessageList().get(0).realmGet$groupId().equals(
                        messageGroup.getGroupId())) {
                    getIns().getNotifyMessageList().clear();
                }
                // A null context skips the broadcast, so open screens learn of the removal only on
                // their next reload.
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("cn.com.prirenia.intranet.gz_huaqiao.action.messageUpdated");
                    WindowUtil.sendImplicitBroadcast(context, intent);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                OkLogger.d(TAG, "removeMessageGroup()------error");
                error.printStackTrace();
            }
        });
    }

    /**
     * filterMessageGroup
     *
     * @param filterStr filter
     */
    public void filterMessageGroup(final String filterStr, final CacheCallBack callback) {
        OkLogger.i(TAG, "filterMessageGroup()------in");
        // An empty filter, or the literal text null in any case after trimming, returns without
        // calling the callback. A whitespace-only filter passes this check and is matched as a
        // substring.
        if (!TextUtils.isEmpty(filterStr) && !filterStr.trim().equalsIgnoreCase("null")) {
            final MessageFilter messageFilter = new MessageFilter(filterStr);
            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Searches every stored message, with no owner filter, newest first.
                    RealmResults<NotifyMessage> results = realm.where(NotifyMessage.class).findAll()
                            .sort("creation", Sort.DESCENDING);
                    if (results != null && !results.isEmpty()) {
                        Map<String, MessageGroup> resultMap = new HashMap<>();
                        for (int i = 0; i < results.size(); i++) {
                            NotifyMessage message = results.get(i);
                            // Plain case-sensitive substring match on six fields; one hit in any
                            // field makes the message's group part of the result.
                            if (message.realmGet$attach().contains(filterStr) ||
                                    message.realmGet$toId().contains(filterStr) ||
                                    message.realmGet$toUser().contains(filterStr) ||
                                    message.realmGet$fromId().contains(filterStr) ||
                                    message.realmGet$fromUser().contains(filterStr) ||
                                    message.realmGet$body().contains(filterStr)) {
                                MessageGroup group = new MessageGroup();
                                // The group is the one the message is stored under (owner
                                // first for a conversation, the msgType for a notice). toId is
                                // the other party.
                                group.setGroupId(message.realmGet$groupId());
                                // When the owner is the recipient, the other party is the sender,
                                // so the sender's id and name label the group. Otherwise the
                                // recipient's id and name do.
                                if (message.realmGet$ownerId().equals(message.realmGet$toId())) {
                                    group.setToId(message.realmGet$fromId());
                                    group.setGroupName(message.realmGet$fromUser());
                                } else {
                                    group.setToId(message.realmGet$toId());
                                    group.setGroupName(message.realmGet$toUser());
                                }
                                // groupType is copied only for the two chat types. Other message
                                // types leave it at MessageGroup's default.
                                if (message.realmGet$type() == ConstantKey.CHAT_MEMBER ||
                                        message.realmGet$type() == ConstantKey.CHAT_GROUP) {
                                    group.setGroupType(message.realmGet$type());
                                }

                                // The group was just created, so this sets lastTime to the message
                                // time whenever that time is above the default.
                                if (message.realmGet$creation() > group.getLastTime()) {
                                    group.setLastTime(message.realmGet$creation());
                                }
                                // Keeps one group per groupId, replacing it only with a strictly
                                // later match. Because results are newest first, the first match
                                // wins. For example, matches at 300 and then 200 in one group keep
                                // 300, since 300 < 200 is false.
                                if (resultMap.containsKey(group.getGroupId())) {
                                    if (resultMap.get(group.getGroupId()).getLastTime() < group.getLastTime()) {
                                        resultMap.put(group.getGroupId(), group);
                                    }
                                } else {
                                    resultMap.put(group.getGroupId(), group);
                                }
                            }
                        }
                        if (!resultMap.isEmpty()) {
                            // Appends to any list MessageFilter already holds. The order comes
                            // from HashMap iteration, not from time.
                            List<MessageGroup> resultList = messageFilter.filterResult;
                            if (resultList == null) {
                                resultList = new ArrayList<>();
                            }
                            for (String key : resultMap.keySet()) {
                                MessageGroup group = resultMap.get(key);
                                resultList.add(group);
                            }
                            messageFilter.filterResult = resultList;
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    OkLogger.i(TAG, "filterMessageGroup()------onSuccess");
                    // Receives the MessageFilter even when nothing matched, with filterResult left
                    // as its constructor set it. When the transaction fails, the callback is not
                    // called at all.
                    if (callback != null) {
                        callback.onCached(messageFilter);
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    OkLogger.i(TAG, "filterMessageGroup()------onError");
                }
            });
        } else {
            OkLogger.d(TAG, "filterMessageGroup()------filterStr is empty");
        }
    }

    /**
     * loadNotifyMessagesByGroupId
     *
     * @param groupId  groupId
     * @param callback callback
     */
    public void loadNotifyMessagesByGroupId(String groupId, final CacheCallBack callback) {
        OkLogger.d(TAG, "loadNotifyMessagesByGroupId()------in");
        // Same cancel-then-replace rule as loadMessageGroups: only the newest request's callback
        // receives messages.
        if (notifyMessageTask != null) {
            notifyMessageTask.cancel(true);
            notifyMessageTask = null;
        }
        notifyMessageTask = new NotifyMessageTask(groupId, callback);
        notifyMessageTask.execute();
    }

    /**
     * readMessages
     *
     * @param messages messages
     */
    public void readMessages(final Context context, final List<NotifyMessage> messages) {
        // The unread flag is changed directly on the given objects outside any transaction, so
        // they must be detached copies, not live Realm objects.
        OkLogger.d(TAG, "readMessages()------in");
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // 收集未读消息的id并标记为已读
        final StringBuffer stringBuffer = new StringBuffer();
        // Builds a comma-terminated list of the ids just marked read. For example, unread ids 7
        // and 9 give the text 7,9, with a trailing comma.
        for (NotifyMessage message : messages) {
            if (message.realmGet$unread()) {
                stringBuffer.append(message.realmGet$primitiveId()).append(",");
                message.realmSet$unread(false);
            }
        }
        try {
            // Any real id adds at least two characters, while a single empty id gives only a comma
            // of length 1. That case skips both the preference and the database write, although
            // the flags above were already cleared in memory.
            if (stringBuffer.length() > 1) {
                //获取已经存储的数据
                String s = (String) LocalPreference.get(
                        this.context, getCurUser().getUserId() + "P_READED_MESSAGE", "");
                // The stored text is per user and grows by prepending. For example, a stored 3,
                // followed by new ids 7,9, becomes 7,9,3, with each id ending in a comma.
                if (TextUtils.isEmpty(s)) {
                    LocalPreference.put(
                            this.context, getCurUser().getUserId() + "P_READED_MESSAGE", stringBuffer
                            .toString());
                    OkLogger.d(TAG, "readMessages()------stored unread message ids：" + stringBuffer.toString());
                } else {
                    // Reading the user id throws when there is no current user. The catch below
                    // then skips both the preference write and the database write.
                    LocalPreference.put(this.context, getCurUser().getUserId() + "P_READED_MESSAGE",
                            stringBuffer.toString() + s);
                    OkLogger.d(TAG, "readMessages()------stored unread message ids：" + stringBuffer.toString() + s);
                }
                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        OkLogger.i(TAG, "readMessages()------execute");
                        // Upserts every message in the list by primary key, including ones that
                        // were already read, so each stored row takes the in-memory state.
                        realm.insertOrUpdate(messages);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        OkLogger.i(TAG, "readMessages()------onSuccess");
                        if (context != null) {
                            Intent intent = new Intent();
                            intent.setAction("cn.com.prirenia.intranet.gz_huaqiao.action.messageUpdated");
                            WindowUtil.sendImplicitBroadcast(context, intent);
                        }
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        OkLogger.i(TAG, "readMessages()------onError");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * addNotifyMessage
     *
     * @param messages messages
     */
    public void addNotifyMessages(final Context context, final List<NotifyMessage> messages) {
        OkLogger.d(TAG, "addNotifyMessages()------in");
        if (context == null) {
            OkLogger.e(TAG, "addNotifyMessages()------context is null!");
            return;
        }
        if (messages == null || messages.isEmpty()) {
            OkLogger.e(TAG, "addNotifyMessages()------notifyMessages is empty!");
            return;
        }
        // Sorts the caller's list in place, newest first, so index 0 is the newest message. For
        // example, creation times 100, 300 and 200 become 300, 200, 100.
        Collections.sort(messages, new Comparator<NotifyMessage>() {
            @Override
            public int compare(NotifyMessage lhs, NotifyMessage rhs) {
                return Long.valueOf(rhs.realmGet$creation()).compareTo(lhs.realmGet$creation());
            }
        });
        // Every step below, including the receipt request and the notification, starts on Realm's
        // background thread inside one transaction. An exception anywhere rolls back every write
        // of the batch and reports through onError.
        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<NotifyMessage> notifyMessages = new ArrayList<>();
                for (NotifyMessage message : messages) {
                    // A message counts as new only if no stored row matches the owner, when a
                    // current user is known, and its messageId. With an empty messageId only the
                    // owner filter applies, so the message is treated as a duplicate whenever that
                    // owner has any stored message.
                    RealmQuery<NotifyMessage> query = realm.where(NotifyMessage.class);
                    if (getIns().getCurUser() != null &&
                            !TextUtils.isEmpty(PortalCache.getIns().getCurUser().getUserId())) {
                        query.equalTo("ownerId", PortalCache.getIns().getCurUser().getUserId());
                    }
                    if (!TextUtils.isEmpty(message.realmGet$messageId())) {
                        query.equalTo("messageId", message.realmGet$messageId());
                    }
                    RealmResults<NotifyMessage> notifyMessageRealmResults =
                            query.findAllSorted("creation", Sort.DESCENDING);
                    if (notifyMessageRealmResults == null || notifyMessageRealmResults.isEmpty()) {
                        notifyMessages.add(message);
                    }
                }
                if (!notifyMessages.isEmpty()) {
                    // Receipt and notification fire only when at least one message is new, and
                    // both use the first new message, which is the newest because the sorted order
                    // is kept.
                    realm.insertOrUpdate(notifyMessages);
                    //通知服务器,消息已经收到
                    receiptMessage(notifyMessages);
                    // 发送通知栏提醒
                    sendNotification(context, notifyMessages);
                }

                // Summaries are built from the new messages only. Because they are newest first,
                // the first message of each group sets its lastTime and is kept as its latest
                // message.
                Map<String, MessageGroup> groupMap = new HashMap<>();
                for (int i = 0; i < notifyMessages.size(); i++) {
                    NotifyMessage notifyMessage = notifyMessages.get(i);
                    if (groupMap.containsKey(notifyMessage.realmGet$groupId())) {
                        MessageGroup group = groupMap.get(notifyMessage.realmGet$groupId());
                        if (notifyMessage.realmGet$creation() > group.getLastTime()) {
                            group.setLastTime(notifyMessage.realmGet$creation());
                            groupMap.put(notifyMessage.realmGet$groupId(), group);
                        }
                    } else {
                        MessageGroup group = new MessageGroup();
                        group.setGroupId(notifyMessage.realmGet$groupId());
                        // For fromType 4 or 5 the group is labelled with the other party's name
                        // and id. For any other type the label comes from the attachment's msgType
                        // when present, falling back to the other party's name.
                        if (notifyMessage.realmGet$fromType() == 4 ||
                                notifyMessage.realmGet$fromType() == 5) {
                            if (notifyMessage.realmGet$fromId().equals(notifyMessage.realmGet$ownerId())) {
                                group.setGroupName(notifyMessage.realmGet$toUser());
                                group.setToId(notifyMessage.realmGet$toId());
                            } else {
                                group.setGroupName(notifyMessage.realmGet$fromUser());
                                group.setToId(notifyMessage.realmGet$fromId());
                            }
                        } else {
                            if (notifyMessage.realmGet$fromId().equals(notifyMessage.realmGet$ownerId())) {
                                MessageAttach messageAttach = MessageAttach.newInstance(
                                        notifyMessage.realmGet$attach());
                                // The attachment's attend object is cast to MessageAction.
                                // Anything else throws, which cancels the whole transaction and
                                // stores none of the batch.
                                MessageAction messageAction = (MessageAction) messageAttach.getAttend();
                                if (messageAction != null && !TextUtils.isEmpty(messageAction.msgType)) {
                                    group.setGroupName(messageAction.msgType);
                                } else {
                                    group.setGroupName(notifyMessage.realmGet$toUser());
                                }
                                group.setToId(notifyMessage.realmGet$toId());
                            } else {
                                MessageAttach messageAttach = MessageAttach.newInstance(
                                        notifyMessage.realmGet$attach());
                                MessageAction messageAction = (MessageAction) messageAttach.getAttend();
                                if (messageAction != null && !TextUtils.isEmpty(messageAction.msgType)) {
                                    group.setGroupName(messageAction.msgType);
                                } else {
                                    group.setGroupName(notifyMessage.realmGet$fromUser());
                                }
                                group.setToId(notifyMessage.realmGet$fromId());
                            }
                        }

                        // Only new groups reach this point, so an existing key never has its type,
                        // name or message changed by a later, older message.
                        group.setGroupType(notifyMessage.realmGet$type());
                        group.setLastTime(notifyMessage.realmGet$creation());
                        group.setNotifyMessage(notifyMessage);
                        groupMap.put(notifyMessage.realmGet$groupId(), group);
                    }
                }
                if (!groupMap.isEmpty()) {
                    List<MessageGroup> groups = new ArrayList<>();
                    for (String key : groupMap.keySet()) {
                        MessageGroup group = groupMap.get(key);
                        groups.add(group);
                    }
                    if (!groups.isEmpty()) {
                        // Upserts by primary key, replacing any stored summary for the same group
                        // with the one built from this batch.
                        realm.insertOrUpdate(groups);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                OkLogger.e(TAG, "addNotifyMessages()------success");
                // Records the creation time of the newest message in the whole input, including
                // duplicates that were skipped, under a per-user key. It is written only after the
                // transaction commits.
                if (getIns().getCurUser() != null) {
                    LocalPreference.put(context, "PullMessageTime_" + PortalCache.getIns().getCurUser()
                            .getUserId(), messages.get(0).realmGet$creation());
                }
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("cn.com.prirenia.intranet.gz_huaqiao.action.messageUpdated");
                    WindowUtil.sendImplicitBroadcast(context, intent);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                OkLogger.e(TAG, "addNotifyMessages()------error");
                error.printStackTrace();
            }
        });
    }

    /**
     * cachedMessage
     *
     * @param notifyMessage notifyMessage
     */
    public void cachedMessage(final String preMessageId, final NotifyMessage notifyMessage, final boolean
            isRealMessage) {
        OkLogger.d(TAG, "cachedMessage()------in");
        // Messages without a messageId are ignored. createId encodes the send state: empty means
        // sending, the failure marker means failed, and any other value means sent.
        if (notifyMessage != null && !TextUtils.isEmpty(notifyMessage.realmGet$messageId())) {
            if (TextUtils.isEmpty(notifyMessage.realmGet$createId())) {
                OkLogger.d(TAG, "cachedMessage()------send message loading...");
            } else if (notifyMessage.realmGet$createId().equals("chat_send_failed")) {
                OkLogger.d(TAG, "cachedMessage()------sending message failed!");
            } else {
                OkLogger.d(TAG, "cachedMessage()------sending message success!");
            }
            // The message row and its group summary are written in one transaction, so the group
            // always points at a stored message.
            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    OkLogger.d(TAG, "cachedMessage()------execute");
                    // The owner filter keeps a placeholder id belonging to another user from
                    // matching.
                    RealmQuery<NotifyMessage> query = realm.where(NotifyMessage.class);
                    if (getIns().getCurUser() != null &&
                            !TextUtils.isEmpty(PortalCache.getIns().getCurUser().getUserId())) {
                        query.equalTo("ownerId", PortalCache.getIns().getCurUser().getUserId());
                    }
                    // With a preMessageId, the old row with that id is removed before the new one
                    // is inserted. This lets a server copy with a different messageId replace the
                    // local placeholder. Without one no row is removed.
                    if (!TextUtils.isEmpty(preMessageId)) {
                        query.equalTo("messageId", preMessageId);
                    }
                    RealmResults<NotifyMessage> notifyMessageRealmResults =
                            query.findAllSorted("creation", Sort.DESCENDING);
                    if (!TextUtils.isEmpty(preMessageId) && notifyMessageRealmResults != null
                            && !notifyMessageRealmResults.isEmpty()) {
                        OkLogger.d(TAG, "cachedMessage()------has cache,delete and insert a new one");
                        notifyMessageRealmResults.deleteAllFromRealm();
                    } else {
                        OkLogger.d(TAG, "cachedMessage()------no cache,insert directly.");
                    }
                    realm.insertOrUpdate(notifyMessage);
                    // Unlike addNotifyMessages, this summary always takes the recipient's name and
                    // id, with no check of who sent the message.
                    MessageGroup group = new MessageGroup();
                    group.setGroupId(notifyMessage.realmGet$groupId());
                    group.setGroupName(notifyMessage.realmGet$toUser());
                    group.setToId(notifyMessage.realmGet$toId());
                    group.setGroupType(notifyMessage.realmGet$type());
                    group.setLastTime(notifyMessage.realmGet$creation());
                    group.setNotifyMessage(notifyMessage);
                    // Upserting the group by primary key replaces the previous summary, so the
                    // group now shows this message and its time.
                    realm.insertOrUpdate(group);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    OkLogger.d(TAG, "cachedMessage()------success");
                    // Only a local pending message, one that is not real and has an empty
                    // createId, goes out to the server. Failure writes carry the failure marker
                    // and server copies are real, so neither is sent again and the loop ends after
                    // one round trip.
                    if (notifyMessage != null && !isRealMessage &&
                            TextUtils.isEmpty(notifyMessage.realmGet$createId())) {
                        sendMessageOverNet(notifyMessage);
                    }
                    // Uses the context stored by init, since this method takes none.
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.setAction("cn.com.prirenia.intranet.gz_huaqiao.action.messageUpdated");
                        WindowUtil.sendImplicitBroadcast(context, intent);
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    OkLogger.e(TAG, "cachedMessage()------error");
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * sendMessageOverNet
     *
     * @param notifyMessage notifyMessage
     */
    public void sendMessageOverNet(final NotifyMessage notifyMessage) {
        OkLogger.e(TAG, "sendMessageOverNet()------in");
        // A missing body or no current user fails the send at once. The message is re-cached with
        // the failure marker under its own messageId, replacing its pending row; a null message
        // just returns.
        if (notifyMessage == null || TextUtils.isEmpty(notifyMessage.realmGet$body()) || getCurUser() == null) {
            if (notifyMessage != null) {
                notifyMessage.realmSet$createId("chat_send_failed");
                PortalCache.getIns().cachedMessage(notifyMessage.realmGet$messageId(), notifyMessage, false);
            }
            return;
        }
        // A JSONException only logs; the request still goes out with whichever fields were set.
        JSONObject object = new JSONObject();
        try {
            object.put("ContentType", "1");
            object.put("ToId", notifyMessage.realmGet$toId());
            object.put("Body", notifyMessage.realmGet$body());
            object.put("Att", "");
            object.put("Raw", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is the current user's push base URI followed by the send method path.
        String url = getIns().getCurUser().getPushBaseUri() + UrlHelper.getInstance().getMessageSendMethod();
        OkGo.getInstance().post(url)
                .tag(this)
                .headers("LinePhoneToken", HeadHelper.getHeaderParam())
                .upJson(object)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        OkLogger.i(TAG, "sendChatMessage()------onSuccess()"
                                + "------response:" + result);
                        // The reply counts as sent only if it parses into a message with both
                        // messageId and primitiveId. The server copy then takes the local toUser
                        // and is cached as real under the old messageId, so the placeholder row is
                        // deleted and replaced.
                        NotifyMessage newMessage = MessageHelper.getMessageFromOrigin(result);
                        if (newMessage == null || TextUtils.isEmpty(newMessage.realmGet$messageId()) ||
                                TextUtils.isEmpty(newMessage.realmGet$primitiveId())) {
                            notifyMessage.realmSet$createId("chat_send_failed");
                            PortalCache.getIns().cachedMessage(notifyMessage.realmGet$messageId(), notifyMessage,
                                    false);
                        } else {
                            newMessage.realmSet$toUser(notifyMessage.realmGet$toUser());
                            PortalCache.getIns().cachedMessage(notifyMessage.realmGet$messageId(), newMessage, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "sendChatMessage()------onError()------in");
                        super.onError(call, response, e);
                        // A network error re-caches the original as failed. Its createId is no
                        // longer empty, so cachedMessage does not send it again.
                        notifyMessage.realmSet$createId("chat_send_failed");
                        PortalCache.getIns().cachedMessage(notifyMessage.realmGet$messageId(), notifyMessage, false);
                    }
                });
    }

    /**
     * 清理内存缓存数据
     */
    public void clearMemoryCache() {
        // Clears memory only, and the Realm rows stay.
        OkLogger.i(TAG, "clearMemoryCache()------in");
        setCurUser(null);
        // Contact, group, message and report lists become empty lists rather than null, while
        // patients and strokes become null. transOrgs and the Realm configuration map are left as
        // they are.
        setDeptContactList(new ArrayList<DeptContact>());
        setMessageGroupList(new ArrayList<MessageGroup>());
        setNotifyMessages(new ArrayList<NotifyMessage>());
        setRealReportList(new ArrayList<RealReport>());
        setPatientList(null);
        setStrokeList(null);
    }

    /**
     * receiptMessage
     *
     * @param messages messages
     */
    private void receiptMessage(final List<NotifyMessage> messages) {
        OkLogger.i(TAG, "receiptMessage()------in");
        // Needs a current user for the push base URI; with none, or with no messages, nothing is
        // sent.
        if (messages == null || messages.isEmpty() || getIns().getCurUser() == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // Only the first message's creation time is posted. addNotifyMessages passes its new
            // messages newest first, so this is the newest time in the batch.
            object.put("Timestamp", messages.get(0).realmGet$creation());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is only logged and a failed receipt is not retried.
        String url = getIns().getCurUser().getPushBaseUri() + UrlHelper.getInstance().getMessageReceiptMethod();
        OkGo.getInstance().post(url)
                .tag(this)
                .headers("LinePhoneToken", HeadHelper.getHeaderParam())
                .upJson(object)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        OkLogger.i(TAG, "receiptMessage()------onSuccess()"
                                + "------response:" + result);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "receiptMessage()------onError()------in");
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * sendNotification
     *
     * @param notifyMessageList notifyMessageList
     */
    private void sendNotification(Context context, List<NotifyMessage> notifyMessageList) {
        OkLogger.d(TAG, "sendNotification()------in");
        if (context == null) {
            OkLogger.d(TAG, "sendNotification()------context is null");
            return;
        }
        if (notifyMessageList == null || notifyMessageList.isEmpty()) {
            OkLogger.d(TAG, "sendNotification()------notifyMessageList is empty");
            return;
        }
        try {
            // The notification is skipped only when all three hold: the screen is on, the keyguard
            // is not showing, and one of the three listed activities is in the foreground.
            PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean isScreenON = manager.isScreenOn();
            boolean isUnlock = !keyguardManager.inKeyguardRestrictedInputMode();
            if (isScreenON && isUnlock && (WindowUtil.isForeground(context, MainActivity.class.getName()) ||
                    WindowUtil.isForeground(context, MoreOptionActivity.class.getName()) ||
                    WindowUtil.isForeground(context, IndexActivity.class.getName()))) {
                OkLogger.d(TAG, "当前未锁屏且APP运行在前,不需要发送通知栏提醒");
                return;
            }
            OkLogger.i(TAG, "windows is not foreground, send notification");
            NotificationManager mNotifyManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyManager != null) {
                // Only the first message is displayed, while setNumber below shows how many
                // arrived in the batch.
                NotifyMessage notifyMessage = notifyMessageList.get(0);
                // A missing or blank body, or the literal text null, produces no notification at
                // all.
                if (notifyMessage == null || TextUtils.isEmpty(notifyMessage.realmGet$body()) ||
                        notifyMessage.realmGet$body().trim().length() == 0 ||
                        notifyMessage.realmGet$body().trim().equalsIgnoreCase("null")) {
                    return;
                }

                final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, WindowUtil
                        .createNotificationChannel(context));
                mBuilder.setContentTitle(notifyMessage.realmGet$fromUser());
                mBuilder.setContentText(notifyMessage.realmGet$body());
                mBuilder.setNumber(notifyMessageList.size());
                mBuilder.setTicker(context.getResources().getString(R.string.app_name));
                Intent intent = new Intent();
                intent.setAction("cn.com.prirenia.action.start");
                // A fixed request code with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, updated in place.
                // From Android 12 a PendingIntent must say whether it is mutable; this one is not.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 170612, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(false);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher));
                mBuilder.setGroup(context.getResources().getString(R.string.app_name));
                Notification notification = mBuilder.build();
                // uptimeMillis gives each call its own id, so notifications stack instead of
                // replacing one another. After about 24.8 days of uptime (2^31 ms) the int cast
                // wraps to negative values, which still differ from call to call.
                int id = (int) SystemClock.uptimeMillis();

                // The custom layout is assigned after build(), so it replaces the builder's
                // standard title and text views.
                RemoteViews views =
                        new RemoteViews(context.getPackageName(), R.layout.view_notification);
                views.setImageViewResource(R.id.view_notification_image_icon, R.mipmap.ic_launcher);
                views.setTextViewText(R.id.view_notification_text_title, notifyMessage.realmGet$fromUser());
                views.setTextViewText(R.id.view_notification_text_content, notifyMessage.realmGet$body());
                views.setTextViewText(R.id.view_notification_text_time,
                        DateUtil.getNotifyTime(new Date(notifyMessage.realmGet$creation())));
                // bigContentView is set only above JELLY_BEAN, meaning API 17 and later, while
                // contentView is set on every version.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView = views;
                }
                notification.contentView = views;
                mNotifyManager.notify(id, notification);
                OkLogger.i(TAG, "NotificationManager had notified!");
            }
        } catch (Exception e) {
            // The catch also keeps a notification failure from reaching the Realm transaction in
            // addNotifyMessages that calls this method.
            e.printStackTrace();
        }
    }

    /**
     * loadRealReportList
     *
     * @param callback callback
     * @param netData  netData
     */
    public void loadRealReportList(final CacheCallBack callback, boolean netData) {
        OkLogger.i(TAG, "loadRealReportList()------in");
        // netData chooses the server request or the local Realm task; both report through the same
        // callback.
        if (netData) {
            RealReportRequest.requestRealReport(callback);
        } else {
            // 查询本地数据
            new RealReportTask(callback).execute();
        }
    }

    /**
     * 缓存读取后数据返回回调
     */
    public interface CacheCallBack {

        /**
         * 缓存读取后,返回数据
         *
         * @param data 数据
         */
        void onCached(Object data);

    }

    private static class CacheHandler extends WeakReferenceHandler<PortalCache> {

        public CacheHandler(PortalCache o) {
            super(o);
        }

        @Override
        protected void _handleMessage(PortalCache o, Message msg) {
            int what = msg.what;
        }
    }
}
