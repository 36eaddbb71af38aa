/*
 * Drives the stroke record form, either creating a new record (viewType 0) or loading an existing
 * one by id and editing it. start() first fills the shared PortalCache list of transfer
 * organisations if it is empty. It then prepares a blank record with default values, or requests
 * the record from the server. The view always supplies the edited data. commitStrokeInfo posts it
 * to the update URL and addStrokeInfo to the add URL, and either may stamp the current user's
 * confirmation fields onto it. On success both send a strokeUpdated broadcast and close the view.
 * The stroke field keeps the last record this presenter knows and is shown as a fallback when a
 * reload gives nothing usable.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.StrokeHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.StrokeInfoContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StrokeInfoPresenterImpl implements StrokeInfoContract.StrokeInfoPresenter {
    private final String TAG = StrokeInfoPresenterImpl.class.getSimpleName();

    private Context context;
    private StrokeInfoContract.StrokeInfoView strokeInfoView;
    /**
     * Screen mode: 0 means a new record, and any other value means viewing or updating an existing
     * one; -1 is only a default until the constructor sets it.
     */
    private int viewType = -1;
    private String strokeID;
    /**
     * Last record known to the presenter, from the constructor, the form defaults, a successful
     * load or setStrokeInfo; getStrokeInfo(String) falls back to it when the server returns no
     * usable record.
     */
    private Stroke stroke = null;

    /**
     * constructor
     *
     * @param context      上下文
     * @param strokeInfoView      View -- 卒中信息界面
     * @param viewType     页面类型，0为新增
     * @param strokeID     卒中id
     * @param stroke       卒中信息
     */
    public StrokeInfoPresenterImpl(@NonNull Context context, @NonNull StrokeInfoContract.StrokeInfoView strokeInfoView, int viewType, String strokeID, Stroke stroke) {
        this.context = context;
        this.strokeInfoView = strokeInfoView;
        // Registers this presenter with the view first, so the view can call back into it as soon
        // as start() runs.
        this.strokeInfoView.setPresenter(this);
        this.viewType = viewType;
        this.strokeID = strokeID;
        this.stroke = stroke;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // The request runs asynchronously and its callback stores the result in PortalCache, so
        // start() does not wait for it; the fetch is retried on every start() until the cache
        // holds at least one entry.
        if (PortalCache.getIns().getTransOrgs() == null || PortalCache.getIns().getTransOrgs().isEmpty()) {
            getStrokeTransOrgs();
        }

        strokeInfoView.setViews(viewType);

        if (viewType == 0) {
            strokeInfoView.setAction(true, context.getResources().getString(R.string.stroke_commit));

            // For a new record the presenter takes the view's current form object, fills in
            // defaults and pushes the same object back, so the form and this presenter share one
            // instance.
            stroke = strokeInfoView.getStrokeInfo();
            // Default patient name is the word for patient followed by the current time formatted
            // by DateUtil.getDateStringNone.
            stroke.patientName = "病人" + DateUtil.getDateStringNone(System.currentTimeMillis());
            // Without a logged-in user in the cache, the creator fields are left as the view
            // supplied them.
            if (PortalCache.getIns().getCurUser() != null) {
                stroke.createUserID = PortalCache.getIns().getCurUser().getUserId();
                stroke.createUserName = PortalCache.getIns().getCurUser().getUserName();
            }

            strokeInfoView.setStrokeInfo(stroke);
            strokeInfoView.showContent(true);
        } else {
            strokeInfoView.setAction(false, context.getResources().getString(R.string.stroke_update));
            // The loading tip stays up until the getStrokeInfo callback replaces it with content
            // or an error tip.
            strokeInfoView.showTips(true, context.getResources().getString(R.string.strokeInfo_loading));
            // An empty or null id cannot be queried, so the screen shows a toast and closes
            // without sending a request.
            if (TextUtils.isEmpty(strokeID)) {
                ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_strokeId_empty));
                strokeInfoView.finishOut();
            } else {
                getStrokeInfo(strokeID);
            }
        }
    }

    @Override
    public void commitStrokeInfo(boolean isComplete) {
        OkLogger.i(TAG, "commitStrokeInfo()------isComplete:" + isComplete);

        // The payload is built from the view's current form state, not from the stored stroke
        // field, so unsaved edits are what get sent.
        JSONObject object = StrokeHelper.getStrokeJSON(strokeInfoView.getStrokeInfo());
        // User fields are added only when a user is cached; otherwise the form data is posted
        // without submitter or confirmation fields.
        if (PortalCache.getIns().getCurUser() != null) {
            try {
                object.put("SubmitDrId", PortalCache.getIns().getCurUser().getUserId());
                // Completing a record adds the confirming department and doctor, taken from the
                // current user; a plain save sends only the submitter id.
                if (isComplete) {
                    OkLogger.d(TAG, "commitStrokeInfo()------confirmedStatus:" + PortalCache.getIns().getCurUser().getDeptCode());
                    object.put("ConfirmedDeptId", PortalCache.getIns().getCurUser().getDeptCode());
                    object.put("ConfirmedDeptName", PortalCache.getIns().getCurUser().getDeptName());
                    object.put("ConfirmedDrId", PortalCache.getIns().getCurUser().getUserId());
                    object.put("ConfirmedDr", PortalCache.getIns().getCurUser().getUserName());
                } else {
                    OkLogger.d(TAG, "commitStrokeInfo()------only saved strokeInfo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                strokeInfoView.stopRefresh();
                ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_update_failed));
                return;
            }
        }

        // Every request in this class carries the Lente-Token header from HeadHelper.
        OkGo.getInstance().post(UrlHelper.getInstance().getStrokeUpdateUrl())
                .upJson(object)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        OkLogger.i(TAG, "commitStrokeInfo()------onSuccess()------in");
                        Intent intent = new Intent();
                        // Implicit broadcast announcing that a stroke record changed; add and
                        // update both use this same action.
                        intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.moreOption.strokeUpdated");
                        WindowUtil.sendImplicitBroadcast(context, intent);
                        strokeInfoView.stopRefresh();
                        strokeInfoView.finishOut();
                        ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_update_success));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "commitStrokeInfo()------onError()------in");
                        // On failure the view is left open with the form intact, so the user can
                        // try again.
                        super.onError(call, response, e);
                        strokeInfoView.stopRefresh();
                        ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_update_failed));
                    }
                });
    }

    @Override
    public void addStrokeInfo(boolean isComplete) {
        OkLogger.i(TAG, "addStrokeInfo()------isComplete:" + isComplete);
        JSONObject object = StrokeHelper.getStrokeJSON(strokeInfoView.getStrokeInfo());
        if (PortalCache.getIns().getCurUser() != null) {
            try {
                // Creation is sent as epoch milliseconds taken at submit time, together with the
                // creator's id and name.
                object.put("Creation", System.currentTimeMillis());
                object.put("CreatorId", PortalCache.getIns().getCurUser().getUserId());
                object.put("Creator", PortalCache.getIns().getCurUser().getUserName());

                if (isComplete) {
                    OkLogger.d(TAG, "addStrokeInfo()------confirmedStatus:" + PortalCache.getIns().getCurUser().getDeptCode());
                    object.put("ConfirmedDeptId", PortalCache.getIns().getCurUser().getDeptCode());
                    object.put("ConfirmedDeptName", PortalCache.getIns().getCurUser().getDeptName());
                    object.put("ConfirmedDrId", PortalCache.getIns().getCurUser().getUserId());
                    object.put("ConfirmedDr", PortalCache.getIns().getCurUser().getUserName());
                } else {
                    OkLogger.d(TAG, "addStrokeInfo()------only saved strokeInfo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                strokeInfoView.stopRefresh();
                ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_add_failed));
            }
        }

        OkGo.getInstance().post(UrlHelper.getInstance().getStrokeAddUrl())
                .upJson(object)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        OkLogger.i(TAG, "commitStrokeInfo()------onSuccess()------in");
                        Intent intent = new Intent();
                        intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.moreOption.strokeUpdated");
                        WindowUtil.sendImplicitBroadcast(context, intent);
                        strokeInfoView.stopRefresh();
                        strokeInfoView.finishOut();
                        ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_add_success));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "commitStrokeInfo()------onError()------in");
                        super.onError(call, response, e);
                        strokeInfoView.stopRefresh();
                        ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_add_failed));
                    }
                });
    }

    @Override
    public int getViewType() {
        OkLogger.i(TAG, "getViewType()------in");
        return viewType;
    }

    @Override
    public int setViewType(int viewType) {
        OkLogger.i(TAG, "setViewType()------in");
        return this.viewType = viewType;
    }

    @Override
    public Stroke getStrokeInfo() {
        OkLogger.i(TAG, "getStrokeInfo()------in");
        return stroke;
    }

    @Override
    public void setStrokeInfo(Stroke stroke) {
        OkLogger.i(TAG, "setStrokeInfo()------in");
        this.stroke = stroke;
    }

    @Override
    public void getStrokeInfo(String strokeId) {
        OkLogger.i(TAG, "getStrokeInfo()------in");

        // strokeId must be a decimal long string; Long.valueOf throws NumberFormatException
        // otherwise, which the JSONException catch does not handle.
        JSONObject object = new JSONObject();
        try {
            object.put("Id", Long.valueOf(strokeId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.getInstance().post(UrlHelper.getInstance().getStrokeQuerySingleUrl())
                .upJson(object)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        OkLogger.i(TAG, "getStrokeInfo()------onSuccess()------in");
                        // The local stroke shadows the field, which is why the field is reached
                        // through StrokeInfoPresenterImpl.this below.
                        Stroke stroke = StrokeHelper.getStroke(result);

                        strokeInfoView.stopRefresh();
                        // There are three outcomes. A parsed record with an id replaces the stored
                        // one. Failing that, a previously held record with an id is shown under
                        // the commit label. Otherwise the action is hidden and an error tip is
                        // shown.
                        if (stroke != null && !TextUtils.isEmpty(stroke.strokeID)) {
                            StrokeInfoPresenterImpl.this.stroke = stroke;
                            strokeInfoView.setAction(true, context.getResources().getString(R.string.stroke_update));
                            strokeInfoView.showContent(true);
                            strokeInfoView.setStrokeInfo(stroke);
                            strokeInfoView.setViews(viewType);
                        } else if (StrokeInfoPresenterImpl.this.stroke != null && !TextUtils.isEmpty(StrokeInfoPresenterImpl.this.stroke.strokeID)) {
                            strokeInfoView.setAction(true, context.getResources().getString(R.string.stroke_commit));
                            strokeInfoView.showContent(true);
                            strokeInfoView.setStrokeInfo(StrokeInfoPresenterImpl.this.stroke);
                            strokeInfoView.setViews(viewType);
                        } else {
                            strokeInfoView.setAction(false, "");
                            strokeInfoView.showTips(true, context.getResources().getString(R.string.strokeInfo_failed));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "getStrokeInfo()------onError()------in");
                        // The error body is read only for logging; an IOException while reading it
                        // is logged and the error handling continues.
                        if (response != null && response.body() != null) {
                            try {
                                OkLogger.e(TAG, response.body().string());
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        super.onError(call, response, e);
                        strokeInfoView.stopRefresh();
                        // No local variable shadows the field here, so this is the stored record,
                        // shown as a fallback when the reload fails.
                        if (stroke != null && !TextUtils.isEmpty(stroke.strokeID)) {
                            strokeInfoView.setAction(true, context.getResources().getString(R.string.stroke_commit));
                            strokeInfoView.showContent(true);
                            strokeInfoView.setStrokeInfo(stroke);
                            strokeInfoView.setViews(viewType);
                        } else {
                            strokeInfoView.setAction(false, "");
                            strokeInfoView.showTips(true, context.getResources().getString(R.string.strokeInfo_failed));
                        }
                    }
                });
    }

    @Override
    public String getStrokeID() {
        OkLogger.i(TAG, "getStrokeID()------in");
        return strokeID;
    }

    /**
     * 获取转入机构信息
     */
    private void getStrokeTransOrgs() {
        OkLogger.i(TAG, "getStrokeTransOrgs()------in");
        // On error only the base callback runs, so the cache stays empty and the next start() asks
        // again.
        OkGo.post(UrlHelper.getInstance().getStrokeQueryAllTransOrgs())
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "getStrokeTransOrgs()------onError------in");
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        OkLogger.i(TAG, "getStrokeTransOrgs()------onSuccess------in");
                        // Replaces the shared transfer organisation list with the parsed response.
                        PortalCache.getIns().setTransOrgs(StrokeHelper.getStrokeTransOrgs(result));
                    }
                });
    }
}
