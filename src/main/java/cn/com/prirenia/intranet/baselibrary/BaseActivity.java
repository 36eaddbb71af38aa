/*
 * Base activity that forwards each lifecycle callback it overrides to the superclass and then logs
 * it under the runtime subclass's simple name. From onCreate on, it also keeps the activity itself
 * in mContext.
 */
package cn.com.prirenia.intranet.baselibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class BaseActivity extends AppCompatActivity {

    /**
     * This is computed per instance from getClass(), so each subclass logs under its own simple
     * name rather than under BaseActivity.
     */
    public final String TAG = getClass().getSimpleName();

    public Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OkLogger.i(TAG,"onCreate()------in");

        // This is the only assignment, so mContext is still null for code that runs before
        // onCreate, such as a subclass's field initializers.
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        OkLogger.i(TAG,"onStart()------in");
    }

    @Override
    protected void onResume() {
        super.onResume();
        OkLogger.i(TAG,"onResume()------in");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OkLogger.i(TAG,"onRestart()------in");
    }

    @Override
    protected void onPause() {
        super.onPause();
        OkLogger.i(TAG,"onPause()------in");
    }

    @Override
    protected void onStop() {
        super.onStop();
        OkLogger.i(TAG,"onStop()------in");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkLogger.i(TAG,"onDestroy()------in");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OkLogger.i(TAG,"onBackPressed()------in");
    }
}
