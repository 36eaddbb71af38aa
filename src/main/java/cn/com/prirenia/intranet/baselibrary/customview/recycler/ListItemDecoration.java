/*
 * Leaves a one-pixel gap below each item through getItemOffsets and fills it in onDraw with the
 * given color, for the children currently laid out.
 */
package cn.com.prirenia.intranet.baselibrary.customview.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel line of the given color under each item of a vertical list.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public ListItemDecoration(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line spans the child's own left and right edges rather than the list's, and lies
            // exactly in the pixel the offset reserved.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
