/*
 * Abstract base fragment that logs each lifecycle callback under the subclass's simple name and
 * leaves building the view to subclasses through getContentView. onAttach stores the context in
 * fContext, and onCreate creates fHandler. That handler holds the fragment only weakly and
 * forwards each message to _onHandleMessage, which subclasses override to react. Both fields stay
 * null until their callbacks have run.
 */
package cn.com.prirenia.intranet.baselibrary;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public abstract class BaseFragment extends Fragment {

    public final String TAG = getClass().getSimpleName();

    public Context fContext;
    /**
     * Messages posted here are handled on the looper of the thread that ran onCreate. They are
     * dropped once the fragment object has been garbage collected.
     */
    public FragmentHandler fHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OkLogger.i(TAG,"onAttach()------in");
        // Nothing in this class clears this field, so it still holds the context after onDetach.
        fContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OkLogger.i(TAG,"onCreate()------in");

        fHandler = new FragmentHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG,"onCreateView()------in");
        return getContentView(inflater, container, savedInstanceState);
    }

    /**
     * This is called on each onCreateView, and whatever it returns becomes the fragment's root
     * view.
     */
    public abstract View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        OkLogger.i(TAG,"onStart()------in");
    }

    @Override
    public void onResume() {
        super.onResume();
        OkLogger.i(TAG,"onResume()------in");
    }

    @Override
    public void onPause() {
        super.onPause();
        OkLogger.i(TAG,"onPause()------in");
    }

    @Override
    public void onStop() {
        super.onStop();
        OkLogger.i(TAG,"onStop()------in");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkLogger.i(TAG,"onDestroy()------in");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        OkLogger.i(TAG,"onDetach()------in");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkLogger.i(TAG,"onDestroyView()------in");
    }

    /**
     * The default implementation only logs. A message can still arrive after onDestroyView as long
     * as the fragment object is reachable, so an override that touches views must check that they
     * still exist.
     */
    public void _onHandleMessage(Message msg) {
        OkLogger.i(TAG,"_onHandleMessage()------in");
    }

    /**
     * Because the class is static, it has no implicit reference to an outer fragment. Its only
     * link to a fragment is the weak reference kept by WeakReferenceHandler.
     */
    public static class FragmentHandler extends WeakReferenceHandler<BaseFragment> {

        public FragmentHandler(BaseFragment reference) {
            super(reference);
        }

        @Override
        protected void _handleMessage(BaseFragment reference, Message msg) {
            reference._onHandleMessage(msg);
        }

    }


}
