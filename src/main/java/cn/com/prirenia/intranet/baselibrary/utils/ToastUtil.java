/*
 * Shows a short or long message to the user, either as a toast bound to a context or as a snackbar
 * anchored to a view, and logs each call first.
 */
package cn.com.prirenia.intranet.baselibrary.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String message) {
        Log.i("ToastUtil", "showShort()------in");
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Log.i("ToastUtil", "showShort()------in");
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The view is the anchor from which Snackbar looks up a parent to attach to.
     */
    public static void showSnackShort(View view, String message) {
        Log.i("ToastUtil", "showShort()------in");
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackLong(View view, String message) {
        Log.i("ToastUtil", "showShort()------in");
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

}
