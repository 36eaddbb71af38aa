package cn.com.prirenia.intranet.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.prirenia.intranet.okgo.cache.CacheMode;
import cn.com.prirenia.intranet.okgo.cookie.store.PersistentCookieStore;
import cn.com.prirenia.intranet.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP helper over OkHttp: one shared client with the global settings, requests built
 * by post(url), callbacks delivered on the main thread.
 */
public class OkGo {

    private static OkGo instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient = new OkHttpClient();
    private int retryCount = 0;
    private boolean logException = false;
    private Interceptor logInterceptor;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * Logs each request and its answer under tag at level; isLogException prints the stack trace
     * of failed requests.
     */
    public OkGo debug(String tag, final Level level, boolean isLogException) {
        final Logger logger = Logger.getLogger(tag);
        logger.setLevel(level);
        logException = isLogException;
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // A second call replaces the logger of the first.
        builder.interceptors().remove(logInterceptor);
        logInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                logger.log(level, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                logger.log(level, "<-- " + response.code() + " " + request.url());
                return response;
            }
        };
        okHttpClient = builder.addInterceptor(logInterceptor).build();
        return this;
    }

    public OkGo setConnectTimeout(long millis) {
        okHttpClient = okHttpClient.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkGo setReadTimeOut(long millis) {
        okHttpClient = okHttpClient.newBuilder().readTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkGo setWriteTimeOut(long millis) {
        okHttpClient = okHttpClient.newBuilder().writeTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /**
     * The client keeps no response cache, which is what NO_CACHE, the only mode, asks for.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /**
     * How many times a request that failed to connect is sent again.
     */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkGo setCookieStore(PersistentCookieStore cookieStore) {
        okHttpClient = okHttpClient.newBuilder().cookieJar(cookieStore).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isLogException() {
        return logException;
    }
}
