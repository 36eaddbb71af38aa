/*
 * Sends a password reset for the signed-in user and reacts to the server's answer. resetPassword
 * puts the unit, the user id and the Base64 form of the ID card number, platform password and app
 * password into a JSON body and posts it with the token header. On success a toast is shown,
 * IndexActivity is started and a forced-logout broadcast goes out. On error the server's message
 * or a generic one is shown and the commit button is reset. password2Next hands the next step to
 * the index presenter given at construction.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.utils.BASE64;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.ErrorMsgHelper;
import cn.com.prirenia.intranet.hospitalportalnew.contract.IndexContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PasswordContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordPresenterImpl implements PasswordContract.PasswordPresenter {
    private final String TAG = PasswordPresenterImpl.class.getSimpleName();

    private PasswordContract.PasswordView passwordView;
    private IndexContract.IndexPresenter indexPresenter;
    private Context context;
    /**
     * Sent as the "Unit" field of each reset request; with a null value org.json's put drops the
     * key, so the body then has no Unit.
     */
    private String organizationName;

    /**
     * 构造方法
     */
    public PasswordPresenterImpl(@NonNull Context context, @NonNull PasswordContract.PasswordView passwordView, @NonNull IndexContract.IndexPresenter indexPresenter, String organizationName) {
        this.context = context;
        this.passwordView = passwordView;
        this.indexPresenter = indexPresenter;
        // The view gets this presenter here, so its reset and next actions are routed to the
        // methods below.
        this.passwordView.setPresenter(this);
        this.organizationName = organizationName;
    }

    @Override
    public void start() {
        // Nothing is loaded up front; the screen only acts when resetPassword is called.
        OkLogger.i(TAG, "start()------in");
    }

    @Override
    public void resetPassword(String userId, String userCard, String userLenTePwd, String userAppPwd) {
        OkLogger.i(TAG, "resetPassword()------in");

        // Each of the three secret arguments is turned into UTF-8 bytes, Base64 encoded and sent
        // as a String, so all three must be non-null, since getBytes is called on each.
        JSONObject params = new JSONObject();
        try {
            params.put("Unit", organizationName);
            params.put("UserId", userId);
            params.put("IdCard", new String(BASE64.encode(userCard.getBytes("utf-8"))));
            params.put("PlatformPwd", new String(BASE64.encode(userLenTePwd.getBytes("utf-8"))));
            params.put("AppPwd", new String(BASE64.encode(userAppPwd.getBytes("utf-8"))));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // tag(this) marks the request with this presenter, so it can be cancelled through OkGo by
        // that tag; HeadHelper supplies the Lente-Token header value.
        OkGo.getInstance().post(UrlHelper.getInstance().getEditPasswordUrl()).tag(this)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        OkLogger.i(TAG, "resetPassword()------onSuccess");
                        // The success toast is shown before the navigation and broadcast below.
                        ToastUtil.showShort(context, context.getResources().getString(R.string.pwdReset_reset_success));

                        // The same Intent is used twice. It first starts IndexActivity with the
                        // login action, then its action is replaced and it is broadcast for the
                        // forced logout, so these steps must stay in this order. The IndexActivity
                        // class is cleared first, so the broadcast reaches the receivers.
                        Intent intent = new Intent();
                        intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.index.action_login");
                        intent.setClass(context, IndexActivity.class);
                        context.startActivity(intent);

                        intent.setComponent(null);
                        intent.setAction("cn.com.prirenia.intranet.gz_huaqiao.action.logout_forced");
                        WindowUtil.sendImplicitBroadcast(context, intent);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "resetPassword()------onError");
                        // The message parsed from the server's error body is preferred as the
                        // toast text. A body that yields no message, or cannot be read, falls back
                        // to the generic failure string.
                        if (response != null && response.body() != null) {
                            try {
                                // The body is read once as a String; ErrorMsgHelper pulls the
                                // message out of it, and an empty or null result falls back below.
                                String msg = ErrorMsgHelper.getErrorMsg(response.body().string());
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.showShort(context, context.getResources().getString(R.string.pwdReset_reset_failed));
                                } else {
                                    ToastUtil.showShort(context, msg);
                                }
                            } catch (IOException ee) {
                                ee.printStackTrace();
                                ToastUtil.showShort(context, context.getResources().getString(R.string.pwdReset_reset_failed));
                            }
                        } else {
                            ToastUtil.showShort(context, context.getResources().getString(R.string.pwdReset_reset_failed));
                        }
                        // Each error branch ends here, so the commit button is enabled again with
                        // its commit label and the user can retry.
                        passwordView.setButton(true, context.getResources().getString(R.string.pwdReset_button_commit));
                        // The base class handling runs last, after the toast and button reset.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void password2Next() {
        OkLogger.i(TAG, "password2Next()------in");
        // Next-step navigation is decided by the index presenter; with none set this call only
        // logs.
        if (indexPresenter != null) {
            indexPresenter.password2Next();
        }
    }
}
