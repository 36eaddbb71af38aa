/*
 * Reads display and task state from system services, sends broadcasts and creates notification
 * channels for the app. The size getters read the default display's metrics. isForeground checks
 * the top activity of the most recent running task. sendImplicitBroadcast turns one intent into
 * one explicit broadcast per matching receiver. The two channel creators register the same channel
 * ID, one with high importance and one with no importance, and return that ID for building
 * notifications.
 */
package cn.com.prirenia.intranet.baselibrary.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

public class WindowUtil {

    /**
     * 窗口宽度
     */
    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = 0;
        // Returns the width in pixels when it is positive and 0 otherwise; for metrics that report
        // 1080, it returns 1080.
        if ((screenWidth = metrics.widthPixels) > 0) {
            return screenWidth;
        }
        return 0;
    }

    /**
     * 窗口高度
     */
    public static int getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = 0;
        // Same rule as the width: a height that is not positive gives 0.
        if ((screenHeight = metrics.heightPixels) > 0) {
            return screenHeight;
        }
        return 0;
    }

    /**
     * 页面是否在前台运行
     */
    public static boolean isForeground(Context context, String activityClassName) {
        // A null context or an empty class name gives false without querying the system.
        if (context != null && !TextUtils.isEmpty(activityClassName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                // The name must be the fully qualified class name, because it is compared exactly
                // with the class name of the top activity's ComponentName.
                if (activityClassName.equals(runningTasks.get(0).topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 为避免隐式广播不能被接收，
     * 对每个匹配 intent 的接收者显式发送广播；无匹配时按原 intent 发送
     */
    public static void sendImplicitBroadcast(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, 0);

        if (resolveInfos == null || resolveInfos.isEmpty()) {
            context.sendBroadcast(intent);
            return;
        }

        for (ResolveInfo info : resolveInfos) {
            // Each receiver gets its own copy, so setting the component leaves the caller's intent
            // and the other copies untouched; with two matching receivers, two explicit broadcasts
            // are sent.
            Intent intentChild = new Intent(intent);
            intentChild.setComponent(new ComponentName(
                    info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name));
            context.sendBroadcast(intentChild);
        }
    }

    /**
     * 8.0以上创建通知渠道
     */
    public static String createNotificationChannel(Context context) {
        // On older versions an empty string comes back instead of an ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "pushChannelId";
            String channelName = "PushService";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the service is unavailable, the channel is not created, but the ID is still
            // returned.
            if (service != null) {
                service.createNotificationChannel(channel);
            }
            return channelId;
        } else {
            return "";
        }
    }

    /**
     * Differs from createNotificationChannel only in importance; both use the same channel ID and
     * name.
     */
    public static String createNotificationChannel2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "pushChannelId";
            String channelName = "PushService";
            int importance = NotificationManager.IMPORTANCE_NONE; // IMPORTANCE_NONE 不显示通知
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(channel);
            }
            return channelId;
        } else {
            return "";
        }
    }
}
