/*
 * Slides the topmost child by its translationX, between 0 and minus the width of the first child,
 * and settles it open or shut on release. onInterceptTouchEvent records the down point and
 * starting offset, then claims the gesture once the finger passes the touch slop. onTouchEvent
 * moves the surface relative to that start. open, close and getOpenStatus all read or write that
 * same translationX.
 */
package cn.com.prirenia.intranet.baselibrary.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides left to show the actions under it: the first child lies at the right end
 * underneath, the last child is the surface the finger drags.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status { Open, Close, Middle }

    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int bottomWidth() {
        // With a single child, the surface is also child 0, so the hidden width counts as 0 and
        // the row cannot open.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public Status getOpenStatus() {
        float x = getChildCount() == 0 ? 0 : surface().getTranslationX();
        if (x == 0) {
            return Status.Close;
        }
        // Any offset short of the full width counts as Middle. For example, -40 with a 120-wide
        // bottom is Middle.
        return x <= -bottomWidth() ? Status.Open : Status.Middle;
    }

    public void open(boolean smooth) {
        moveTo(-bottomWidth(), smooth);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(float x, boolean smooth) {
        if (getChildCount() == 0) {
            return;
        }
        if (smooth) {
            surface().animate().translationX(x).setDuration(150).start();
        } else {
            surface().setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Dragging resumes from where the surface already sits, so an open row dragged
                // right continues from its open offset instead of jumping back.
                startTranslation = getChildCount() == 0 ? 0 : surface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Keeps a scrolling parent from taking the gesture once a sideways drag has
                    // begun; only horizontal distance is tested.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a 120-wide bottom, a start of 0 and a finger moved 200 left, the offset is
                // clamped to -120. Moving right past the start stays at 0.
                float x = Math.max(-bottomWidth(), Math.min(0, startTranslation + ev.getX() - downX));
                surface().setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps at half the hidden width. With a width of 120, an offset of -70 opens and
                // -50 closes.
                if (surface().getTranslationX() < -bottomWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
