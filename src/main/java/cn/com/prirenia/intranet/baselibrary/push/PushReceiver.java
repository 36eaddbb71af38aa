/*
 * Handles two custom broadcast actions: one starts PushService, the other brings the app forward
 * through the package's launcher intent. Any other action is ignored.
 */
package cn.com.prirenia.intranet.baselibrary.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.prirenia.intranet.baselibrary.push.service.PushService;

/**
 * Starts PushService on the broadcast the login presenters send, and opens the app when a
 * message notification is tapped.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_START_PUSH = "cn.com.prirenia.push.gz_huaqiao.PushService";
    public static final String ACTION_OPEN_APP = "cn.com.prirenia.action.start";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_START_PUSH.equals(intent.getAction())) {
            context.startService(new Intent(context, PushService.class));
        } else if (ACTION_OPEN_APP.equals(intent.getAction())) {
            // This is null when the package has no launcher activity, and then nothing opens.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // NEW_TASK is required because a receiver's context has no activity task to start
                // into.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
