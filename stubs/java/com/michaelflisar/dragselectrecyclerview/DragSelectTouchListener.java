/*
 * Stand-in for DragSelectTouchListener of MFlisar's DragSelectRecyclerView library, which is not
 * served here. It has only the members the preview (preview.PreviewFragment) calls, written from
 * that use: once startDragSelection(position) is called (on a long press), the finger's drag over
 * the RecyclerView selects the positions it covers and unselects those it leaves again, each
 * change reported as a range to the select listener; near the top or bottom edge the list scrolls.
 */
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Receives the positions start..end (inclusive, start <= end) that the drag has just covered
     * (isSelected true) or just left (false).
     */
    public interface OnDragSelectListener {
        void onSelectChange(int start, int end, boolean isSelected);
    }

    private OnDragSelectListener selectListener;
    private int maxScrollDistance, topOffset, bottomOffset;

    private boolean active;
    // The long-pressed position and the position under the finger. The start position itself is
    // never reported: the long press that starts the drag has handled it.
    private int start, end;
    private RecyclerView recyclerView;
    private float lastX, lastY;
    private int scrollSpeed;

    // While the finger stays near an edge, the list keeps scrolling and the range follows.
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // At the end of the list there is nothing left to scroll, and it stops.
            if (!active || scrollSpeed == 0 || !recyclerView.canScrollVertically(scrollSpeed)) return;
            recyclerView.scrollBy(0, scrollSpeed);
            moveTo(lastX, lastY);
            recyclerView.postOnAnimation(this);
        }
    };

    public DragSelectTouchListener withSelectListener(OnDragSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /** Pixels scrolled per frame at the very edge. */
    public DragSelectTouchListener withMaxScrollDistance(int distance) {
        maxScrollDistance = distance;
        return this;
    }

    /** Height in pixels of the zone at the top where the list scrolls up. */
    public DragSelectTouchListener withTopOffset(int offset) {
        topOffset = offset;
        return this;
    }

    /** Height in pixels of the zone at the bottom where the list scrolls down. */
    public DragSelectTouchListener withBottomOffset(int offset) {
        bottomOffset = offset;
        return this;
    }

    public void startDragSelection(int position) {
        active = true;
        start = position;
        end = position;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // A started drag takes the gesture over; the event that does so is already handled here.
        if (active) onTouchEvent(rv, e);
        return active;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) return;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                recyclerView = rv;
                lastX = e.getX();
                lastY = e.getY();
                int lastSpeed = scrollSpeed;
                if (lastY < topOffset)
                    scrollSpeed = -(int) (maxScrollDistance * Math.min(1f, (topOffset - lastY) / topOffset));
                else if (lastY > rv.getHeight() - bottomOffset)
                    scrollSpeed = (int) (maxScrollDistance * Math.min(1f, (lastY - rv.getHeight() + bottomOffset) / bottomOffset));
                else
                    scrollSpeed = 0;
                moveTo(lastX, lastY);
                if (lastSpeed == 0 && scrollSpeed != 0) rv.postOnAnimation(scroller);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                scrollSpeed = 0;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void moveTo(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == end) return;
        int lastEnd = end;
        end = position;
        // Crossing over the start leaves the whole old side.
        if (lastEnd != start && (lastEnd > start) != (end > start)) {
            report(start, lastEnd, false);
            lastEnd = start;
        }
        if (Math.abs(end - start) > Math.abs(lastEnd - start))
            report(lastEnd, end, true);
        else
            report(end, lastEnd, false);
    }

    /** Reports the positions after from, up to and including to, seen from the start outwards. */
    private void report(int from, int to, boolean isSelected) {
        if (from == to) return;
        int first = to > from ? from + 1 : from - 1;
        selectListener.onSelectChange(Math.min(first, to), Math.max(first, to), isSelected);
    }
}
