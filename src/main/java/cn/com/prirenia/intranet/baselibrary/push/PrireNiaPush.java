package cn.com.prirenia.intranet.baselibrary.push;

import android.app.Application;

import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;

/**
 * Entry of the push module. init runs from Application.onCreate before the message store is
 * ready, so it only prepares the notification channel; PushService starts after login.
 */
public class PrireNiaPush {

    private static PrireNiaPush instance;

    public static synchronized PrireNiaPush getIns() {
        if (instance == null) {
            instance = new PrireNiaPush();
        }
        return instance;
    }

    public void init(Application application) {
        WindowUtil.createNotificationChannel(application);
    }
}
