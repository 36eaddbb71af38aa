package cn.com.prirenia.intranet.okgo.utils;

import android.util.Log;

/**
 * Log helper of the HTTP layer and the app: writes to logcat only while isLogEnable is true.
 */
public class OkLogger {

    public static boolean isLogEnable = true;

    public static void d(String tag, String msg) {
        if (isLogEnable) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i("OkLogger", msg);
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("OkLogger", msg);
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) Log.e(tag, String.valueOf(msg));
    }
}
