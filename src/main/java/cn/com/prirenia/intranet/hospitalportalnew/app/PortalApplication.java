/*
 * Application entry point that runs once per process start. It turns OkLogger output off,
 * initialises Realm and then PortalCache with this context, and sets up Bugly crash reporting.
 * Realm.init runs before PortalCache.init. initCrashReport runs before the app version and channel
 * are set on CrashReport.
 */
package cn.com.prirenia.intranet.hospitalportalnew.app;

import cn.com.prirenia.intranet.baselibrary.BaseApplication;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import com.tencent.bugly.crashreport.CrashReport;

import io.realm.Realm;

public class PortalApplication extends BaseApplication {

  public static final String APP_OS = "Android";
  public static final String APP_DEVICETYPE = "phone";

  @Override
  public void onCreate() {
    super.onCreate();

    OkLogger.isLogEnable = false;

    Realm.init(this);
    PortalCache.getIns().init(this);
    // Bugly
    this.initBugly();
    this.setBugly();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  private void setBugly() {
    OkLogger.i(TAG, "setBugly()------in");

    CrashReport.setAppVersion(this, "1.4.55191");
    CrashReport.setAppChannel(this, "example_channel");
  }

  private void initBugly() {
    OkLogger.i(TAG, "initBugly()------in");

    /**
     * 第三个参数为SDK调试模式开关，调试模式的行为特性如下：
     * 输出详细的Bugly SDK的Log；
     * 每一条Crash都会被立即上报；
     * 自定义日志将会在Logcat中输出。
     */
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",
            false);
  }

  /**
   * Returns the same channel string that setBugly passes to CrashReport.setAppChannel, so the two
   * must be changed together.
   */
  public String getFlavor() {
    return "example_channel";
  }
}
