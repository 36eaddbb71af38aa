/*
 * Polls on a Handler bound to the main looper. pullTask runs pullMessages and then reposts itself,
 * so polls repeat for as long as the chain is alive. Each poll sends the timestamp stored in
 * LocalPreference under a per-user key, and it checks the reply against the user captured when the
 * request was sent. onStartCommand and onDestroy both remove pending runs of pullTask, which keeps
 * exactly one chain alive.
 */
package cn.com.prirenia.intranet.baselibrary.push.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.activity.AlarmActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.MessageHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls the current user's new messages from the push API while it runs: at once on every start,
 * then every PULL_INTERVAL ms. New messages go to PortalCache.addNotifyMessages, which stores
 * them, notifies and tells the screens; while the screen is locked the newest also opens
 * AlarmActivity. Logout stops the service.
 */
public class PushService extends Service {

    private final String TAG = PushService.class.getSimpleName();
    /**
     * 10 * 1000L is 10000 ms; the long literal makes the product a long.
     */
    public static final long PULL_INTERVAL = 10 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
            pullMessages();
            // Reschedules as soon as the request is sent, not when its reply arrives, so a reply
            // slower than 10 s overlaps the next poll.
            handler.postDelayed(this, PULL_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OkLogger.i(TAG, "onStartCommand()------in");
        // Removing first means a repeated start only restarts the cycle at once instead of running
        // a second loop beside the first.
        handler.removeCallbacks(pullTask);
        handler.post(pullTask);
        // START_STICKY lets the system recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        OkLogger.i(TAG, "onDestroy()------in");
        handler.removeCallbacks(pullTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void pullMessages() {
        final User user = PortalCache.getIns().getCurUser();
        if (user == null) {
            OkLogger.e(TAG, "pullMessages()------no current user, stop");
            // Without a user there is no URL or id to poll with. After this stop, onDestroy clears
            // the repost that run() still makes after this return.
            stopSelf();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // For a user id of 1001 the key is PullMessageTime_1001. The 0L default makes the read
            // a getLong, and a key that was never written sends 0.
            object.put("Timestamp", LocalPreference.get(this, "PullMessageTime_" + user.getUserId(), 0L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.post(user.getPushPullMessageUrl())
                .tag(this)
                .headers("LinePhoneToken", HeadHelper.getHeaderParam())
                .upJson(object)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A reply for a user who has since logged out is dropped.
                        if (PortalCache.getIns().getCurUser() != user) {
                            return;
                        }
                        List<NotifyMessage> messages = MessageHelper.getNotifyMessageList(s);
                        if (messages == null || messages.isEmpty()) {
                            return;
                        }
                        // addNotifyMessages sorts the list newest first.
                        PortalCache.getIns().addNotifyMessages(PushService.this, messages);
                        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                            // Index 0 is the newest only because addNotifyMessages has already
                            // sorted this same list, so that call must stay before this read.
                            NotifyMessage newest = messages.get(0);
                            Intent alarm = new Intent(PushService.this, AlarmActivity.class);
                            alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            alarm.putExtra("fromUser", newest.realmGet$fromUser());
                            alarm.putExtra("content", newest.realmGet$body());
                            alarm.putExtra("timeMillis", newest.realmGet$creation());
                            startActivity(alarm);
                        }
                    }
                });
    }
}
