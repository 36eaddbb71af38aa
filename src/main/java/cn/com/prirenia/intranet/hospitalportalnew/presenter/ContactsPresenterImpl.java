/*
 * Loads the hospital contact directory, groups it by department and feeds the contacts view a
 * department list plus the contacts of the selected department. start uses the list cached in
 * PortalCache when it is non-empty; otherwise it shows a loading tip and calls getContacts.
 * getContacts posts to the group contacts URL, parses and stores the reply in the cache inside
 * convertSuccess, then refreshes the view in onSuccess. The department map is never kept in a
 * field; it is rebuilt from the cache through DeptContactHelper each time it is needed. Picking a
 * contact opens a one-to-one message group through the main presenter.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.DeptContactHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ContctsContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Describe: 通讯录Presenter
 */

public class ContactsPresenterImpl implements ContctsContract.ContactsPresenter {

    private final String TAG = ContactsPresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private ContctsContract.ContactsView contactsView;// 通讯录View
    private MainContract.MainPresenter mainPresenter;// 首页Presenter

    public ContactsPresenterImpl(@NonNull Context context,
                                 @NonNull ContctsContract.ContactsView contactsView,
                                 @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.contactsView = contactsView;
        this.mainPresenter = mainPresenter;
        this.contactsView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // A null cache and an empty cache both trigger a network load; the loading tip stays until
        // onSuccess or onError replaces it.
        if (PortalCache.getIns().getDeptContactList() == null || PortalCache.getIns().getDeptContactList().isEmpty()) {
            contactsView.showTips(true, context.getResources().getString(R.string.contacts_loading));
            getContacts();
        } else {
            contactsView.showContent(true);
            Map<String, List<DeptContact>> contactsMap = DeptContactHelper.getContactsMap(PortalCache.getIns().getDeptContactList());
            // A negative selection means no department has been picked yet, so it is reset to the
            // first one. The stored selection is then used as a list index below, so it must be
            // smaller than the number of departments.
            if (contactsView.getDeptSelection() < 0) {
                contactsView.setDeptSelection(0);
            }
            contactsView.refreshData(getDepartments(contactsMap), getDeptContactList(getDepartments(contactsMap).get(contactsView.getDeptSelection()), contactsMap));
        }
    }

    /**
     * Department names come out in the key iteration order of the map built by DeptContactHelper,
     * and the view's selection index refers to that order. A null or empty map gives an empty
     * list.
     */
    private List<String> getDepartments(Map<String, List<DeptContact>> map) {
        List<String> departments = new ArrayList<>();
        if (map == null || map.isEmpty()) return departments;
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            departments.add(iterator.next());
        }
        return departments;
    }

    /**
     * Returns the map's own list for the department, not a copy. An unknown department, or a null
     * or empty map, gives a new empty list instead of null.
     */
    private List<DeptContact> getDeptContactList(String dept, Map<String, List<DeptContact>> map) {
        if (map == null || map.isEmpty()) return new ArrayList<>();
        List<DeptContact> deptContacts = map.get(dept);
        if (deptContacts == null) {
            return new ArrayList<>();
        } else {
            return deptContacts;
        }
    }

    @Override
    public void intent2Mine() {
        OkLogger.i(TAG, "intent2Mine()------in");
        mainPresenter.showMine();
    }

    @Override
    public void intent2MessageList(DeptContact contact) {
        OkLogger.i(TAG, "intent2MessageList()------in");
        // The group id joins the current user's id and the contact's account. For example, user id
        // u1 and account a2 give u1a2, so the same pair always yields the same id. getCurUser must
        // be non-null here because it is dereferenced.
        MessageGroup contactGroup = new MessageGroup();
        contactGroup.setGroupId(PortalCache.getIns().getCurUser().getUserId() + contact.realmGet$contact_account());
        contactGroup.setGroupName(contact.realmGet$contact_name());
        contactGroup.setToId(contact.realmGet$contact_account());

        // 群组类型
        contactGroup.setGroupType(ConstantKey.CHAT_MEMBER);
        mainPresenter.showMessageList(contactGroup);
    }

    @Override
    public void getContacts() {
        OkLogger.i(TAG, "getContacts()------in");

        // With no current user no request is sent, and the view keeps whatever it showed, such as
        // the loading tip set in start.
        if (PortalCache.getIns().getCurUser() != null) {
            Map<String, String> param = new HashMap<>();
            param.put("dateTime", "");
            param.put("hospitalName", PortalCache.getIns().getCurUser().getUnitName());
            JSONObject jsonObject = new JSONObject(param);
            OkGo.getInstance().post(UrlHelper.getInstance().getGroupContactsUrl())
                    .tag(this)
                    .headers("Lente-Token", HeadHelper.getHeaderParam())
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public String convertSuccess(Response response) throws Exception {
                            OkLogger.i(TAG, "getContacts()------convertSuccess()------in");
                            String body = super.convertSuccess(response);
                            // Parsing and caching happen here, before onSuccess runs, so onSuccess
                            // can read the fresh list straight from PortalCache. The cache is
                            // overwritten even when parsing yields null, but it is persisted only
                            // for a non-null result.
                            PortalCache.getIns().setDeptContactList(DeptContactHelper.getContactList(body));
                            if (PortalCache.getIns().getDeptContactList() != null) {
                                PortalCache.getIns().storeDeptContactList();
                            }
                            // The raw body is returned unchanged so onSuccess receives it as well.
                            return body;
                        }

                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            OkLogger.i(TAG, "getContacts()------onSuccess()------in");
                            // Content is shown before the emptiness check; a null or empty map
                            // then also shows the contacts_empty tip.
                            contactsView.showContent(true);
                            Map<String, List<DeptContact>> contactsMap = DeptContactHelper.getContactsMap(PortalCache.getIns().getDeptContactList());
                            if (contactsMap == null || contactsMap.isEmpty()) {
                                contactsView.showTips(true, context.getResources().getString(R.string.contacts_empty));
                            } else {
                                if (contactsView.getDeptSelection() < 0) {
                                    contactsView.setDeptSelection(0);
                                }
                                contactsView.refreshData(getDepartments(contactsMap), getDeptContactList(getDepartments(contactsMap).get(contactsView.getDeptSelection()), contactsMap));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            OkLogger.i(TAG, "getContacts()------onError()------in");
                            // The base callback's onError runs first, then the error tip replaces
                            // the loading tip.
                            super.onError(call, response, e);
                            contactsView.showTips(true, context.getResources().getString(R.string.contacts_error));
                        }
                    });
        }
    }

    @Override
    public List<DeptContact> getContactsByDept(String dept) {

        // The map is rebuilt from the cache on every call. An empty dept or a null map gives a new
        // empty list, but an unknown dept returns whatever map.get gives (null), unlike
        // getDeptContactList.
        Map<String, List<DeptContact>> contactsMap = DeptContactHelper.getContactsMap(PortalCache.getIns().getDeptContactList());
        if (TextUtils.isEmpty(dept) || contactsMap == null) return new ArrayList<>();
        return contactsMap.get(dept);
    }

    @Override
    public Map<String, List<DeptContact>> getContactsMap() {
        // Delegates to DeptContactHelper with the cache's current contents on every call, so
        // callers see contacts stored after start.
        return DeptContactHelper.getContactsMap(PortalCache.getIns().getDeptContactList());
    }
}
