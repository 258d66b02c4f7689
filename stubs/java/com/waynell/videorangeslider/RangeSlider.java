/*
 * Stand-in for the RangeSlider of the waynell videorangeslider library, which is not served here:
 * only what activity_datamosh.xml and DatamoshFragment use. A View with two thumbs over the ticks
 * 0..tickCount. A touch takes the thumb nearer to it, dragging moves that thumb to the nearest
 * tick (the left one never passes the right one), and every change is reported to the listener as
 * (leftIndex, rightIndex).
 */
package com.waynell.videorangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSlider extends View {

    public interface OnRangeChangeListener {
        void onRangeChange(RangeSlider view, int leftPinIndex, int rightPinIndex);
    }

    private final Paint paint = new Paint();
    // As wide as the range_thumb_width margins activity_datamosh.xml keeps beside the thumbnails.
    private final float thumbWidth = 8 * getResources().getDisplayMetrics().density;
    private int tickCount;
    private int leftIndex;
    private int rightIndex;
    private boolean draggingLeft;
    private OnRangeChangeListener listener;

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The thumbs go back to the whole range, 0 and count.
     */
    public void setTickCount(int count) {
        tickCount = count;
        leftIndex = 0;
        rightIndex = count;
        invalidate();
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    // Tick 0 is the inner edge of the left thumb at rest, tick tickCount that of the right one.
    private float tickX(int index) {
        return thumbWidth + (getWidth() - 2 * thumbWidth) * index / Math.max(tickCount, 1);
    }

    private int tickAt(float x) {
        int index = Math.round((x - thumbWidth) * tickCount / (getWidth() - 2 * thumbWidth));
        return Math.max(0, Math.min(tickCount, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = tickAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When both thumbs sit on one tick, the one on the side of the touch is taken.
                draggingLeft = Math.abs(index - leftIndex) < Math.abs(index - rightIndex)
                        || (leftIndex == rightIndex && index < leftIndex);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int left = draggingLeft ? Math.min(index, rightIndex) : leftIndex;
                int right = draggingLeft ? rightIndex : Math.max(index, leftIndex);
                if (left != leftIndex || right != rightIndex) {
                    leftIndex = left;
                    rightIndex = right;
                    invalidate();
                    if (listener != null)
                        listener.onRangeChange(this, left, right);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = tickX(leftIndex);
        float right = tickX(rightIndex);
        // Shade outside the range; the thumbs stand at its edges, joined by a line at top and bottom.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left - thumbWidth, getHeight(), paint);
        canvas.drawRect(right + thumbWidth, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), paint);
        canvas.drawRect(left, 0, right, thumbWidth / 4, paint);
        canvas.drawRect(left, getHeight() - thumbWidth / 4, right, getHeight(), paint);
    }
}
