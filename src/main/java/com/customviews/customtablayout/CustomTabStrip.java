package com.customviews.customtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views of a {@link CustomTabLayout}. It draws a line under the selected tab that
 * slides along while the pager scrolls.
 */
public class CustomTabStrip extends LinearLayout {

    private Paint mIndicatorPaint = new Paint();
    private int mIndicatorHeight;
    private int mSelectedPosition;
    private float mSelectionOffset;

    public CustomTabStrip(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default. Without this the line is never drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        // 3 dp tall.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * @param position the page at the left of the visible area
     * @param offset   how far the pager has moved towards the next page, 0 to 1
     */
    void onViewPagerPageChanged(int position, float offset) {
        mSelectedPosition = position;
        mSelectionOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tabs yet, so there is nothing to draw under.
        if (getChildCount() == 0) {
            return;
        }
        // mSelectedPosition must be a tab index. getChildAt returns null for any other.
        View selected = getChildAt(mSelectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Moves both edges towards the next tab. Tab 0..100, next 100..200 and offset 0.25 give
        // 25..125. The last tab has no next, so it stays put.
        if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
            View next = getChildAt(mSelectedPosition + 1);
            left = left + mSelectionOffset * (next.getLeft() - left);
            right = right + mSelectionOffset * (next.getRight() - right);
        }
        // Drawn along the bottom edge, mIndicatorHeight tall.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
