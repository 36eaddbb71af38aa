/*
 * Zooms the whole view, not just its drawable, by setting the view's own scaleX and scaleY from a
 * pinch. Every touch event goes first to the scale detector and then to ImageView's normal
 * handling.
 */
package cn.com.prirenia.intranet.baselibrary.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that two fingers zoom, between its own size and four times it.
 */
public class PinchImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by the detector's step factor and then clamps it.
                // For example, 3.5 times 1.2 gives 4.2, which is kept at 4. Only scaleX is read,
                // so both axes stay equal only because both setters below run together.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Claiming every event, DOWN included, keeps the later MOVE events coming, and the
        // detector needs those to see the second finger.
        return true;
    }
}
