package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.push.service.PushService;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.UrlUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.OrganizationHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ResetContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.Realm;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 重置服务器地址界面Presenter实现
 */

public class ResetPresenterImpl implements ResetContract.ResetPresenter{

    private final String TAG = ResetPresenterImpl.class.getSimpleName();

    private Context context;
    private ResetContract.ResetView resetView;
    private MainContract.MainPresenter mainPresenter;

    /**
     * The view gets this presenter through setPresenter as soon as it is built; mainPresenter is
     * used for all navigation.
     */
    public ResetPresenterImpl(@NonNull Context context, @NonNull ResetContract.ResetView resetView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.resetView = resetView;
        this.mainPresenter = mainPresenter;
        this.resetView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------");
    }

    @Override
    public void resetServerUrl(final String serverUrl) {
        OkLogger.i(TAG, "resetServerUrl()------");
        // TextUtils.isEmpty covers both null and "".
        if(TextUtils.isEmpty(serverUrl)) {
            resetView.showTip(false, context.getResources().getString(R.string.reset_submit));
            ToastUtil.showShort(context, context.getResources().getString(R.string.reset_empty));
        } else {
            String newUrl = serverUrl.toLowerCase();
            if(newUrl.endsWith("/")) {
                newUrl = newUrl.substring(0, newUrl .length() - 1);
            }
            if(!newUrl.startsWith("http://") && !newUrl.startsWith("https://")) {
                newUrl = "https://" + newUrl;
            }
            if(!UrlUtil.matchUrl(newUrl)) {
                resetView.showTip(false, context.getResources().getString(R.string.reset_submit));
                ToastUtil.showShort(context, context.getResources().getString(R.string.reset_invalidate));
            } else if(UrlHelper.getInstance().getHostName().equals(newUrl)) {
                resetView.showTip(false, context.getResources().getString(R.string.reset_submit));
                ToastUtil.showShort(context, context.getResources().getString(R.string.reset_same));
            } else {
                // A final copy lets the anonymous callback use the address, since newUrl itself is
                // reassigned above.
                final String finalNewUrl = newUrl;
                OkGo.getInstance().post(newUrl + UrlHelper.getInstance().getOrganizationMethod())
                        .tag(this)
                        .headers("Lente-Token", HeadHelper.getHeaderParam())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                OkLogger.i(TAG, "resetServerUrl()------onSuccess()------");
                                // The submit tip is restored before the reply is checked, so it is
                                // reset on both branches below.
                                resetView.showTip(false, context.getResources().getString(R.string.reset_submit));
                                List<Organization> groupList = OrganizationHelper.getOrganizationList(s);
                                // A null or empty organisation list changes no local setting and
                                // only shows the failure toast.
                                if(groupList != null && groupList.size() > 0) {
                                    // The in-memory host is set first. The new address and
                                    // organisations are written after clear(); writing them
                                    // earlier would wipe them.
                                    UrlHelper.getInstance().setHostName(finalNewUrl);
                                    /*清除所有相关数据*/
                                    LocalPreference.clear(context);
                                    LocalPreference.put(context, "P_SERVER", finalNewUrl);// 先保存地址和机构
                                    LocalPreference.put(context, "P_GROUPS", s);
                                    ToastUtil.showShort(context, context.getResources().getString(R.string.reset_success_login));
                                    LocalPreference.remove(context, "P_LOGIN"); // 转到登录页面，因此需要删除
                                    /*终止推送服务*/
                                    // 声明指向PushService的Service意图
                                    Intent stopIntent = new Intent();
                                    // 将推送服务和意图关联
                                    stopIntent.setClass(context, PushService.class);
                                    // 调用stopService(intent)方法关闭服务
                                    context.stopService(stopIntent);
                                    // Every Realm object is deleted inside one transaction, and the
                                    // memory cache is cleared, so no records from the old server remain.
                                    Realm realm = Realm.getDefaultInstance();
                                    realm.beginTransaction();
                                    realm.deleteAll();
                                    realm.commitTransaction();
                                    realm.close();
                                    PortalCache.getIns().clearMemoryCache();
                                    // Navigation comes last, after all the old server's data is
                                    // cleared.
                                    intent2Login(groupList);
                                } else {
                                    ToastUtil.showShort(context, context.getResources().getString(R.string.reset_failed));
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                OkLogger.i(TAG, "resetServerUrl()------onError()------");
                                // The base handling runs first. The field is then refilled with
                                // the normalised address, so the user sees what was tried.
                                super.onError(call, response, e);
                                resetView.showTip(false, context.getResources().getString(R.string.reset_submit));
                                resetView.setServerAddress(finalNewUrl);
                                ToastUtil.showShort(context, finalNewUrl + "\n" + context.getResources().getString(R.string.reset_failed));
                            }
                        });
            }
        }
    }

    @Override
    public void intent2Login(List<Organization> groupList) {
        OkLogger.i(TAG, "intent2Login()------");
        // All fragments are removed before the login screen is requested.
        mainPresenter.removeAllFragments();
        mainPresenter.intent2Login(groupList);
    }

    @Override
    public void intent2Mine() {
        OkLogger.i(TAG, "intent2Mine()------");
        // Hands showing the "mine" page to the main presenter.
        mainPresenter.showMine();
    }
}
