/*
 * Drives the login screen. setServer cleans up a typed address, points UrlHelper at it and fetches
 * the organization list. setOrganization keeps the organization the user picks, and doLogin posts
 * the account with that organization's name and code. A successful login stores the raw user JSON,
 * the password, a login flag and the user id in LocalPreference, caches the User in PortalCache
 * and sends a broadcast. It then either moves on through mainPresenter or asks the view about
 * fingerprint login through shouldShowFinger, which reads back those stored values.
 * setOrganization has to run before doLogin, because doLogin reads fields of organization without
 * a null check.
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
import cn.com.prirenia.intranet.baselibrary.utils.UrlUtil;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.ErrorMsgHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.OrganizationHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.UserHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.GuideContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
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

import org.json.JSONObject;

public class GuidePresenterImpl implements GuideContract.GuidePresenter {

    private final String TAG = GuidePresenterImpl.class.getSimpleName();
    private Context context;
    private GuideContract.GuideView guideView;
    private MainContract.MainPresenter mainPresenter;
    /**
     * Set by setOrganization and read by doLogin; it stays null until the view passes a selection.
     */
    private Organization organization;


    /**
     * The presenter registers itself with the view right away, so the view can call back into it
     * as soon as the constructor returns.
     */
    public GuidePresenterImpl(@NonNull Context context, @NonNull GuideContract.GuideView guideView,
                              @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.guideView = guideView;
        this.mainPresenter = mainPresenter;
        this.guideView.setPresenter(this);
    }

    @Override
    public void start() {
        // Only logs; all screen work starts from setServer and doLogin calls made by the view.
        OkLogger.i(TAG, "start()------in");
    }


    /**
     * 功       能：进入首页
     */
    @Override
    public void intent2Main() {
        OkLogger.i(TAG, "intent2Main()------in");
        // Hands control to the main presenter's showMessage. doLogin calls this after a successful
        // login whenever no fingerprint prompt is needed.
        mainPresenter.showMessage();
    }


    /**
     * 功       能：设置服务器地址
     * 参数名称：server 服务器地址
     */
    @Override
    public void setServer(String server) {
        OkLogger.i(TAG, "setServer()------in");
        // Both checks are needed because a string of only spaces passes the first and fails the
        // second. Either way the server field is reopened so the user can type again.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(server.trim())) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.guide_server_empty));
            guideView.setServerSetting(true);
            return;
        }
        String tempUrl = server.toLowerCase();
        while (tempUrl.endsWith("/")) {
            tempUrl = tempUrl.substring(0, tempUrl.length() - 1);
        }
        // A missing scheme always defaults to https, never to http.
        if (!tempUrl.startsWith("http://") && !tempUrl.startsWith("https://")) {
            tempUrl = "https://" + tempUrl;
        }
        // Only a string that UrlUtil.matchUrl accepts leads to a network request; anything else
        // gets the invalid-address toast.
        if (UrlUtil.matchUrl(tempUrl)) {
            // Copied into a final local so the anonymous callback can capture it.
            final String url = tempUrl;
            // The host name is set before the request, which takes its URL from UrlHelper on the
            // next line. onSuccess sets the same value again.
            UrlHelper.getInstance().setHostName(url);
            //获取机构
            OkGo.getInstance().post(UrlHelper.getInstance().getOrganizationUrl()).tag(this)
                    .headers("Lente-Token", HeadHelper.getHeaderParam()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    OkLogger.i(TAG, "getOrganization------onSuccess()------in");
                    // The address and the raw organization JSON are saved only after the server
                    // has answered, so this method never stores an address that failed.
                    List<Organization> organizations = OrganizationHelper.getOrganizationList(s);
                    LocalPreference.put(context, "P_SERVER", url);
                    LocalPreference.put(context, "P_GROUPS", s);
                    guideView.showGroup(organizations);
                    //设置服务器
                    UrlHelper.getInstance().setHostName(url);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    OkLogger.i(TAG, "getOrganization------onError()------in");
                    super.onError(call, response, e);
                    // The failing URL appears in the toast and is written back into the address
                    // field, so the user can correct it instead of typing it again.
                    ToastUtil.showShort(context, url + "\n" + context.getResources().getString(R.string.guide_server_unable));
                    guideView.setServerSetting(true);
                    guideView.setServerAddress(url);
                }
            });
        } else {
            ToastUtil.showShort(context, context.getResources().getString(R.string.guide_server_invalidate));
            guideView.setServerSetting(true);
        }
    }


    /**
     * 功       能：保存机构信息
     */
    @Override
    public void setOrganization(Organization organization) {
        OkLogger.i(TAG, "setOrganization()------in");
        this.organization = organization;
    }


    /**
     * 功       能：登录
     */
    @Override
    public void doLogin(final String account, final String password) {
        // Checks the account first and then the password. Each one rejects empty or all-space
        // input with its own toast, and only when both pass is the request sent.
        OkLogger.i(TAG, "doLogin()------in");
        if (TextUtils.isEmpty(account) || account.trim().isEmpty()) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.guide_login_account_empty));
        } else if (TextUtils.isEmpty(password) || password.trim().isEmpty()) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.guide_login_password_empty));
        } else {
            // The view gets false before the request and true at the start of both callbacks, so
            // the two calls bracket the request.
            guideView.setLogining(false);

            Map<String, String> map = new HashMap<>();
            map.put("dlUnit", organization.deptName);//机构名称
            map.put("dlUserName", account);//账号
            // The password is sent Base64-encoded through BASE64, starting from its bytes in the
            // platform default charset.
            map.put("dlPassWord", new String(BASE64.encode(password.getBytes())));//密码
            map.put("dlUnitCode", organization.deptCode);//机构编码
            map.put("os", "0");//机器操作系统
            map.put("machineType", "0");
            JSONObject jsonParams = new JSONObject(map);

            OkGo.getInstance().post(UrlHelper.getInstance().getLoginUrl()).tag(this)
                    .headers("Lente-Token", HeadHelper.getHeaderParam()).upJson(jsonParams).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    OkLogger.i(TAG, "login------onSuccess()------in");
                    final User user = UserHelper.getUser(s);
                    guideView.setLogining(true);
                    // A null result from UserHelper.getUser counts as a rejected login. The else
                    // branch then shows the server's own message when one can be parsed.
                    if (user != null) {
                        user.setPasswordApp(password);
                        // The raw response JSON and the plain password are stored so that
                        // shouldShowFinger can rebuild the user later.
                        LocalPreference.put(context, "P_USER", s);
                        LocalPreference.put(context, "P_USERPASSWORD", password);
                        //登录标志
                        LocalPreference.put(context, "P_LOGIN", true);
                        // P_ACCOUNT holds the user id, which is also the suffix of the per-user
                        // fingerprint keys read below.
                        LocalPreference.put(context, "P_ACCOUNT", user.getUserId());
                        PortalCache.getIns().setCurUser(user);
                        // After every successful login, an implicit broadcast with a fixed
                        // push-service action is sent through WindowUtil.
                        Intent intent = new Intent();
                        intent.setAction("cn.com.prirenia.push.gz_huaqiao.PushService");
                        WindowUtil.sendImplicitBroadcast(context, intent);
                        // If fingerprint is already enabled, or the user's toggle is off, the user
                        // goes straight to main. If the toggle is on (its default is true) and
                        // fingerprint is not yet enabled, shouldShowFinger asks. For example,
                        // enable=false with open=true leads to the prompt. Devices without
                        // fingerprint support always go straight to main.
                        if (FingerUtil.isFingerPrintEnable(context)) {
                            boolean enable = (boolean) LocalPreference.get(context, "P_FINGER" + user.getUserId(), false);
                            //true->打开   false->关闭
                            boolean open = (boolean) LocalPreference.get(context, "P_FINGER_TOGGLE" + user.getUserId(), true);
                            if (enable || !open) {
                                //已开启或开关关闭
                                intent2Main();
                            } else {
                                //未开启,询问
                                shouldShowFinger();
                            }
                        } else {
                            intent2Main();
                        }
                    } else {
                        // An empty message from ErrorMsgHelper falls back to the generic
                        // login-failure string.
                        String errorMsg = ErrorMsgHelper.getErrorMsg(s);
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showLong(context, errorMsg);
                        } else {
                            ToastUtil.showLong(context, context.getResources().getString(R.string.guide_login_fail));
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    OkLogger.i(TAG, "login------onError()------in");
                    super.onError(call, response, e);
                    guideView.setLogining(true);
                    // If the response is missing or its body can't be read, the exception is
                    // caught and s stays null. The timeout and generic branches below then choose
                    // the message.
                    String s = null;
                    try {
                        s = response.body().string();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A body that was read but holds no parsable message shows no toast at all.
                    // The timeout message is used only when no body came back.
                    if (!TextUtils.isEmpty(s)) {
                        String errorMsg = ErrorMsgHelper.getErrorMsg(s);
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showLong(context, errorMsg);
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        ToastUtil.showLong(context, context.getResources().getString(R.string.login_timeout));
                    } else {
                        ToastUtil.showLong(context, context.getResources().getString(R.string.guide_login_fail));
                    }
                }
            });
        }
    }


    /**
     * 功       能：登录后是否需要指纹认证
     */
    @Override
    public void shouldShowFinger() {
        // Rebuilds the user from the stored JSON and password. It stops silently if either one is
        // empty, blank or the text "null", or if the JSON does not parse into a User.
        OkLogger.i(TAG, "shouldShowFinger()------in");
        //当前用户 如果已同意使用指纹登陆
        String userStr = (String) LocalPreference.get(context, "P_USER", "");
        if (TextUtils.isEmpty(userStr) || userStr.trim().length() <= 0 || userStr.trim().equalsIgnoreCase("null")) {
            return;
        }
        User user = UserHelper.getUser(userStr);
        if (user == null) {
            OkLogger.i(TAG, "Cannot format userInfo");
            return;
        }
        String password = (String) LocalPreference.get(context, "P_USERPASSWORD", "");
        if (TextUtils.isEmpty(password) || password.trim().length() <= 0 || password.trim().equalsIgnoreCase("null")) {
            return;
        }
        user.setPasswordApp(password);
        boolean enable = (boolean) LocalPreference.get(context, "P_FINGER" + user.getUserId(), false);
        //true->打开   false->关闭
        boolean open = (boolean) LocalPreference.get(context, "P_FINGER_TOGGLE" + user.getUserId(), true);
        //true->已登录
        boolean hasLogined = (boolean) LocalPreference.get(context, "P_LOGIN", false);
        //开关关闭则不再往下执行
        if (!open) return;
        //已开启或已登录,询问
        if (enable || hasLogined) {
            // The view is told whether fingerprint is already enabled. With the toggle on, either
            // the enabled flag or the login flag is enough to reach this call. When doLogin calls
            // this method, P_LOGIN is already true, so enable=false by itself does not block the
            // prompt.
            guideView.requestFinger(user, enable);
        }
    }

    @Override
    public void doLoginTask(String sn, String password, String orgName, String orgNumber) {
        // Only logs; the actual login request is built and sent by doLogin.
        OkLogger.i(TAG, "doLoginTask()------in");
    }

}
