/*
 * Checks the server for a newer build. On ACTION_CHECK_UPDATE it posts the OS, device type, build
 * code and flavor as JSON, then compares the returned buildVersion with this build's version code.
 * Only a strictly greater number leads to a broadcast. Every path ends with stopSelf for its own
 * startId, and START_NOT_STICKY keeps the system from redelivering a start after the process is
 * killed.
 */
package cn.com.prirenia.intranet.hospitalportalnew.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.BuildConfig;
import cn.com.prirenia.intranet.hospitalportalnew.app.PortalApplication;
import cn.com.prirenia.intranet.hospitalportalnew.bean.VersionCheck;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.VersionHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本: asks CheckUpdate for this app's version and, when the server's build is newer than
 * this one, broadcasts versionUpdated with the VersionCheck; then stops.
 */
public class UpdateService extends Service {

    private final String TAG = UpdateService.class.getSimpleName();
    public static final String ACTION_CHECK_UPDATE = "cn.com.prirenia.intranet.hospitalportalnew.service.ACTION_CHECK_UPDATE";
    /**
     * Receivers match this constant to get the VersionCheck extra.
     */
    public static final String ACTION_VERSION_UPDATED = "cn.com.prirenia.intranet.gz_huaqiao.action.versionUpdated";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        OkLogger.i(TAG, "onStartCommand()------in");
        // A null intent, or any other action, ends this start at once. stopSelf(startId) stops the
        // service only when no later start is still pending.
        if (intent == null || !ACTION_CHECK_UPDATE.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("OS", PortalApplication.APP_OS);
            object.put("DeviceType", PortalApplication.APP_DEVICETYPE);
            object.put("BuildVersion", BuildConfig.VERSION_CODE);
            object.put("Flavor", ((PortalApplication) getApplication()).getFlavor());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.post(UrlHelper.getInstance().getNewVersionUrl())
                .tag(this)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .upJson(object)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        VersionCheck versionCheck = VersionHelper.getVersionCheck(s);
                        // For example, a server build of 12 against a local 11 broadcasts. An
                        // equal 11 does nothing, and so does a reply VersionHelper cannot turn
                        // into a VersionCheck.
                        if (versionCheck != null && versionCheck.buildVersion > BuildConfig.VERSION_CODE) {
                            Intent updated = new Intent(ACTION_VERSION_UPDATED);
                            updated.putExtra("VersionCheck", versionCheck);
                            WindowUtil.sendImplicitBroadcast(UpdateService.this, updated);
                        }
                        // stopSelf is called whether or not an update was found.
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super logs the failure; no broadcast is sent on error.
                        super.onError(call, response, e);
                        stopSelf(startId);
                    }
                });
        // This returns before any reply arrives. The request carries on in OkHttp's threads, and
        // stopSelf comes from a callback.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service only works through startService.
        return null;
    }
}
