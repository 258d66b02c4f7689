/*
 * Draws its text through a transformation matrix that touch input builds up: one finger moves the
 * text, two fingers rotate and move it, and a pinch changes the text size within a range. While
 * the view is enabled, onTouchEvent passes each event to the scale detector first and then picks a
 * handler by pointer count. Both handlers share startX/startY and the matrix, and onDraw applies
 * the matrix before the normal text drawing. The font is loaded from an asset when the view is set
 * up, and getTypeface returns it.
 */
package com.ixtelio.imageGlitcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView which can be dragged, rotated and scaled by the user.
 */
public class DraggableTextView extends AppCompatTextView {
    //Custom Font
    private Typeface font;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Current text size, starting at 100 and kept between 20 and 150 inclusive by the pinch
     * listener.
     */
    private float scaleFactorExt = 100.f;
    /**
     * Holds every drag and rotation since setup; it is only ever post-multiplied and never reset,
     * so the gestures compound.
     */
    private Matrix mTransformMatrix;
    /**
     * Whole-degree angle between the two pointers on the previous two-finger event, used as the
     * baseline for rotation deltas.
     */
    private int mLastAngle = 0;
    /**
     * midX/midY is the rotation pivot, the first pointer's position from the previous move.
     * startX/startY is the last position used for translation deltas.
     */
    private float midX, startX;
    private float midY, startY;
    /**
     * Pointer id tracked by the single-finger drag, or INVALID_POINTER_ID when no drag is active.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    public DraggableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView(context);
    }

    public DraggableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public DraggableTextView(Context context) {
        super(context);
        setUpView(context);
    }

    private void setUpView(Context context){
        font = Typeface.createFromAsset(context.getAssets(),"fonts/Arial.ttf");
        setTypeface(font);
        mTransformMatrix = new Matrix();
        setTextSize(scaleFactorExt);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: a factor of 1.2 at size 140 gives 168, which is out of range, so the
                // else branch divides by 1.2 again and the size stays at 140.
                scaleFactorExt *= detector.getScaleFactor();

                // Don't let the object get too small or too large.
                if(scaleFactorExt >= 20 && scaleFactorExt <= 150){
                    setTextSize(scaleFactorExt);
                }
                else{
                    scaleFactorExt /= detector.getScaleFactor();
                }

                return true;
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Concatenating before super.onDraw makes the text render in transformed coordinates.
        canvas.concat(mTransformMatrix);
        super.onDraw(canvas);
    }

    /**
     * Rotate and move the View, once it's pressed by 2 fingers.
     *
     * @param event Finger movement
     * @return a boolean indicating the successfully handled two-finger-gesture
     */
    private boolean handleTwoFingerGesture(MotionEvent event) {
        PointF pt = new PointF(event.getX(0), event.getY(0));
        // Defaults to the first pointer, so a single pointer gives dx = dy = 0.
        PointF liftedPt = new PointF(event.getX(0), event.getY(0));
        if (event.getPointerCount() > 1) {
            liftedPt = new PointF(event.getX(1), event.getY(1));
        }
        float dx = pt.x - liftedPt.x;
        float dy = pt.y - liftedPt.y;

        // atan rather than atan2 limits the angle to -90..90, so it wraps as the line passes
        // vertical. If dx and dy are both 0 the result is NaN, which the int cast turns into 0.
        double radians = Math.atan(dy / dx);
        int angle = (int) (radians * 180 / Math.PI);

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Resetting the baseline when a finger goes down or up stops the next move from
                // rotating by the whole absolute angle.
                mLastAngle = angle;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Large jumps of the measured angle are replaced by a small fixed step
                if ((angle - mLastAngle) > 45) {
                    mTransformMatrix.postRotate(-5, midX, midY);
                } else if ((angle - mLastAngle) < -45) {
                    mTransformMatrix.postRotate(5, midX, midY);
                } else {
                    // The pivot used here is still the previous position, because midX/midY are
                    // only updated below.
                    mTransformMatrix.postRotate(angle - mLastAngle, midX, midY);
                }

                midX = pt.x;
                midY = pt.y;
                float dx2 = midX - startX;
                float dy2 = midY - startY;
                mTransformMatrix.postTranslate(dx2, dy2);
                startX = midX;
                startY = midY;
                mLastAngle = angle;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                startX = pt.x;
                startY = pt.y;
                break;
            }
        }
        return true;
    }

    /**
     * Change View Position, once it's dragged by one finger.
     *
     * @param event Finger movement
     * @return a boolean indicating the successfully handled single-finger-gesture
     */
    private boolean handleSingleFingerDrag(MotionEvent event) {
        PointF pt = new PointF(event.getX(0), event.getY(0));
        final int action = event.getActionMasked();
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                startX = pt.x;
                startY = pt.y;
                mActivePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A negative index means the tracked pointer is not in this event, so the move is
                // ignored.
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex >= 0) {
                    final float currX = event.getX(pointerIndex);
                    final float currY = event.getY(pointerIndex);
                    float dx = currX - startX;
                    float dy = currY - startY;
                    mTransformMatrix.postTranslate(dx, dy);
                    invalidate();
                    startX = currX;
                    startY = currY;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, so a pinch can also rotate and move the text.
        mScaleDetector.onTouchEvent(event);
        switch (event.getPointerCount()) {
            case 2: {
                return handleTwoFingerGesture(event);
            }
            case 1: {
                return handleSingleFingerDrag(event);
            }
        }
        // Three or more pointers get default TextView handling.
        return super.onTouchEvent(event);
    }

    @Override
    public Typeface getTypeface(){
        return font;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Ignores the requested type and always stores the text in an editable buffer.
        super.setText(text, TextView.BufferType.EDITABLE);
    }
}
