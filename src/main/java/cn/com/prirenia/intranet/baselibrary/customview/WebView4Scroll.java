/*
 * WebView that switches an optional outer view's enabled state as the page scrolls. The outer view
 * is enabled only while the content is at its top and is disabled once the content is scrolled
 * down. setScrollLayout supplies that view; without it, scrolling behaves as in a plain WebView.
 */
package cn.com.prirenia.intranet.baselibrary.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class WebView4Scroll extends WebView {

    private View scrollLayout;

    public WebView4Scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollLayout(View scrollLayout) {
        this.scrollLayout = scrollLayout;
    }

    //根据滚动位置,启用或禁用父控件.
    /**
     * 此方法的作用：监听WebView滚动的坐标的变化
     * <p/>
     * 参数：
     * l: 为getScrollX()
     * t: 为getScrollY()
     * oldl: 为上次滚动时（变化前的）getScrollX()
     * oldt: 为上次滚动时（变化前的）getScrollY()
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollLayout != null) {
            // The check reads getScrollY() rather than t. For example, a scrollY of 0, or a
            // negative overscroll value, enables the parent, while a scrollY of 1 disables it.
            if (getScrollY() <= 0) {
                OkLogger.i("WebView4Scroll", "set scroll parent enable");
                scrollLayout.setEnabled(true);
            } else {
                OkLogger.i("WebView4Scroll", "set scroll parent disable");
                scrollLayout.setEnabled(false);
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

}
