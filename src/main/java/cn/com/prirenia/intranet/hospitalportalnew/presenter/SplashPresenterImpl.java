/*
 * Decides at launch whether to sign in automatically with saved credentials or to show the login
 * screen. intent2Next() sets the server host, then checks the saved login flag, the saved password
 * and the parsed user info. Valid values are cached and sent to doLogin(). Anything else shows the
 * login screen, with organizations read from saved preferences, and starts the update check
 * service. doLogin() posts the credentials; a reply that parses to a user stores the session and
 * moves on to the message screen, while an unparsable reply or a network error falls back to the
 * same login path.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.utils.BASE64;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.OrganizationHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.UserHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.IndexContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.SplashContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.hospitalportalnew.service.UpdateService;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SplashPresenterImpl implements SplashContract.SplashPresenter {

    private final String TAG = SplashPresenterImpl.class.getSimpleName();
    private Context context;
    private IndexContract.IndexPresenter indexPresenter;

    public SplashPresenterImpl(@NonNull Context context, @NonNull SplashContract.SplashView splashView, @NonNull IndexContract.IndexPresenter indexPresenter) {
        this.context = context;
        this.indexPresenter = indexPresenter;
        splashView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
    }

    @Override
    public void intent2Next(String hostName, final String userInfo) {
        OkLogger.i(TAG, "intent2Next()------in");

        // The host must be set before any request URL is built, including the login call below.
        UrlHelper.getInstance().setHostName(hostName);

        Boolean isLogin = (Boolean) LocalPreference.get(context, "P_LOGIN", false);
        String password = (String) LocalPreference.get(context, "P_USERPASSWORD", "");
        final User user = UserHelper.getUser(userInfo);
        // A saved login whose user or password cannot be read goes to the login screen as well.
        if (isLogin && null != user && !TextUtils.isEmpty(password) && password.trim().length() > 0 && !password.trim().equalsIgnoreCase("null")) {
            // The saved password is put on the user before caching so that doLogin() can send it.
            user.setPasswordApp(password);
            PortalCache.getIns().setCurUser(user);

            doLogin(user);
        } else {
            // Organizations for the login screen come from the groups string kept in preferences,
            // with an empty default when none was saved.
            String groups = (String) LocalPreference.get(context, "P_GROUPS", "");
            List<Organization> organizationList = OrganizationHelper.getOrganizationList(groups);
            indexPresenter.showLogin(organizationList);

            // An update check is started only on the paths that show the login screen, never
            // before an automatic sign-in.
            Intent intent = new Intent();
            intent.setClass(context, UpdateService.class);
            intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.service.ACTION_CHECK_UPDATE");
            context.startService(intent);
        }
    }

    private void doLogin(final User user) {
        OkLogger.i(TAG, "doLogin()------in");
        Map<String, String> params = new HashMap<>();
        params.put("dlUnit", user.getUnitName());
        params.put("dlUserName", user.getUserId());
        final String password = user.getPasswordApp();
        // The password is sent Base64-encoded from its bytes in the platform default charset
        // rather than as plain text in the JSON.
        params.put("dlPassWord", new String(BASE64.encode(password.getBytes())));
        params.put("dlUnitCode", user.getUnitCode());
        params.put("os", "0");
        params.put("machineType", "0");

        JSONObject jsonObject = new JSONObject(params);

        OkGo.getInstance().post(UrlHelper.getInstance().getLoginAPPUrl())
                .tag(this)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A reply counts as a successful login only if it parses to a user;
                        // otherwise the login screen is shown.
                        User curUser = UserHelper.getUser(s);
                        if (null != curUser) {
                            // The raw reply, the password, the login flag and the account are
                            // persisted so the next launch can try automatic sign-in again.
                            LocalPreference.put(context, "P_USER", s);
                            LocalPreference.put(context, "P_USERPASSWORD", password);
                            LocalPreference.put(context, "P_LOGIN", true);
                            LocalPreference.put(context, "P_ACCOUNT", curUser.getUserId());
                            // The password from the request is set on the parsed user before that
                            // user replaces the cached one.
                            curUser.setPasswordApp(password);
                            PortalCache.getIns().setCurUser(curUser);

                            //启动推送服务
                            Intent intent = new Intent("cn.com.prirenia.push.gz_huaqiao.PushService");
                            // The push service is started by sending this intent as an implicit
                            // broadcast through the helper.
                            WindowUtil.sendImplicitBroadcast(context, intent);

                            indexPresenter.intent2Message();
                        } else {
                            // Unlike the error path, this branch leaves the saved login flag
                            // unchanged, so the next launch tries automatic sign-in again.
                            String groups = (String) LocalPreference.get(context, "P_GROUPS", "");
                            List<Organization> organizationList = OrganizationHelper.getOrganizationList(groups);
                            indexPresenter.showLogin(organizationList);

                            Intent intent = new Intent();
                            intent.setClass(context, UpdateService.class);
                            intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.service.ACTION_CHECK_UPDATE");
                            context.startService(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        String groups = (String) LocalPreference.get(context, "P_GROUPS", "");
                        List<Organization> organizationList = OrganizationHelper.getOrganizationList(groups);
                        indexPresenter.showLogin(organizationList);

                        // Clearing the flag sends the next launch straight to the login screen
                        // instead of trying again with the saved password.
                        LocalPreference.put(context, "P_LOGIN", false);

                        Intent intent = new Intent();
                        intent.setClass(context, UpdateService.class);
                        intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.service.ACTION_CHECK_UPDATE");
                        context.startService(intent);
                    }
                });
    }
}
