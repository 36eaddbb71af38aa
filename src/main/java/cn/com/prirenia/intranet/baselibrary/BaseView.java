/*
 * View contract that pairs a presenter of type T with click handling.
 */
package cn.com.prirenia.intranet.baselibrary;

import android.view.View;

public interface BaseView<T> extends View.OnClickListener {

    void setPresenter(T presenter);

    T getPresenter();

}
