/*
 * Draws, over the list and after its rows, a one-pixel rectangle in the divider colour beneath
 * each attached row, spanning the list's width inside its horizontal padding.
 */
package com.calnovia.ehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nnccom.opendoor.R;

/**
 * A one-pixel line between the rows of a list (orientation 1, vertical); drawLast also draws it
 * under the last row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final boolean drawLast;

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, true);
    }

    public DividerItemDecoration(Context context, int orientation, boolean drawLast) {
        this.drawLast = drawLast;
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            // The skip counts attached children, so with drawLast false the row left without a
            // line is the last one currently on screen.
            if (!drawLast && i == count - 1) {
                break;
            }
            View child = parent.getChildAt(i);
            // The rectangle runs from the row's bottom edge to one pixel below it.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + 1, paint);
        }
    }
}
