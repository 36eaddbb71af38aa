/*
 * Checks the message push path from start to end. A second account logs in on a simulated other
 * phone and forwards seed messages to this phone's logged-in user, and after each pull interval
 * the test checks how the app delivers the new message. There are three cases, run in order. With
 * an app screen in front, the message is stored once and shown on both screens, with no
 * notification. With no screen in front, a notification appears and tapping it opens the launcher
 * screen. With the screen locked, the alert page opens. The order matters: notification counts
 * build up across the cases, and the locked case still has the empty task list set. Logging out at
 * the end stops the push service.
 */
package cn.com.prirenia.intranet.baselibrary.push.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.AlarmActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;

import java.util.Collections;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushServiceTest extends ServerTestBase {

    /**
     * The body the test expects to arrive after forwarding message 5002; REQUEST is the body
     * expected for 5001.
     */
    private static final String REPLY = "收到，五分钟到。";
    private static final String REQUEST = "张主任，急诊抢救2床疑似脑卒中，请您会诊。";

    @Test
    public void newMessagesArePulledStoredShownAndNotified() throws Exception {
        // The sender logs in, waits for its first pull and then the phone is emptied; the returned
        // session is what forwardFrom acts as.
        User wangfang = otherPhone("wangfang", "Wf123456");
        MainActivity main = login("zhangwei", "Zw123456");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_message_recycler_list);
        // Both the main list and the open conversation are kept so a single pull can be checked on
        // both screens at once.
        final RecyclerView messages = (RecyclerView) openConversation(main, "王芳")
                .findViewById(R.id.fragment_message_list_recycler_list);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts from zero so the counts asserted below only see notifications this test causes.
        notificationManager.cancelAll();
        ShadowNotificationManager notifications = shadowOf(notificationManager);

        // The app in front: the next pull brings the message to the screens, with no notification.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose top activity is the main screen tells the app it is in front.
        task.topActivity = new ComponentName(context, MainActivity.class);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        forwardFrom(wangfang, "5002", "张伟");
        // Moves the main looper's clock forward by one pull interval so the scheduled pull fires;
        // waitUntil then lets its HTTP and store work finish.
        idleFor(PushService.PULL_INTERVAL);
        waitUntil(() -> row(messages, REPLY) != null && row(list, REPLY) != null);
        // Exactly one stored row with that body shows the pulled message was not saved twice.
        assertEquals(1, Realm.getDefaultInstance().where(NotifyMessage.class).equalTo("body", REPLY).findAll().size());
        assertEquals(0, notifications.size());

        // No app screen in front: a notification, whose tap opens the app.
        shadowOf(activityManager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        forwardFrom(wangfang, "5001", "张伟");
        idleFor(PushService.PULL_INTERVAL);
        // One, because the in-front case before it posted none.
        waitUntil(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("王芳", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(REQUEST, notification.extras.getString(Notification.EXTRA_TEXT));
        // Firing the tap intent and idling the main looper delivers the start; started() fails
        // unless the launcher screen was among the started activities.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        started(IndexActivity.class);

        // The screen locked: the alert page.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        forwardFrom(wangfang, "5002", "张伟");
        idleFor(PushService.PULL_INTERVAL);
        // Two, because the earlier notification is still posted.
        waitUntil(() -> notifications.size() == 2);
        AlarmActivity alarm = started(AlarmActivity.class);
        assertEquals("王芳", text(alarm.getWindow().getDecorView(), R.id.view_notification_text_title));
        assertEquals(REPLY, text(alarm.getWindow().getDecorView(), R.id.view_notification_text_content));

        logout(main);
        // No waitUntil runs after logout, so runServices has not yet consumed this stop record and
        // it is still there to read.
        assertEquals(PushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
