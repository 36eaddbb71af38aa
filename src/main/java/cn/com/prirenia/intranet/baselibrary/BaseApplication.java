/*
 * Process-wide setup that Android runs in two steps. attachBaseContext installs MultiDex first.
 * onCreate then configures the shared OkGo client and starts the push service, in that order. The
 * OkGo settings chained in initOkHttp apply to requests made through OkGo.getInstance() rather
 * than to any single request.
 */
package cn.com.prirenia.intranet.baselibrary;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.com.prirenia.intranet.baselibrary.push.PrireNiaPush;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.cache.CacheMode;
import cn.com.prirenia.intranet.okgo.cookie.store.PersistentCookieStore;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.logging.Level;

public class BaseApplication extends Application {

    public final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        initOkHttp();
        initPushService();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext is the earliest hook with a context, so classes in secondary dex files
        // can already load by the time onCreate and initOkHttp run.
        initMultiDex();
    }


    private void initOkHttp() {
        OkLogger.i(TAG,"initOkHttp()------in");

        // The flag is set before OkGo.init and passed again as the last argument of debug().
        // Turning it off therefore silences OkLogger output and also stops OkGo from printing its
        // internal exceptions.
        OkLogger.isLogEnable = true;

        //必须调用初始化
        OkGo.init(this);

        //以下设置的所有参数是全局参数
        try {
            // The whole setter chain sits in one try block. If any setter throws, the remaining
            // setters are skipped and the app keeps starting with only the settings applied up to
            // that point.
            OkGo.getInstance()
                    // 打开调试开关,打印级别INFO
                    // 最后的参数表示是否打印okgo的内部异常
                    .debug("OkGo", Level.INFO, OkLogger.isLogEnable)
                    .setConnectTimeout(10000L)  //全局的连接超时时间
                    .setReadTimeOut(10000L)     //全局的读取超时时间
                    .setWriteTimeOut(10000L)    //全局的写入超时时间

                    //全局统一设置缓存模式,不使用缓存
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1L)

                    //全局统一设置超时重连次数
                    .setRetryCount(1)

                    .setCookieStore(new PersistentCookieStore());          //cookie持久化存储，如果cookie不过期，则一直有效
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initMultiDex() {
        OkLogger.i(TAG,"initMultiDex()------in");
        //兼容5.0之前的版本，采用多dex模式。
        MultiDex.install(this);
    }

    private void initPushService() {
        OkLogger.i(TAG,"initPushService()------in");
        PrireNiaPush.getIns().init(this);
    }

}
