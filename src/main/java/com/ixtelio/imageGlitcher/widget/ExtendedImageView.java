/*
 * A touch-driven picture editor view: it converts each touch to bitmap coordinates, hands strokes
 * to an EffectFactory renderer that draws glitch effects into its bitmap, and paints the result
 * scaled into the view. updateMatrix caches the image matrix's scale and offset, and onTouchEvent
 * and onDraw both rely on those cached values. The GestureDetector's onScroll fixes one direction
 * per stroke, which is shared as motion with the effects. Each stroke is reported to an
 * ExtendedImageViewInterface callback through startAction, recordMotion and stopAction. When a
 * stroke ends, a snapshot goes to the undo history on a background thread. In GIF mode every
 * second draw is also captured as an animation frame.
 */
package com.ixtelio.imageGlitcher.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtelio.imageGlitcher.R;
import com.ixtelio.imageGlitcher.effects.EffectFactory;
import com.ixtelio.imageGlitcher.interfaces.ExtendedImageViewInterface;
import com.ixtelio.imageGlitcher.library.Enums;
import com.ixtelio.imageGlitcher.library.SharedPrefHelper;
import com.ixtelio.imageGlitcher.library.Utilities;
import com.ixtelio.imageGlitcher.models.AnaglyphSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * The view is its own layout-change and gesture listener, so any size or layout change refreshes
 * the cached matrix values and scroll gestures set the stroke direction.
 */
public class ExtendedImageView extends AppCompatImageView implements View.OnLayoutChangeListener, GestureDetector.OnGestureListener {
    private Context mContext;
    /**
     * x and y are the latest touch point in bitmap pixels and startX and startY are where the
     * stroke began. dispLeft and dispTop are the image's offset inside the view in screen pixels,
     * and alpha is the strength value from setGlitchAlpha.
     */
    private int x, y, startX, startY, dispLeft, dispTop, alpha;
    /**
     * These are the image matrix's scale factors, which stay 0 until updateMatrix runs; onDraw
     * scales by them and onTouchEvent divides by them.
     */
    private float scaleX, scaleY;
    /**
     * These offsets are added to the touch point before effects are drawn, and the stroke
     * direction is cleared on ACTION_UP only while both are 0.
     */
    float accX, accY;
    private TextPaint animationPaint;
    private File tmpImage;
    /**
     * frameCount counts the draws made in GIF mode and decides which ones are captured; frame
     * counts the frames actually handed to the callback and is guarded by the view's monitor.
     */
    private int frameCount;
    private int frame;
    /**
     * When set, onDraw renders into the offscreen drawBitmap and captures frames instead of
     * drawing straight onto the view canvas.
     */
    private boolean GIF;
    public Matrix imageMatrix;
    private GestureDetector gestureDetector;
    private EffectFactory effects;
    private ExtendedImageViewInterface callback;
    /**
     * undoGlitchEffect holds the effect that returns after a one-draw NONE set by setBaseBitmap.
     */
    private Enums.GlitchEffect glitchEffect, undoGlitchEffect;
    /**
     * motion is the direction locked for the current stroke by onScroll. ghostMotion copies it
     * during moves for GHOST, FIELD and CHROMATIC and keeps it until resetMotion.
     */
    private Enums.Motion motion, ghostMotion;
    /**
     * This is the offscreen frame target for GIF mode, sized to the current picture in initEffects
     * and again when a new bitmap is loaded.
     */
    private Bitmap drawBitmap;
    private Canvas drawCanvas;
    /**
     * Only the two-argument constructor creates this dialog, and it starts hidden.
     */
    private ProgressDialog progressDialog;
    /**
     * This is a hint text shown for a single draw; an empty string means there is nothing to show.
     */
    String howTo;

    /**
     * The one- and three-argument constructors only reset state: they build no renderer, gesture
     * detector or paint, so onDraw returns early until a renderer exists.
     */
    @SuppressLint("Instantiatable")
    public ExtendedImageView(final Context context) {
        super(context);
        scaleX = scaleY = 0;
        frameCount = frame = 0;
        GIF = false;
        effects = null;
        glitchEffect = Enums.GlitchEffect.GLITCH;
        undoGlitchEffect = Enums.GlitchEffect.NONE;
        x = y = startX = startY = dispLeft = dispTop = alpha = 0;
        motion = ghostMotion = Enums.Motion.NONE;
        accX = accY = 0;
        howTo = "";
        mContext = context;
    }

    /**
     * This is the constructor used for layout inflation, and it is the only one that wires up
     * listeners, the hint font and the renderer.
     */
    public ExtendedImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleX = scaleY = 0;
        frameCount = frame = 0;
        GIF = false;
        effects = null;
        glitchEffect = Enums.GlitchEffect.GLITCH;
        undoGlitchEffect = Enums.GlitchEffect.NONE;
        x = y = startX = startY = dispLeft = dispTop = alpha = 0;
        motion = ghostMotion = Enums.Motion.NONE;
        accX = accY = 0;
        howTo = "";
        mContext = context;

        // Inside the layout editor, asset loading and renderer setup are skipped, so the preview
        // draws nothing.
        if (!isInEditMode()) {
            addOnLayoutChangeListener(this);
            if (progressDialog == null && !isInEditMode()) {
                progressDialog = new ProgressDialog(mContext, R.style.AlertDialogTransparent);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.hide();
            }
            gestureDetector = new GestureDetector(mContext, this);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/VCR_OSD_MONO.ttf");
            animationPaint = new TextPaint();
            animationPaint.setColor(Color.GREEN);
            animationPaint.setTextSize(150f);
            animationPaint.setTypeface(tf);
            // The same file as SaveLibrary.tmpFilePath.
            tmpImage = new File(mContext.getCacheDir(), "tmpImage.jpg");
            initEffects();
        }

    }

    public ExtendedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleX = scaleY = 0;
        frameCount = frame = 0;
        GIF = false;
        effects = null;
        glitchEffect = Enums.GlitchEffect.GLITCH;
        undoGlitchEffect = Enums.GlitchEffect.NONE;
        x = y = startX = startY = dispLeft = dispTop = alpha = 0;
        motion = ghostMotion = Enums.Motion.NONE;
        accX = accY = 0;
        howTo = "";
        mContext = context;
    }

    /**
     * Draws the hint centred in the view, wrapped to the canvas width. The text is cleared
     * afterwards, so it appears on one frame only until the next invalidate redraws without it.
     */
    private void drawHowTo(Canvas canvas, TextPaint textPaint, String text) {
        if (!"".equals(howTo)) {
            StaticLayout sl = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
            canvas.save();
            canvas.translate(canvas.getWidth() / 2 - (sl.getWidth() / 2), canvas.getHeight() / 2 - (sl.getHeight() / 2));
            sl.draw(canvas);
            canvas.restore();
            howTo = "";
        }
    }

    /**
     * Runs one step of the current effect at the touch point and draws the result onto the given
     * canvas, which is either the view canvas, the GIF frame canvas or a fresh export bitmap.
     */
    private void drawEffects(Canvas canvas, boolean vhs) {
        // deltaX and deltaY are the displacement from the stroke start, while Cx and Cy are the
        // absolute point; with x=120, startX=100 and accX=0 this gives deltaX=20 and Cx=120.
        int deltaX = (int) ((x - startX) + accX);
        int deltaY = (int) ((y - startY) + accY);

        int Cx = (int) (x + accX);
        int Cy = (int) (y + accY);

        switch (glitchEffect) {
            case GLITCH:
                // The glitch lands on the renderer's bitmap, which is then shown.
                effects.DrawGlitch(Cx, Cy, motion);
                canvas.drawBitmap(effects.GetBitmap(), 0, 0, null);
                break;
            case XOR:
                effects.DrawXOR(canvas, Cx, Cy);
                break;
            case GHOST:
                effects.DrawGhost(canvas, Cx, Cy, alpha, ghostMotion);
                break;
            case FIELD:
                effects.DrawField(canvas, Cx, Cy, alpha, ghostMotion);
                break;
            case SCANNER:
                effects.DrawScanner(canvas, Cx, Cy, startX, startY, motion);
                break;
            case DELAUNAY:
                effects.DrawDelaunay(canvas, Cx, Cy);
                break;
            case QUAKE:
                effects.DrawQuake(canvas, Cx, Cy, 1f, motion);
                break;
            case ANAGLYPH:
                effects.drawAnaglyph(canvas, deltaX, deltaY);
                break;
            case PIXEL:
                effects.DrawPixel(canvas, Cx, Cy);
                break;
            case CHROMATIC:
                // The channel order is reshuffled only for a horizontal stroke below y=100 or a
                // vertical stroke right of x=100. For example, Cy=150 with motion RIGHT shuffles,
                // but Cy=50 does not.
                if ((Cy > 100) & (motion.equals(Enums.Motion.RIGHT) || motion.equals(Enums.Motion.LEFT))) {
                    effects.ShuffleChromatic(motion);
                } else if ((Cx > 100) & (motion.equals(Enums.Motion.DOWN) || motion.equals(Enums.Motion.UP))) {
                    effects.ShuffleChromatic(motion);
                }
                effects.DrawChromatic(canvas, Cx, Cy, ghostMotion);
                break;
            default:
                // Effects without their own drawing here, NONE included, just show the renderer's
                // current bitmap, unless that bitmap has been recycled.
                if(!effects.GetBitmap().isRecycled()){
                    canvas.drawBitmap(effects.GetBitmap(), 0, 0, null);
                }
                break;
        }
        // A NONE set by setBaseBitmap lasts for this one draw, and then the parked effect comes
        // back. When NONE was chosen through setGlitchEffect, undoGlitchEffect is also NONE, so it
        // stays.
        if (glitchEffect.equals(Enums.GlitchEffect.NONE)) {
            glitchEffect = undoGlitchEffect;
        }
        // The VHS overlay needs both the global switch and the caller's flag, so ACTION_UP
        // snapshots, which pass false, leave it out.
        if (EffectFactory.VHS_ENABLED && vhs) {
            effects.Vhs(canvas);
        }
    }

    /**
     * Renders the current effect into a new ARGB_8888 bitmap the size of the renderer's picture,
     * with the same side effects on state as a draw. If the renderer has no bitmap, it falls back
     * to the bitmap on display.
     */
    public Bitmap renderBitmap(boolean isVHS) {
        if (effects.GetBitmap() != null) {
            Bitmap backgroundBitmap = Bitmap.createBitmap(effects.GetWidth(), effects.GetHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backgroundBitmap);
            drawEffects(canvas, isVHS);
            return backgroundBitmap;
        }
        return getDrawableBitmap();
    }

    public void setVhsMode(Enums.VHSMode option) {
        EffectFactory.VHS_MODE = option;
        effects.updateVhsMode();
        invalidate();
    }

    /**
     * Re-applies the current picture, effect included, as the base, so the next effect starts
     * from what is shown. isVHS bakes the VHS overlay in as well.
     */
    public void reloadBitmap(boolean isVHS) {
        setBaseBitmap(renderBitmap(isVHS));
    }

    public void setBaseBitmap(Bitmap current) {
        // The current effect is parked in undoGlitchEffect while NONE forces one plain redraw of
        // the new base. The recorded actions are the callback's; they are left as they are.
        undoGlitchEffect = glitchEffect;
        glitchEffect = Enums.GlitchEffect.NONE;
        effects.UpdateBitmap(current);
        effects.initEffect(undoGlitchEffect);
        setImageBitmap(current);
        updateMatrix();
    }

    /**
     * Shows a freshly loaded picture. The copy keeps the caller's bitmap untouched by the strokes.
     */
    public void loadBitmap(Bitmap currentBitmap) {
        new ApplyBitmapTask(this, currentBitmap.copy(Bitmap.Config.ARGB_8888, true)).execute();
    }

    public void setRendererEffect(Enums.GlitchEffect effect) {
        effects.initEffect(effect);
    }

    /**
     * The level is stored differently for each noise type: CRT stores it as it is, while RANDOM
     * scales it down. Any other type only records NOISE_TYPE.
     */
    public void setNoiseType(Enums.Noise option, int level) {
        EffectFactory.NOISE_TYPE = option;
        switch (option) {
            case CRT:
                setVhsNoise(level);
                break;

            case RANDOM:
                setNoiseLevel(level);
                break;
        }
    }

    public void setHowTo(String howTo) {
        this.howTo = howTo;
    }

    /**
     * Shows how to use the effect, drawn over the picture on the next draw. Effects without a
     * hint keep the previous text.
     */
    public void printHowTo(Enums.GlitchEffect effectType) {
        // Some effects share one hint: GLITCH, WEBP and PNG share one, SCANNER and WIN share one,
        // and VIDEO and DATAMOSH share one.
        switch (effectType) {

            case NONE:
                setHowTo("");
                break;
            case GLITCH:
            case WEBP:
            case PNG:
                setHowTo(getResources().getString(R.string.howToGlitch));
                break;
            case PAINT:
                setHowTo(getResources().getString(R.string.howToPaint));
                break;
            case GHOST:
                setHowTo(getResources().getString(R.string.howToGhost));
                break;
            case FIELD:
                setHowTo(getResources().getString(R.string.howToArctan));
                break;
            case XOR:
                setHowTo(getResources().getString(R.string.howToXOR));
                break;
            case DELAUNAY:
                setHowTo(getResources().getString(R.string.howToDelaunay));
                break;
            case ANAGLYPH:
                setHowTo(getResources().getString(R.string.howToAnaglyph));
                break;
            case CHROMATIC:
                setHowTo(getResources().getString(R.string.howToChromatic));
                break;
            case QUAKE:
                setHowTo(getResources().getString(R.string.howToQuake));
                break;
            case SCANNER:
            case WIN:
                setHowTo(getResources().getString(R.string.howToWin));
                break;
            case PIXELSORT:
                setHowTo(getResources().getString(R.string.howToSort));
                break;
            case PIXEL:
                setHowTo(getResources().getString(R.string.howToPixel));
                break;
            case WARP:
                setHowTo(getResources().getString(R.string.howToWarp));
                break;
            case HACKER:
                setHowTo(getResources().getString(R.string.howToHacker));
                break;
            case WAVE:
                setHowTo(getResources().getString(R.string.howToWave));
                break;
            case TRIANGLE:
                setHowTo(getResources().getString(R.string.howToTriangle));
                break;
            case DRONE:
                setHowTo(getResources().getString(R.string.howToTron));
                break;
            case BURN:
                setHowTo(getResources().getString(R.string.howToZombie));
                break;
            case GIF:
                setHowTo(getResources().getString(R.string.howToAnimation));
                break;
            case VIDEO:
            case DATAMOSH:
                setHowTo(getResources().getString(R.string.howToVideo));
                break;
        }
        // The redraw is what puts the new hint on screen, since drawHowTo only runs inside onDraw.
        invalidate();
    }

    public Point[] getPoints() {
        return effects.GetDelaunayVertices();
    }

    /**
     * The value goes to ghost, field and triangle drawing and to every callback report of the
     * stroke.
     */
    public void setGlitchAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cached scale and offset are refreshed once the size is known, so touch mapping
        // matches the new layout.
        updateMatrix();
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a renderer with a bitmap exists, and super.onDraw is never
        // called, so the ImageView's own drawable is not painted.
        if (effects == null || effects.GetBitmap() == null) {
            return;
        }
        canvas.save();
        // The translate runs in scaled units, so the offset is divided by the scale: dispLeft=50
        // with scaleX=0.5 moves 100 bitmap pixels, which is 50 screen pixels.
        canvas.scale(scaleX, scaleY);
        canvas.translate(dispLeft / scaleX, dispTop / scaleY);
        // In GIF mode the frame is composed offscreen at full bitmap size, so the captured frame
        // does not depend on the view's scaling.
        if (GIF) {
            drawEffects(drawCanvas, true);
            // The zalgo text over the picture goes into the frame too.
            effects.DrawZalgo(drawCanvas, ((View) getParent()).findViewById(R.id.tv_zalgo));
            // The post-increment makes draws 0, 2, 4 and so on save a frame, which halves the
            // capture rate.
            if (frameCount++ % 2 == 0) {
                saveFrame(drawBitmap);
            }
            canvas.drawBitmap(drawBitmap, 0, 0, null);
        } else {
            drawEffects(canvas, true);
        }
        canvas.restore();
        // The hint is drawn after restore, so it is centred in view coordinates rather than bitmap
        // coordinates.
        drawHowTo(canvas,animationPaint,howTo);
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        boolean returnValue = false;
        // The direction is set only while motion is NONE, so the first clear movement of a stroke
        // fixes it until ACTION_DOWN clears it again.
        if (motion.equals(Enums.Motion.NONE)) {
            // GestureDetector reports distance as previous minus current position, so a negative
            // distanceX means the finger moved right. For example, distanceX=-5 and distanceY=2
            // gives RIGHT, while moves of 1 pixel or less leave motion at NONE.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (Math.abs(distanceX) > 1) {
                    if (distanceX < 0) {
                        motion = Enums.Motion.RIGHT;
                    } else {
                        motion = Enums.Motion.LEFT;
                    }
                }
            } else {
                if (Math.abs(distanceY) > 1) {
                    if (distanceY < 0) {
                        motion = Enums.Motion.DOWN;
                    } else {
                        motion = Enums.Motion.UP;
                    }
                }
            }
            // This is true whenever the direction was still open at entry, even when this scroll
            // was too small to set it.
            returnValue = true;

        }
        return returnValue;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Builds the renderer on the bundled default picture and sizes the GIF frame buffer to match
     * it.
     */
    void initEffects() {
        Bitmap defaultBitmap = Utilities.getBitmapFromAsset(mContext, "bitmap/home_picture.jpg");
        drawBitmap = Bitmap.createBitmap(defaultBitmap.getWidth(), defaultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        // The default picture is written to the cache only when no temp image exists yet, so an
        // existing one is kept. A write failure is only logged.
        if (!tmpImage.exists()) {
            try {
                OutputStream stream = new FileOutputStream(tmpImage);
                defaultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        effects = new EffectFactory(mContext);
        effects.UpdateBitmap(defaultBitmap);
        // The renderer is primed for the current effect, which is GLITCH on a new view, before its
        // bitmap is shown.
        effects.initEffect(glitchEffect);
        setImageBitmap(effects.GetBitmap());
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateMatrix();
    }

    /**
     * Copies scale and translation out of the ImageView's matrix into the fields used for mapping
     * touches and drawing.
     */
    void updateMatrix() {
        float[] eValues = new float[9];
        imageMatrix = getImageMatrix();
        imageMatrix.getValues(eValues);
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        scaleX = eValues[Matrix.MSCALE_X];
        scaleY = eValues[Matrix.MSCALE_Y];
        dispTop = (int) (eValues[Matrix.MTRANS_Y]);
        dispLeft = (int) (eValues[Matrix.MTRANS_X]);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();
            // The value uses integer division: a 1080x1920 picture gives (1920/100)*3 = 19*3 = 57.
            effects.SetlRect((Math.max(imageHeight, imageWidth) / 100) * 3);
        }

    }

    /**
     * Only the stroke points and ghostMotion are cleared here; the locked motion is left as it is.
     */
    public void resetMotion() {
        x = y = startX = startY = 0;
        ghostMotion = Enums.Motion.NONE;
    }

    /**
     * This takes the same lock as SaveFrameTask.run, so a reset cannot interleave with a frame
     * being numbered and stored.
     */
    public synchronized void resetFrame() {
        frame = 0;
        setHowTo("FRAME: " + frame);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The detector runs first so that onScroll can lock motion before this event's move
        // handling reads it.
        gestureDetector.onTouchEvent(motionEvent);

        // Screen coordinates become bitmap pixels: eventX=300 with dispLeft=50 and scaleX=0.5
        // gives x=round(250/0.5)=500.
        x = Math.round((motionEvent.getX() - dispLeft) / scaleX);
        y = Math.round((motionEvent.getY() - dispTop) / scaleY);

        // The raw action is compared, so only these three actions are handled and any other action
        // value just returns true.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    startX = x;
                    startY = y;
                    // The direction is cleared for the new stroke, so onScroll can lock a fresh
                    // one.
                    motion = Enums.Motion.NONE;
                    // The options in force when the stroke begins (scanner mode, sticky window,
                    // ghost colour) are recorded with the action by the callback.
                    callback.startAction(glitchEffect, x, y, alpha);

                    if (effects.GetBitmap() != null) {
                        // Only PAINT, WIN and TRIANGLE act on the first touch; every other effect
                        // waits for movement or for onDraw.
                        switch (glitchEffect) {
                            case PAINT:
                                effects.Glitch(x, y, glitchEffect);
                                break;
                            case WIN:
                                effects.setWinFirst(x, y);
                                break;
                            case TRIANGLE:
                                effects.DrawTriangle(x, y, alpha);
                                break;
                            default:
                                break;
                        }
                    }
                    invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    switch (glitchEffect) {
                        case FIELD:
                        case GHOST:
                        case CHROMATIC:
                            // These effects take their direction from ghostMotion, which
                            // drawEffects uses on the next draw.
                            ghostMotion = motion;
                            break;
                        case PAINT:
                            effects.Glitch(x, y, glitchEffect);
                            // Each point is reported to the callback so the stroke is recorded
                            // point by point.
                            callback.recordMotion(x, y, alpha);
                            break;
                        case WIN:
                            effects.DrawWin(x, y, motion);
                            // WIN reports points to the callback only after a direction is locked,
                            // so the recording skips the undecided start.
                            if (!motion.equals(Enums.Motion.NONE)) {
                                callback.recordMotion(x, y, alpha);
                            }
                            break;
                        case TRIANGLE:
                            effects.DrawTriangle(x, y, alpha);
                            callback.recordMotion(x, y, alpha);
                            break;
                        case WEBP:
                            effects.DrawWebp(y);
                            break;
                        case PNG:
                            // PNG works on the column of the touch, using the colour currently
                            // under the finger.
                            effects.DrawPng(x, effects.GetPixelColor(x, y));
                            break;
                        case HACKER:
                            effects.DrawHacker(x, y);
                            callback.recordMotion(x, y, alpha);
                            break;
                        case WAVE:
                            effects.DrawWave(x, y, motion);
                            callback.recordMotion(x, y, alpha);
                            break;
                        case PIXELSORT:
                            // Pixel sorting is always measured from the stroke's start point, and
                            // its result is not reported per point.
                            effects.DrawPixelSort(motion, startX, startY, x, y);
                            break;
                        case DRONE:
                            effects.DrawDrone(x, y);
                            callback.recordMotion(x, y, alpha);
                            break;
                        case BURN:
                            effects.DrawBurn(x, y);
                            callback.recordMotion(x, y, alpha);
                            break;
                        case WARP:
                            // Warp fires only after the finger has moved more than 10 bitmap
                            // pixels on either axis. The start point then moves to the current
                            // point, so each next step is measured from the last warp.
                            if ((Math.abs(x - startX) > 10) || (Math.abs(y - startY) > 10)) {
                                effects.DrawWarp(effects.GetCanvas(), x, y, 1f);
                                callback.recordMotion(x, y, alpha);
                                startX = x;
                                startY = y;
                            }
                            break;
                        default:
                            break;
                    }
                    invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    // The callback reads the pixel, sort and chromatic data from the renderer.
                    callback.stopAction(x, y, motion, alpha, effects);
                    Bitmap bmp = renderBitmap(false);
                    // For QUAKE and SCANNER the rendered result becomes the renderer's new base,
                    // so the next stroke builds on it.
                    if (glitchEffect == Enums.GlitchEffect.QUAKE || glitchEffect == Enums.GlitchEffect.SCANNER) effects.UpdateBitmap(bmp);
                    // The undo snapshot is saved on its own thread, so the stroke's end does not
                    // wait on storage.
                    new Thread(new SnapshotSaver(this, bmp)).start();
                    // When accX and accY are not both 0, the locked direction is carried into the
                    // next draws.
                    if (accX == 0 && accY == 0) motion = Enums.Motion.NONE;
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return true;
    }

    public void setDate(boolean enabled) {
        EffectFactory.VHS_DATE = enabled;
        invalidate();
    }

    /**
     * The choice is also persisted through the application context.
     */
    public void setDelaunayStroke(boolean enabled) {
        effects.setDelaunayStroke(enabled);
        invalidate();
        SharedPrefHelper.setDelaunayStroke(mContext.getApplicationContext(), enabled);
    }

    public void setGhostColor(Enums.GhostType color) {
        effects.setGhostColor(color);
        invalidate();
    }

    public void setGif(boolean enabled) {
        GIF = enabled;
    }

    public void setCallback(ExtendedImageViewInterface callback) {
        this.callback = callback;
    }

    /**
     * A null bitmap is ignored, so the previous picture stays on display and remains available to
     * getDrawableBitmap.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            super.setImageBitmap(bm);
        }
    }

    public void setMirror(boolean mirror) {
        effects.setMirror(mirror);
        invalidate();
    }

    public void updateAnaglyph(AnaglyphSettings settings) {
        // setMirror already requests a redraw, and the one after the matrix update shows the new
        // colours.
        setMirror(settings.getMirror());
        effects.updateAnaglyphMatrix(settings.getColor(), settings.getType());
        invalidate();
    }

    public void setPixelStroke(boolean enabled) {
        // The renderer has no pixel grid before the pixel effect is first set up; the setting is
        // then dropped.
        if (effects.getPixelData() != null) {
            effects.setPixelStroke(enabled);
        }
        invalidate();
    }

    public void setRubik(boolean enabled) {
        effects.setRubik(enabled);
    }

    public void setScannerMode(boolean enabled) {
        effects.setScannerMode(enabled);
    }

    public void setWinSticky(boolean enabled) {
        effects.setWinSticky(enabled);
    }

    public void saveFrame(Bitmap drawBmp) {
        // Holding the view's monitor here keeps the started task from advancing frame until this
        // method returns, so the hint shows the count from before this frame.
        synchronized (this) {
            Thread t = new Thread(new SaveFrameTask(drawBmp));
            t.start();
            setHowTo("FRAME: " + frame);
        }
    }

    public void setGlitchEffect(Enums.GlitchEffect effectType) {
        // Also the effect a one-shot NONE gives way to, so a deselected effect (NONE) stays off.
        this.glitchEffect = undoGlitchEffect = effectType;
    }

    public void setVhsEnabled(boolean enabled) {
        EffectFactory.VHS_ENABLED = enabled;
        // The line texture follows the current mode even before any mode is picked.
        effects.updateVhsMode();
        invalidate();
    }

    public void setVhsNoise(int level) {
        EffectFactory.VHS_NOISE = level;
        invalidate();
    }

    public void setBaseImage(Bitmap bitmap) {
        effects.UpdateBitmap(bitmap);
    }

    public Bitmap getEffectBitmap() {
        return effects.GetBitmap();
    }

    public void setNoiseLevel(int level) {
        // RANDOM noise is scaled by 0.4 and truncated: a level of 50 stores 20 and a level of 3
        // stores 1.
        EffectFactory.VHS_NOISE = (int) (level * 0.4);
        invalidate();
    }

    public void setPixelSize(int size) {
        // This uses the same guard as setPixelStroke: before the pixel grid exists, the size is
        // dropped.
        if (effects.getPixelData() != null) {
            effects.setPixelSize(size);
        }
        invalidate();
    }

    public float getImageHeight() {
        return effects.GetHeight();
    }

    public void setVhsLineCount(int value) {
        // SCAN mode's seek bar (0-255): the renderer keeps no line count, the value is the scan
        // lines' opacity.
        EffectFactory.ALPHA_VHS_LINES = value;
        invalidate();
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    /**
     * This writes the same opacity field as setVhsLineCount.
     */
    public void setVhsLineAlpha(int lineOpacity) {
        EffectFactory.ALPHA_VHS_LINES = lineOpacity;
        invalidate();
    }

    /**
     * The cast assumes the drawable came from setImageBitmap, which is the only way this view sets
     * one in the code here.
     */
    public Bitmap getDrawableBitmap() {
        Drawable currentDrawable = super.getDrawable();
        return currentDrawable != null ? ((BitmapDrawable) currentDrawable).getBitmap() : null;
    }

    public float getImageWidth() {
        return effects.GetWidth();
    }

    /**
     * Loads a new picture in three steps: it resizes the frame buffer on the UI thread, resets the
     * history in the background, and then commits to the renderer back on the UI thread.
     */
    private static class ApplyBitmapTask extends AsyncTask<Void, Integer, Void> {

        /**
         * The weak reference keeps the task from holding a discarded view alive; once the view is
         * collected, every step does nothing.
         */
        private WeakReference<ExtendedImageView> viewReference;
        private Bitmap bmp;

        ApplyBitmapTask(ExtendedImageView view, Bitmap bmp) {
            viewReference = new WeakReference<>(view);
            this.bmp = bmp;
        }

        @Override
        protected Void doInBackground(Void... args) {
            ExtendedImageView view = viewReference.get();
            if (view == null) {
                return null;
            }
            try {
                // Starts the undo history over with the new picture, since the earlier snapshots
                // belong to the previous one. The renderer takes it on the UI thread, after this.
                Utilities.INSTANCE.clearHistory(view.mContext);
                Utilities.saveHistory(view.mContext, bmp.copy(Bitmap.Config.RGB_565, false));
            } catch (NullPointerException e) {
                Timber.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            ExtendedImageView view = viewReference.get();
            if (view == null) {
                return;
            }
            // Commits the bitmap as the new base where onDraw and onTouchEvent use the renderer.
            view.effects.UpdateBitmap(bmp);
            view.effects.initEffect(view.glitchEffect);
            view.setImageBitmap(view.effects.GetBitmap());
        }

        @Override
        protected void onPreExecute() {
            ExtendedImageView view = viewReference.get();
            if (view == null) {
                return;
            }
            // The GIF buffer is resized to the new picture before the renderer takes it, so frames
            // match its size.
            view.drawBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            view.drawCanvas = new Canvas(view.drawBitmap);
        }
    }

    /**
     * This is an inner class because it needs the view's frame counter, resources and callback.
     */
    private class SaveFrameTask implements Runnable {
        Bitmap bmp;

        SaveFrameTask(Bitmap drawBmp) {
            // The copy is taken on the caller's thread, so the frame is captured before the next
            // draw overwrites drawBitmap. The callback owns the copy from then on.
            bmp = drawBmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        public void run() {
            // Frames stop once max_frame is reached. The callback stores frame 7 as gif_007.jpg.
            // One task at a time, so no two frames get the same number.
            synchronized (ExtendedImageView.this) {
                if (frame < getResources().getInteger(R.integer.max_frame)) {
                    if (bmp == null) return;
                    callback.captureFrame(bmp, frame);
                    ++frame;
                }
            }
        }
    }

    /**
     * Saves the picture after a stroke into the undo history off the UI thread, in RGB_565, the
     * format Utilities.loadHistory reads back.
     */
    private static class SnapshotSaver implements Runnable {
        private WeakReference<ExtendedImageView> viewReference;
        private Bitmap bmp;

        SnapshotSaver(ExtendedImageView view, Bitmap bmp) {
            viewReference = new WeakReference<>(view);
            this.bmp = bmp;
        }

        @Override
        public void run() {
            // The view is needed only for its context; if it has been collected, the snapshot is
            // dropped.
            ExtendedImageView view = viewReference.get();
            if (view == null) {
                return;
            }
            Utilities.saveHistory(view.mContext, bmp.copy(Bitmap.Config.RGB_565, false));
        }
    }
}
