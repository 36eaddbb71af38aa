/*
 * Draws a right triangle whose right angle sits at the top left corner and whose legs span the
 * view's full width and height. The paint stays transparent until a color is set.
 */
package cn.com.prirenia.intranet.baselibrary.customview.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner label: a triangle in the top left corner, filled with the label color.
 */
public class LabelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.TRANSPARENT);
    }

    public void setLabelBackGroundColor(int color) {
        paint.setColor(color);
        // invalidate schedules onDraw, so the new color shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from the current size on every draw, so a resized view still gets a
        // corner-to-corner triangle.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
