/*
 * Drives the login screen: it resolves the organization (department) list from the list the caller
 * passed, from the copy stored in LocalPreference, and then from the server, restoring the
 * previously selected entry each time. It then submits the account and password for the chosen
 * organization. A successful answer caches the user JSON, the password and a login flag locally,
 * puts the user into PortalCache and sends a broadcast. It then either asks the view for a
 * fingerprint prompt or hands over to the index presenter's message screen; a response with Code 1
 * opens the password screen instead. Without start() or an outside call to setSeletedOrganization,
 * doLogin stops at the empty-organization check.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.utils.BASE64;
import cn.com.prirenia.intranet.baselibrary.utils.FingerUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.ErrorMsgHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.OrganizationHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.UserHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.IndexContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.LoginContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to one LoginView; organizationList and seletedOrganization are changed both by
 * calls from the view and by the asynchronous HTTP callbacks below.
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private final String TAG = LoginPresenterImpl.class.getSimpleName();

    private Context context;

    private LoginContract.LoginView loginView;

    /**
     * Null until given to the constructor or loaded in start(); a server answer replaces it only
     * when it parses to a non-empty list.
     */
    private List<Organization> organizationList;

    private IndexContract.IndexPresenter indexPresenter;


    /**
     * 当前选中的科室单位
     */
    private Organization seletedOrganization;


    /**
     * Registers itself with the view immediately, before start() runs. organizationList may be
     * null, in which case start() falls back to the stored copy.
     */
    public LoginPresenterImpl(@NonNull Context context, @NonNull LoginContract.LoginView loginView, @NonNull IndexContract.IndexPresenter indexPresenter, List<Organization> organizationList) {

        this.context = context;
        this.loginView = loginView;
        this.indexPresenter = indexPresenter;
        this.loginView.setPresenter(this);

        this.organizationList = organizationList;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");


        /*
        * 从本地读取科室单位列表
        * */
        if (this.organizationList == null) {
            // Holds the raw server body saved by getOrganizations' success path; defaults to an
            // empty string on first run.
            String organizationJSON = (String) LocalPreference.get(context, "P_GROUPS", new String());
            this.organizationList = OrganizationHelper.getOrganizationList(organizationJSON);
        }

        // With one entry it is selected without asking; with several, the index saved under
        // P_GROUPSELECTION is restored only if in range, with -1 as the no-choice default. E.g. a
        // saved 3 with only 2 entries leaves nothing selected.
        if (this.organizationList == null || this.organizationList.isEmpty()) {
            OkLogger.i(TAG, "organizationList is empty!");
        } else {
            if (this.organizationList.size() == 1) {
                setSeletedOrganization(this.organizationList.get(0));
            } else {
                int index = (int) LocalPreference.get(context, "P_GROUPSELECTION", -1);
                if (index >= 0 && index < this.organizationList.size()) {
                    setSeletedOrganization(this.organizationList.get(index));
                }
            }
        }

        /*
         * 从服务器获取科室单位列表
         * */
        getOrganizations();

        // Runs right after the request is sent, not after it returns, so the fingerprint check
        // uses only stored data.
        shouldShowFinger();
    }

    /**
     * Asks the view for a fingerprint prompt only when a stored user parses, a stored password
     * exists, the per-user toggle allows it, and either that user has a fingerprint record or a
     * password login was recorded under P_LOGIN; any missing piece returns silently.
     */
    @Override
    public void shouldShowFinger() {

        OkLogger.i(TAG, "shouldShowFinger()------in");

        /*
         * 判断本地是否记录有上次登录的用户信息
         * */
        String userStr = (String) LocalPreference.get(context, "P_USER", "");

        /*
         * 用户信息为空，则是第一次登录
         * */
        if (!TextUtils.isEmpty(userStr) && userStr.trim().length() > 0 && !userStr.trim().equalsIgnoreCase("null")) {
            // Reached only for non-blank text other than the word null; a parse failure still ends
            // the check quietly.
            User user = UserHelper.getUser(userStr);
            if (user == null) {
                OkLogger.i(TAG, "Cannot format userInfo");
                return;
            }

            /*
             * 获取应用登录时的密码
             * */
            String password = (String) LocalPreference.get(context, "P_USERPASSWORD", "");
            if (TextUtils.isEmpty(password) || password.trim().length() <= 0 || password.trim().equalsIgnoreCase("null")) {
                return;
            }

            // requestFinger receives the user carrying the stored plain password.
            user.setPasswordApp(password);


            /*
             * 获取用户的指纹登录记录
             * */
            boolean hasLastLogin = (boolean) LocalPreference.get(context, "P_FINGER" + user.getUserId(), false);
            /*
             * 获取用户的指纹登录设置选项
             * */
            boolean permitFinger = (boolean) LocalPreference.get(context, "P_FINGER_TOGGLE" + user.getUserId(), true);

            // The toggle defaults to true, so a user who never changed it is allowed. Both keys
            // append the user id, keeping records per user, e.g. user 42 reads P_FINGER42 and
            // P_FINGER_TOGGLE42.
            if (!permitFinger)
                return;

            // P_LOGIN is set by any successful password login in doLoginTask; hasLastLogin is
            // passed so the view knows whether this user already has a fingerprint record.
            if (hasLastLogin || (boolean) LocalPreference.get(context, "P_LOGIN", false)) {
                loginView.requestFinger(user, hasLastLogin);
            }
        }

    }

    /**
     * Opens IndexActivity with the password action and the organization name as an extra;
     * doLoginTask calls it when the server answers Code 1.
     */
    @Override
    public void intent2Password(String organizationName) {
        OkLogger.i(TAG, "intent2Password()------in");
        Intent intent = new Intent();
        intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.index.action_password");
        intent.setClass(context, IndexActivity.class);
        intent.putExtra("organizationName", organizationName);
        context.startActivity(intent);
    }

    /**
     * Delegates to the index presenter rather than starting an activity here.
     */
    @Override
    public void intent2Message() {
        OkLogger.i(TAG, "intent2Message()------in");
        indexPresenter.intent2Message();
    }

    @Override
    public Organization getSeletedOrganization() {
        return this.seletedOrganization;
    }

    /**
     * Also pushes deptName to the view, so the organization passed must be non-null; start() and
     * the organization request both call this.
     */
    @Override
    public void setSeletedOrganization(Organization organization) {
        this.seletedOrganization = organization;
        loginView.showGroup(this.seletedOrganization.deptName);
    }

    /**
     * Checks in order: list loaded, organization chosen, then account and password each holding
     * something besides spaces. The first failure shows a toast, restores the confirm text via
     * showTips(false, ...) and returns. E.g. an account of three spaces becomes empty once spaces
     * are removed and is rejected.
     */
    @Override
    public void doLogin(String login_account, String login_password) {

        OkLogger.i(TAG, "doLogin()------in");
        if (organizationList == null) {
            ToastUtil.showShort(context, context.getString(R.string.login_group_empty));
            loginView.showTips(false, context.getResources().getString(R.string.login_confirm));
            return;
        } else if (seletedOrganization == null) {
            ToastUtil.showShort(context, context.getString(R.string.login_group_empty));
            loginView.showTips(false, context.getResources().getString(R.string.login_confirm));
            return;
        } else if (TextUtils.isEmpty(login_account) || login_account.replace(" ", "").length() <= 0) {
            ToastUtil.showShort(context, context.getString(R.string.login_account_empty));
            loginView.showTips(false, context.getResources().getString(R.string.login_confirm));
            return;
        } else if (TextUtils.isEmpty(login_password) || login_password.replace(" ", "").length() <= 0) {
            ToastUtil.showShort(context, context.getString(R.string.login_password_empty));
            loginView.showTips(false, context.getResources().getString(R.string.login_confirm));
            return;
        }
        // The selection's deptName and deptCode become the unit name and unit code of the request.
        doLoginTask(seletedOrganization.deptName, login_account, login_password, seletedOrganization.deptCode);
    }

    /**
     * Posts the credentials as JSON with the HeadHelper token header; os and machineType are sent
     * as the fixed string 0. The request is tagged with this presenter so it can be cancelled by
     * tag.
     */
    @Override
    public void doLoginTask(final String dlUnit, final String dlUserName, final String dlPassWord, String dlUnitCode) {
        OkLogger.i(TAG, "doLoginTask()------in");

        Map<String, String> params = new HashMap<>();
        params.put("dlUnit", dlUnit);
        params.put("dlUserName", dlUserName);
        // Only the BASE64 form goes to the server; the plain dlPassWord is what the success path
        // stores locally.
        params.put("dlPassWord", new String(BASE64.encode(dlPassWord.getBytes())));
        params.put("dlUnitCode", dlUnitCode);
        params.put("os", "0");
        params.put("machineType", "0");
        JSONObject jsonObject = new JSONObject(params);
        OkGo.getInstance().post(UrlHelper.getInstance().getLoginAPPUrl())      //请求方式和请求url
                .tag(this)                       //请求的 tag, 主要用于取消对应的请求
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OkLogger.i(TAG, "doLoginTask()------onSuccess()------in");
                        /*
                        * 得到用户信息json
                        * */
                        if (!TextUtils.isEmpty(s)) {
                            try {

                                // A body that is not a JSON object, or lacks Code, falls through
                                // to user parsing below; the JSONException is only logged.
                                JSONObject jsonObject = new JSONObject(s);
                                /*
                                * Code 为 1 时，跳转至修改密码界面
                                * */
                                if (jsonObject.has("Code") && jsonObject.getInt("Code") == 1) {
                                    // The Code 1 path saves the typed account, reports success and
                                    // opens the password screen without caching the user or
                                    // password.
                                    LocalPreference.put(context, "P_ACCOUNT", dlUserName); //保存登录账号
                                    loginView.showTips(true, context.getResources().getString(R.string.login_success));
                                    intent2Password(dlUnit);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        /*
                        * 登录成功后，返回了当前用户的信息
                        * */
                        User user = UserHelper.getUser(s);
                        // A parsed user marks success; the raw body s is stored whole so
                        // shouldShowFinger can parse it again later.
                        if (null != user) {
                            /*
                            * 将用户信息缓存到本地
                            * */
                            LocalPreference.put(context, "P_USER", s);
                            // The plain password is stored under the key shouldShowFinger reads
                            // back.
                            LocalPreference.put(context, "P_USERPASSWORD", dlPassWord);
                            LocalPreference.put(context, "P_LOGIN", true);
                            // On this path P_ACCOUNT holds the user id, whereas the Code 1 path
                            // stores the typed account.
                            LocalPreference.put(context, "P_ACCOUNT", user.getUserId());  //保存登录账号
                            user.setPasswordApp(dlPassWord);

                            /*
                             * 启动推送服务
                             * */
                            Intent intent = new Intent();
                            intent.setAction("cn.com.prirenia.push.gz_huaqiao.PushService");
                            // Sent as an implicit broadcast through WindowUtil with only an action
                            // set.
                            WindowUtil.sendImplicitBroadcast(context, intent);

                            /*
                            * 缓存当前用户信息
                            * */
                            PortalCache.getIns().setCurUser(user);

                            // Without fingerprint support the user goes straight to messages. With
                            // it, a user lacking a fingerprint record whose toggle allows it goes
                            // through shouldShowFinger, which now finds the user, password and
                            // P_LOGIN just stored and asks the view for a fingerprint prompt.
                            if (FingerUtil.isFingerPrintEnable(context)) {
                                /*
                                 * 获取用户的指纹登录记录
                                 * */
                                boolean hasLastLogin = (boolean) LocalPreference.get(context, "P_FINGER" + user.getUserId(), false);
                                /*
                                 * 获取用户的指纹登录设置选项
                                 * */
                                boolean permitFinger = (boolean) LocalPreference.get(context, "P_FINGER_TOGGLE" + user.getUserId(), true);
                                /*
                                 * 没有指纹登录记录，且允许使用指纹登录，则输入指纹
                                 * */
                                if (!hasLastLogin && permitFinger) {
                                    // This branch does not call intent2Message itself.
                                    shouldShowFinger();
                                } else {           //进入消息界面
                                    intent2Message();
                                }
                            } else {
                                intent2Message();
                            }
                        } else {          //获取用户信息失败
                            // Tries to extract a server message from the body, falling back to the
                            // generic failure text.
                            String errorMsg = ErrorMsgHelper.getErrorMsg(s);  //错误信息
                            if (!TextUtils.isEmpty(errorMsg))
                                ToastUtil.showLong(context, errorMsg);
                            else
                                ToastUtil.showLong(context, context.getResources().getString(R.string.guide_login_fail));
                            // Restores the confirm text and returns before the success tips below.
                            loginView.showTips(false, context.getResources().getString(R.string.login_confirm));
                            return;
                        }


                        // Reached for every parsed user, after navigation or the fingerprint
                        // request has started.
                        loginView.showTips(true, context.getResources().getString(R.string.login_success));
                    }

                    // Restores the confirm text first, then prefers a server message from the
                    // error body; with no body a timeout gets its own text and anything else the
                    // generic one. A body holding no message shows no toast.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "doLoginTask()------onError()------in");
                        super.onError(call, response, e);
                        loginView.showTips(false, context.getResources().getString(R.string.login_confirm));
                        String bodyStr = null;
                        if (null != response) {
                            try {
                                // A read failure leaves bodyStr null, which routes to the
                                // exception-based messages.
                                bodyStr = response.body().string();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(bodyStr)) {
                            String errorMsg = ErrorMsgHelper.getErrorMsg(bodyStr);  //错误信息
                            if (!TextUtils.isEmpty(errorMsg))
                                ToastUtil.showLong(context, errorMsg);
                        } else {
                            if (e instanceof SocketTimeoutException) {
                                ToastUtil.showLong(context, context.getResources().getString(R.string.login_timeout));
                            } else {
                                ToastUtil.showLong(context, context.getResources().getString(R.string.guide_login_fail));
                            }
                        }
                    }
                });
    }

    @Override
    public List<Organization> getOrganizationList() {
        OkLogger.i(TAG, "getOrganizationList()------in");
        return this.organizationList;
    }

    /**
     * Opens MoreOptionActivity with the reset-server action.
     */
    @Override
    public void intent2ResetServer() {
        OkLogger.i(TAG, "intent2ResetServer()------in");
        Intent intent = new Intent();
        intent.setClass(this.context, MoreOptionActivity.class);
        intent.setAction("cn.com.prirenia.intranet.moreOption.resetServer");
        this.context.startActivity(intent);
    }

    /**
     * 获取所有科室及小组
     */
    private void getOrganizations() {
        // Skips the request when no host name is configured, leaving whatever start() loaded from
        // storage in place.
        OkLogger.i(TAG, "getOrganizations()------in");

        /*
         *  判断服务器是否已设置
         * */
        if (TextUtils.isEmpty(UrlHelper.getInstance().getHostName())) {
            OkLogger.e(TAG, "getOrganizations()------serverUrl is empty!");
            return;
        }

        /*
         * 请求科室单位列表
         * */
        OkGo.getInstance().post(UrlHelper.getInstance().getOrganizationUrl())      //请求方式和请求url
                .tag(this)                       //请求的 tag, 主要用于取消对应的请求
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .upJson(new JSONObject())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OkLogger.i(TAG, "onSuccess()------in");

                        // Only a non-empty parsed list replaces the current one and is stored as
                        // the raw body under P_GROUPS; the selection is then restored exactly as
                        // in start(), which may pick the same entry and refresh the view again.
                        List<Organization> organizations = OrganizationHelper.getOrganizationList(s);
                        if (organizations != null && !organizations.isEmpty()) {
                            organizationList = organizations;
                            LocalPreference.put(context, "P_GROUPS", s);

                            if (organizationList.size() == 1) {
                                setSeletedOrganization(organizationList.get(0));
                            } else {

                                int index = (int) LocalPreference.get(context, "P_GROUPSELECTION", -1);
                                if (index >= 0 && index < organizationList.size()) {
                                    setSeletedOrganization(organizationList.get(index));
                                }
                            }
                        } else {
                            // An empty or unparsable answer keeps the current list; the error
                            // toast shows only when no list exists at all.
                            if (organizationList == null || organizationList.isEmpty())
                                ToastUtil.showLong(context, context.getResources().getString(R.string.login_group_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A server message from the body takes priority; otherwise the toast
                        // appears only when no list is loaded, so a stored list keeps the screen
                        // quiet.
                        OkLogger.i(TAG, "onError()------in");
                        super.onError(call, response, e);
                        String bodyStr = null;
                        try {
                            // Any failure reading the body, including a null response, is caught
                            // and leaves bodyStr null.
                            bodyStr = response.body().string();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(bodyStr)) {
                            String errorMsg = ErrorMsgHelper.getErrorMsg(bodyStr);  //错误信息
                            if (!TextUtils.isEmpty(errorMsg))
                                ToastUtil.showLong(context, errorMsg);
                        } else {
                            if (organizationList == null || organizationList.isEmpty())
                                ToastUtil.showLong(context, context.getResources().getString(R.string.login_group_error));
                        }
                    }
                });
    }
}
