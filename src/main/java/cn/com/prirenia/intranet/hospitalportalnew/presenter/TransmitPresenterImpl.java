/*
 * Runs the message forwarding screen: it shows the department contact list and posts the chosen
 * contacts to forward one message. Contacts are looked for in turn in the in-memory list in
 * PortalCache, then PortalCache's stored copy delivered through onCached, and last a network
 * request whose parsed result is written back into the cache. transmitMessage builds a JSON body
 * from the message id and creation time given to the constructor and the current user. It disables
 * the send control while the request runs and sends a broadcast after a successful forward.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.DeptContactHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.TransmitContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TransmitPresenterImpl
 *
 * 消息转发Presenter，处理视图层与数据层交互
 */

public class TransmitPresenterImpl implements TransmitContract.TransmitPresenter, PortalCache.CacheCallBack {
    private final String TAG = TransmitPresenterImpl.class.getSimpleName();
    /**
     * Id of the message to forward. transmitMessage converts it with Long.valueOf, so it must be a
     * decimal number.
     */
    private String messageId;
    /**
     * Creation time passed through unchanged as the "Creation" value.
     */
    private long messageCration;
    /**
     * Kept from the constructor; transmitMessage sends ToType 4 whatever this holds.
     */
    private int toType;
    private Context context;
    private TransmitContract.TransmitView transmitView;

    public TransmitPresenterImpl(@NonNull Context context, @NonNull TransmitContract.TransmitView transmitView, String sourceId, long creation, int toType) {
        this.context = context;
        this.transmitView = transmitView;
        this.transmitView.setPresenter(this);
        this.messageId = sourceId;
        this.messageCration = creation;
        this.toType = toType;

    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // An empty message id asks the view to finish, but the method goes on and still loads
        // contacts.
        if (TextUtils.isEmpty(messageId)){
            transmitView.finishOut();
        }

        // An empty or missing in-memory list goes to the cache loader, which answers through
        // onCached. A filled list is shown at once with no request.
        if (PortalCache.getIns().getDeptContactList() == null || PortalCache.getIns().getDeptContactList().isEmpty()) {
            loadCachedContacts();
        } else {
            transmitView.showContent(true);
            transmitView.refreshData(PortalCache.getIns().getDeptContactList());
        }
    }

    @Override
    public void loadCachedContacts() {
        OkLogger.i(TAG, "loadCachedContacts()------in");
        transmitView.showTip(true, context.getResources().getString(R.string.contacts_loading));
        // Passing this as the callback makes the result arrive in onCached, which may in turn call
        // getDepartContacts.
        PortalCache.getIns().loadDeptContacts(this);
    }

    @Override
    public void getDepartContacts() {
        OkLogger.i(TAG, "getDepartContacts()------in");
        // The hospital name sent is the current user's unit name, so without a user or unit name
        // no request is made and only the error tip is shown.
        if (PortalCache.getIns().getCurUser() == null || TextUtils.isEmpty(PortalCache.getIns().getCurUser().getUnitName())) {
            transmitView.showTip(true, context.getResources().getString(R.string.contacts_error));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("dateTime", "");
            params.put("hospitalName", PortalCache.getIns().getCurUser().getUnitName());
            JSONObject jsonObject = new JSONObject(params);
            // Tagging the request with this presenter lets OkGo cancel it by that tag.
            OkGo.post(UrlHelper.getInstance().getGroupContactsUrl())
                    .tag(this)
                    .headers("Lente-Token", HeadHelper.getHeaderParam())
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public String convertSuccess(Response response) throws Exception {
                            OkLogger.i(TAG, "getDepartContacts()------convertSuccess()------in");
                            String s = super.convertSuccess(response);
                            PortalCache.getIns().setDeptContactList(DeptContactHelper.getContactList(s));
                            if (PortalCache.getIns().getDeptContactList() != null) {
                                PortalCache.getIns().storeDeptContactList();
                            }


                            return s;
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            OkLogger.i(TAG, "getDepartContacts()------onSuccess()------in");
                            // Null and empty both count as no contacts and show the empty tip.
                            if (PortalCache.getIns().getDeptContactList() == null || PortalCache.getIns().getDeptContactList().isEmpty()) {
                                transmitView.showTip(true, context.getResources().getString(R.string.contacts_empty));
                            } else {
                                transmitView.showContent(true);
                                transmitView.refreshData(PortalCache.getIns().getDeptContactList());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            OkLogger.i(TAG, "getContacts()------onError()------in");
                            super.onError(call, response, e);
                            transmitView.showTip(true, context.getResources().getString(R.string.contacts_error));
                        }
                    });
        }
    }

    @Override
    public void transmitMessage(String contactIds) {
        OkLogger.i(TAG, "transmitMessage()------in");
        // Needs a non-empty comma-separated id string and a current user. If either is missing, a
        // toast is shown and nothing is sent.
        if (TextUtils.isEmpty(contactIds)) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.message_transmit_contact_empty));
            return;
        }
        if (PortalCache.getIns().getCurUser() == null) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.mineinfo_error));
            return;
        }

        // UserId is set through the map constructor and the other keys are added later inside the
        // try. If messageId is not a number, Long.valueOf throws before SourceId is put. The
        // exception is only printed, and the body is sent with UserId alone.
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", PortalCache.getIns().getCurUser().getUserId());
        JSONObject jsonObject = new JSONObject(params);
        try {
            jsonObject.put("SourceId", Long.valueOf(messageId));
            jsonObject.put("Creation", messageCration);
            jsonObject.put("ToType", 4);
            JSONArray toIdsJson = new JSONArray();
            // For "a,,b" with a current user id of "B", the split gives "a", "", "b". The empty
            // piece and the user's own id (compared ignoring case) are dropped, so ToIds is ["a"].
            // If every piece is dropped, an empty array is still sent.
            String[] toIdsArray = contactIds.split(",");
            for (int i = 0; i < toIdsArray.length; i++) {
                if (!TextUtils.isEmpty(toIdsArray[i]) && !toIdsArray[i].equalsIgnoreCase(PortalCache.getIns().getCurUser().getUserId())) {
                    toIdsJson.put(toIdsArray[i]);
                }
            }
            jsonObject.put("ToIds", toIdsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL is the user's push base URI with the method path from UrlHelper appended, unlike
        // the contact request, which uses a full UrlHelper URL.
        String transmitUrl = PortalCache.getIns().getCurUser().getPushBaseUri() + UrlHelper.getInstance().getMessageTransmitMethod();


        // The send control stays disabled with a sending label until one of the callbacks restores
        // it.
        transmitView.setTransmitEnable(false, context.getResources().getString(R.string.message_transmit_sending));
        OkGo.post(transmitUrl).tag(this)
                .headers("LinePhoneToken", HeadHelper.getHeaderParam())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OkLogger.i(TAG, "transmitMessage()------onSuccess()------response:" + s);
                        transmitView.setTransmitEnable(true, context.getResources().getString(R.string.message_menu_transmit));
                        // onSuccess checks the HTTP status again and treats a missing response or
                        // one outside 200–299 as a failure.
                        if (response == null || !response.isSuccessful()) {
                            ToastUtil.showShort(context, context.getResources().getString(R.string.message_transmit_failed));
                        } else {
                            // On success the view is closed and a toast is shown. Then an implicit
                            // broadcast with a fixed action goes out through WindowUtil to
                            // receivers registered for it.
                            transmitView.finishOut();
                            ToastUtil.showShort(context, context.getResources().getString(R.string.message_transmit_success));
                            Intent mIntent = new Intent();
                            mIntent.setAction("cn.com.prirenia.intranet.gz_huaqiao.action.transmitMessage");
                            WindowUtil.sendImplicitBroadcast(context, mIntent);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "transmitMessage()------onError()------in");
                        super.onError(call, response, e);
                        transmitView.setTransmitEnable(true, context.getResources().getString(R.string.message_menu_transmit));
                        ToastUtil.showShort(context, context.getResources().getString(R.string.message_transmit_failed));
                    }
                });
    }

    @Override
    public void onCached(Object o) {
        OkLogger.i(TAG, "onCached()------in");
        List deptContacts = (List) o;
        if (deptContacts == null || deptContacts.isEmpty()) {
            getDepartContacts();
        } else {
            transmitView.showContent(true);
            transmitView.refreshData(deptContacts);
        }
    }
}
