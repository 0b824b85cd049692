/*
 * Draws a dashed horizontal line under each visible RecyclerView child, inset 15 px at both ends.
 * It draws over the item content, after the children themselves are drawn.
 */
package com.ixvonia.widget;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nnccom.opendoor.R;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    //在每个item底部绘制虚线分割线
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent) {
        // Insets are in raw pixels, not dp, and are the same on both sides.
        int left = 15;//靠左间距
        int right = parent.getWidth() - left;//右侧间距

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            // The line sits below the child's bottom margin, in the gap between rows, rather than
            // on the child itself.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

            //考虑到margin不会参与绘制，所以得加margin
            float top = view.getBottom() + layoutParams.bottomMargin;
            Paint dividerPaint = new Paint();
            dividerPaint.setStyle(Paint.Style.STROKE);
            dividerPaint.setColor(parent.getResources().getColor(R.color.divider));

            Path dotPath = new Path();
            dotPath.moveTo(left, top);
            dotPath.lineTo(right, top);

            // Dashes are 15 px on and 15 px off, and the pattern starts 5 px into its cycle.
            dividerPaint.setPathEffect(new DashPathEffect(new float[]{15, 15, 15, 15}, 5));
            canvas.drawPath(dotPath, dividerPaint);

        }
    }
}
