/*
 * Handler base that holds its target only weakly and passes each message, together with the
 * target, to _handleMessage. Once the target has been collected, messages are silently dropped.
 */
package cn.com.prirenia.intranet.baselibrary;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler {

    private WeakReference<T> mReference;

    public WeakReferenceHandler(T outerClassReference) {
        mReference = new WeakReference<>(outerClassReference);
    }


    @Override
    public void handleMessage(Message msg) {
        if (mReference.get() == null) {
            return;
        }
        _handleMessage(mReference.get(), msg);
    }

    protected abstract void _handleMessage(T reference, Message msg);

}
