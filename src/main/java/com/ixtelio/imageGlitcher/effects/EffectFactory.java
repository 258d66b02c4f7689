/*
 * Applies touch-driven glitch effects to one working bitmap, mBitmap, which most effects paint
 * into through mCanvas or redraw onto a caller's canvas. A caller supplies the image with
 * UpdateBitmap, then calls initEffect for the chosen mode so that mode's state is built (mesh
 * grid, shaders, pixel grid, pixel snapshot or compression glitcher), and then calls the matching
 * Draw method on each gesture step. Effects share scratch fields such as cropped, startX and
 * startY, crtPaint, matrixVertsMoved and anaglyphShader, so running one effect can change what the
 * next one reads. Public static fields hold the VHS overlay settings that Vhs reads on every
 * frame.
 */
package com.ixtelio.imageGlitcher.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.ixtelio.imageGlitcher.library.Enums;
import com.ixtelio.imageGlitcher.library.SharedPrefHelper;
import com.ixtelio.imageGlitcher.library.Utilities;
import com.ixtelio.imageGlitcher.widget.DraggableTextView;

import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import timber.log.Timber;

/**
 * Only some members are synchronized on this instance; the Draw methods that write mBitmap through
 * mCanvas take no lock, so concurrent calls to those are not ordered by this class.
 */
public class EffectFactory {
    /* WHOLE GLOBAL */
    private PixelData pixelData;
    /**
     * One generator shared by the noise offsets, the pixel jitter, the random replacement colours
     * and the random mesh offsets.
     */
    private Random rand;
    /* GHOST TYPE MATRIX */
    private Paint redPaint, greenPaint, bluPaint;
    private Paint noisePaint;
    /**
     * Scratch matrix that setGhostColor loads with each channel matrix in turn before wrapping it
     * in a colour filter.
     */
    private ColorMatrix colorMatrix;
    /* WARP TYPE MATRIX */
    private float[] matrixOriginal, matrixVertsMoved;
    /**
     * Mesh cell counts for the two vertex arrays, matrixOriginal (undeformed grid) and
     * matrixVertsMoved (deformed grid), both stored as interleaved x,y pairs. InitSmudgeMatrix
     * sizes the arrays from these counts, so initGhost and initSmudge set them before rebuilding,
     * and every drawBitmapMesh call must pass the same counts the arrays were built with.
     */
    private int WWIDTH = 100, WHEIGHT = 100;
    /**
     * Vertex count (WWIDTH + 1) * (WHEIGHT + 1); the loops over the vertex arrays run to COUNT * 2
     * because each vertex takes two floats. An 8 by 8 mesh gives 81 vertices, 162 floats.
     */
    private int COUNT;
    /**
     * Direction the ghost mesh was last shaped for; DrawGhost rebuilds the mesh only when the
     * incoming direction differs from it.
     */
    private Enums.Motion tmpGhostMotion = Enums.Motion.NONE;
    /* DELAUNAY TRIANGULATION */
    private ArrayList<Integer> triangles;
    /* WHOLE GLOBAL */
    private Bitmap mBitmap, cropped, bmpSCAN, bmpVHS;
    /**
     * mCanvas always draws into mBitmap, since UpdateCanvas replaces both together; cropped is a
     * scratch bitmap overwritten by whichever brush effect runs.
     */
    private Canvas mCanvas;
    /**
     * lRect is half the side of the square brush area. initEffect sets it through SetlRect to 3
     * per 100 of the longer side, using integer division, so a 1080 by 1920 image gives 1920 / 100
     * * 3 = 57.
     */
    private int width, height, lRect = 30;
    /**
     * Gesture anchor shared by DrawDelaunay, DrawTriangle, DrawWin, DrawBurn, DrawHacker and
     * smudgeRandom; each of them reads or resets it.
     */
    private int startX, startY;
    private Paint normalPaint;
    /* VHS TYPE MATRIX */
    private Paint crtPaint, linePaint, datePaint;
    private BitmapShader lineBMPshader, noiseBMPshader;
    /**
     * lineHeight is the height of the active line texture, used to derive noiseScale;
     * pixelsortValue keeps the threshold colour of the last DrawPixelSort.
     */
    private int lineHeight, pixelsortValue;
    /**
     * The date uses a fixed US locale so the month abbreviation does not vary, while the time uses
     * the device locale for its AM or PM marker.
     */
    private SimpleDateFormat df = new SimpleDateFormat("MMM. dd yyyy", Locale.US);
    private SimpleDateFormat tf = new SimpleDateFormat("a hh:mm:ss", Locale.getDefault());
    /**
     * Scale that stretches one tile of the line texture to the image height, height / lineHeight;
     * a 1920 pixel image with a 480 pixel texture gives 4.
     */
    private float noiseScale;
    /* WIN EFFECT */
    private Paint strokePaint;
    /**
     * first arms DrawWin to capture its slice on the next call; scannerMode makes DrawScanner fill
     * only between the previous and the current touch; winSticky pins DrawWin's slice to the image
     * edge on the cross axis.
     */
    private boolean first, scannerMode, winSticky;
    private float lastXf, lastYf;
    /* QUAKE EFFECT & DELAUNY & WARP EFFECT */
    public ArrayList<Point> vertices;
    private Paint winPaint;
    /**
     * Candidate points searched by the first findNearest overload.
     */
    private ArrayList<Point> pointMap;
    /* GLITCHERS */
    private Glitcher glitcher;
    private PngGlitcher pngGlitcher;
    /* XOR EFFECT */
    private int imageData[];
    /* ANAGLYPH */
    private PorterDuffXfermode DUFF_ADD = new PorterDuffXfermode(PorterDuff.Mode.ADD);
    /**
     * Paint with additive blending, so the two colour-filtered passes in drawAnaglyph and
     * DrawChromatic sum their channels instead of the second pass covering the first.
     */
    private Paint anaglyphPaint;
    /**
     * Tiling for the anaglyph shader; it decides what fills the strip exposed when the shader is
     * shifted, and setMirror switches it.
     */
    private Shader.TileMode tileAnaglyph = Shader.TileMode.REPEAT;
    private BitmapShader anaglyphShader, triangleshader;
    /* CHROMATIC ABERRATION */
    private ChromaticData chromaticData;
    /**
     * Channel filter for the first anaglyph pass. Its rows are the red, green, blue and alpha
     * outputs, so only red and alpha pass through. updateAnaglyphMatrix replaces this array with
     * scaled copies of other matrices.
     */
    private float[] leftMatrix = new float[]{1, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 1, 0,
            0, 0, 0, 0, 1};
    /**
     * Counterpart filter for the second pass: it passes green, blue and alpha and drops red, so
     * the two passes together rebuild full colour where they overlap.
     */
    private float[] rightMatrix = new float[]{0, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0,
            0, 0, 0, 0, 1};
    private Context mContext;
    /**
     * delaunayStroke starts from the saved preference and is passed to each triangle draw; rubik
     * makes Glitch use the swap variant in GLITCH mode.
     */
    private boolean delaunayStroke, rubik;
    /* DELANUAY TRAINGULATION */
    private FastDelaunay delaunay;

    /**
     * Builds all paints and loads the asset bitmaps and the font once. Nothing here depends on
     * image size, and width and height stay zero until UpdateBitmap, so size-based state is left
     * to initEffect.
     */
    public EffectFactory(Context context) {
        mContext = context;
        rand = new Random();
        delaunayStroke = SharedPrefHelper.getDelaunayStroke(context);
        delaunay = new FastDelaunay();
        vertices = new ArrayList<>();
        triangles = new ArrayList<>();
        pointMap = new ArrayList<>();
        if (glitcher != null) {
            glitcher.Recycle();
        }

        crtPaint = new Paint();
        crtPaint.setDither(true);
        crtPaint.setAntiAlias(true);
        crtPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(Color.BLACK);

        winPaint = new Paint();
        winPaint.setDither(true);
        winPaint.setAntiAlias(true);
        winPaint.setStyle(Paint.Style.FILL);

        datePaint = new Paint();
        datePaint.setDither(true);
        datePaint.setAntiAlias(true);
        datePaint.setColor(Color.WHITE);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/VCR_OSD_MONO.ttf");
        datePaint.setTypeface(face);

        linePaint = new Paint();
        // Both textures are kept so that updateVhsMode can rebuild lineBMPshader from either one;
        // linePaint gets no shader until updateVhsMode runs.
        bmpSCAN = Utilities.getBitmapFromAsset(context, "bitmap/scanlines.png");
        bmpVHS = Utilities.getBitmapFromAsset(context, "bitmap/vhs2.jpg");
        lineBMPshader = new BitmapShader(bmpVHS, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        linePaint.setFilterBitmap(true);

        normalPaint = new Paint();
        normalPaint.setFilterBitmap(true);

        noisePaint = new Paint();
        Bitmap noise = Utilities.getBitmapFromAsset(context, "bitmap/noise.png");
        // The noise texture tiles in both directions, so the random translation in AddNoiseTexture
        // never exposes an empty edge.
        noiseBMPshader = new BitmapShader(noise, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        noisePaint.setShader(noiseBMPshader);

        anaglyphPaint = new Paint();
        anaglyphPaint.setXfermode(DUFF_ADD);
        colorMatrix = new ColorMatrix();
    }

    // ***************************************************
    // PRIVATE EFFECT METHOD
    // ***************************************************
    private synchronized void AddCRT(Canvas canvas, int alpha) {
        // Builds a small square pattern whose side is the alpha argument, filled with lines fanned
        // out from its top-left corner in repeating red, green and blue. It then stretches the
        // pattern over the whole image at a fixed alpha of 80. A larger argument therefore gives
        // more and finer lines, not a stronger overlay.
        if (alpha > 0) {
            Matrix matrix = new Matrix();

            int crtHeight = alpha;
            Bitmap crtBitmap = Bitmap.createBitmap(alpha, crtHeight, Bitmap.Config.RGB_565);
            Canvas crtCanvas = new Canvas(crtBitmap);

            // Each pass draws three lines and advances i by three: two explicit increments plus
            // the loop's own. While i is below the side, a line ends on the right edge at height
            // i. After that the end point walks left along the bottom edge, so with side 80 and i
            // = 100 the line ends at (60, 80).
            for (int i = 0; i <= crtHeight * 2 + 1; i++) {
                // 0xAARRGGBB
                crtPaint.setColor(0xFFFF0000);

                if (i < crtHeight) {
                    crtCanvas.drawLine(0, 0, alpha, i, crtPaint);
                } else {
                    crtCanvas.drawLine(0, 0, crtHeight - (i - crtHeight), crtHeight, crtPaint);
                }
                i++;

                crtPaint.setColor(0xFF00FF00);
                if (i < crtHeight) {
                    crtCanvas.drawLine(0, 0, alpha, i, crtPaint);
                } else {
                    crtCanvas.drawLine(0, 0, crtHeight - (i - crtHeight), crtHeight, crtPaint);
                }
                i++;

                crtPaint.setColor(0xFF0000FF);
                if (i < crtHeight) {
                    crtCanvas.drawLine(0, 0, alpha, i, crtPaint);
                } else {
                    crtCanvas.drawLine(0, 0, crtHeight - (i - crtHeight), crtHeight, crtPaint);
                }
            }

            // Source corners of the small pattern and destination corners of the image. With four
            // point pairs taken from two rectangles, setPolyToPoly yields a plain scale of width /
            // alpha by height / alpha.
            float[] src = new float[8];
            src[0] = 0f;
            src[1] = 0f;

            src[2] = alpha;
            src[3] = 0f;

            src[4] = 0f;
            src[5] = crtHeight;

            src[6] = alpha;
            src[7] = crtHeight;

            float[] dst = new float[8];
            dst[0] = 0f;
            dst[1] = 0f;

            dst[2] = width;
            dst[3] = 0f;

            dst[4] = 0f;
            dst[5] = height;

            dst[6] = width;
            dst[7] = height;

            Paint crtlinePaint = new Paint();
            crtlinePaint.setFilterBitmap(true);
            crtlinePaint.setAlpha(80);

            matrix.setPolyToPoly(src, 0, dst, 0, 4);
            canvas.drawBitmap(crtBitmap, matrix, crtlinePaint);
        }
    }

    /**
     * Draws a camcorder-style stamp: the date on the bottom line, the time one line above it and a
     * play marker on the right. The text size, set by SetlRect to width / 20, also serves as the
     * margin. A 1080 wide image gives size 54, a date baseline at height - 54 and a play marker
     * starting at x = 1080 - 270 = 810.
     */
    private void AddDateTime(Canvas canvas) {
        Date date = Calendar.getInstance().getTime();
        float lineSpace = datePaint.getTextSize();

        canvas.drawText(df.format(date).toUpperCase(), lineSpace, height - lineSpace, datePaint);
        canvas.drawText(tf.format(date), lineSpace, height - 2 * lineSpace, datePaint);
        canvas.drawText("PLAY \u25b6", width - 5 * lineSpace, height - lineSpace, datePaint);
    }

    /**
     * Moves the tiled noise texture by a fresh random offset on each call, so the grain jumps
     * between frames, then paints it over the whole image at the given alpha. nextInt throws if
     * the canvas height is zero.
     */
    private void AddNoiseTexture(Canvas canvas, int alpha) {
        int randX = rand.nextInt(canvas.getHeight());
        int randY = rand.nextInt(canvas.getHeight());

        Matrix noiseMatrix = new Matrix();
        noiseMatrix.setTranslate(randX, randY);
        noiseBMPshader.setLocalMatrix(noiseMatrix);

        noisePaint.setAlpha(alpha);
        canvas.drawRect(0, 0, width, height, noisePaint);
    }

    /**
     * NOISE_SCROLL grows by 0 to 29 on every call, so successive frames scroll the lines downward.
     * The translation is applied before postScale, so noiseScale multiplies it too: NOISE_SCROLL
     * 100 with scale 4 moves the texture 400 pixels.
     */
    private void AddScreenLines(Canvas canvas) {
        int randX = rand.nextInt(canvas.getHeight());
        NOISE_SCROLL += rand.nextInt(30);

        Matrix noiseMatrix = new Matrix();
        noiseMatrix.setTranslate(randX, NOISE_SCROLL);
        noiseMatrix.postScale(noiseScale, noiseScale);
        lineBMPshader.setLocalMatrix(noiseMatrix);

        linePaint.setAlpha(ALPHA_VHS_LINES);
        canvas.drawRect(0, 0, width, height, linePaint);
    }

    /**
     * Empties the point list, the triangle index list and the nearest-point candidates, giving
     * DELAUNAY mode a blank start.
     */
    private void ClearPoints() {
        vertices.clear();
        triangles.clear();
        pointMap.clear();
    }

    /**
     * triangles holds vertex indices, three per triangle, read here from the end. The two i--
     * inside the constructor call and the loop's own i-- consume three indices per pass. Arguments
     * are evaluated left to right, so with six indices the passes use 5, 4, 3 and then 2, 1, 0.
     */
    private void DrawDelaunayTriangles(Canvas canvas) {
        synchronized (this) {
            for (int i = triangles.size() - 1; i > 0; i--) {
                Triangle tri = new Triangle(
                        vertices.get(triangles.get(i--)),
                        vertices.get(triangles.get(i--)),
                        vertices.get(triangles.get(i)));

                tri.SetBitmap(mBitmap);
                tri.Draw(canvas, delaunayStroke);
            }
        }
    }

    /**
     * Splits the cell into count by count squares of side ceil(width / count) and fills each with
     * one colour sampled near its centre, jittered sideways. For a 40 pixel cell and count 4, d is
     * 10 and the jitter is nextInt(8) - 4, from -4 to 3. A square narrower than 3 pixels makes
     * nextInt throw before the try. A sample outside the bitmap makes getPixel throw, which is
     * caught and logged, leaving that square unpainted.
     */
    private void DrawRect(Canvas canvas, Rect rect, int x, int y) {
        float pixelCount = pixelData.GetCount();

        int d = (int) Math.ceil(rect.width() / pixelCount);
        for (int i = 0; i < pixelCount; i++) {
            for (int j = 0; j < pixelCount; j++) {

                Rect r = new Rect(rect.left + i * d, rect.top + j * d, rect.left + (i + 1) * d, rect.top + (j + 1) * d);
                int delta = rand.nextInt(r.width() - 2);
                delta -= (r.width() - 2) / 2;

                try {
                    crtPaint.setColor(mBitmap.getPixel(r.centerX() + delta, r.centerY()));
                    canvas.drawRect(r, crtPaint);
                    if (pixelData.GetStroke()) {
                        canvas.drawRect(r, strokePaint);
                    }
                } catch (Exception e) {
                    Timber.d(e.getMessage());
                }
            }
        }
    }

    /**
     * Clears the canvas and draws the image through a fresh vertex array from smudgeField, with
     * shape fixed at 6 and the strength argument multiplied by 10 before it sets the falloff. The
     * vertex grid must already exist; initEffect builds it for FIELD through initGhost.
     */
    private void Field(Canvas canvas, int x, int y, int bitmapWindow, Enums.Motion direction) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmapMesh(mBitmap, WWIDTH, WHEIGHT, smudgeField(x, y, 6, bitmapWindow * 10, direction), 0, null, 0, normalPaint);
    }

    /**
     * Encodes the patch as JPEG, lets a one-off Glitcher damage the bytes and returns the decoded
     * result. If Compute returns null, the unchanged input is returned. The glitcher is recycled
     * before returning in either case.
     */
    private Bitmap GlitchSpot(Bitmap bmp, int times) {
        Glitcher multiGlitcher = new Glitcher(Utilities.convertToByteArray(bmp, Bitmap.CompressFormat.JPEG));

        Bitmap out = multiGlitcher.Compute(times, 1);
        if (out != null) {
            bmp = out;
        }
        multiGlitcher.Recycle();
        return bmp;
    }

    /**
     * Treats the patch as bands of step = width / 6 rows. Within each band, every row copies one
     * random horizontal span to a random x in the same row, and the span and target are the same
     * for all rows of the band. For a 60 pixel patch, step is 10; because the loop stops at height
     * - step, the last band of a 60 pixel tall patch stays as it was. The patch is changed in
     * place and returned.
     */
    private Bitmap HackerEffect(Bitmap bmp) {
        int step = bmp.getWidth() / 6;
        int w = bmp.getWidth();
        int[] pixels = new int[w];
        Canvas canvas = new Canvas(bmp);
        for (int y = 0; y < bmp.getHeight() - step; y += step) {
            int x = (int) (Math.random() * w);
            int width = (int) (Math.random() * (w - x));
            int x2 = (int) (Math.random() * (w - width));
            for (int i = 0; i < step; i++) {
                bmp.getPixels(pixels, 0, w, x, y + i, width, 1);
                canvas.drawBitmap(pixels, 0, w, x2, y + i, width, 1, false, null);
            }
        }
        return bmp;
    }

    /**
     * Lays a regular grid of vertices over the image and writes it into both arrays, so
     * matrixVertsMoved starts undeformed. height * y / WHEIGHT is integer division done before the
     * float conversion, so vertices sit on whole pixels: with height 1000 and 80 rows, the second
     * row is at 12, not 12.5.
     */
    private void InitSmudgeMatrix() {
        COUNT = (WWIDTH + 1) * (WHEIGHT + 1);
        matrixVertsMoved = new float[COUNT * 2];
        matrixOriginal = new float[COUNT * 2];

        int index = 0;
        for (int y = 0; y <= WHEIGHT; y++) {
            float fy = height * y / WHEIGHT;
            for (int x = 0; x <= WWIDTH; x++) {
                float fx = width * x / WWIDTH;
                setXY(matrixVertsMoved, index, fx, fy);
                setXY(matrixOriginal, index++, fx, fy);
            }
        }
    }

    /**
     * Takes the raw pixel snapshot that DrawXOR and smartsort read instead of the live bitmap. The
     * array must hold at least as many bytes as the bitmap, which width * height ints do for
     * four-byte pixels.
     */
    private void InitXOR() {
        imageData = new int[width * height];
        mBitmap.copyPixelsToBuffer(IntBuffer.wrap(imageData));
    }

    /**
     * Reverses the array in place by swapping mirrored pairs from both ends toward the middle.
     */
    private void ReverseArray(int[] data) {
        for (int j = 0; j < data.length / 2; j++) {
            int temp = data[j];
            data[j] = data[data.length - j - 1]; // won't swap the central element, but that's ok
            data[data.length - j - 1] = temp;
        }
    }

    /**
     * For every column, alternately skips a run of pixels at or below the threshold and sorts the
     * following run at or above it in ascending packed-int order, writing each sorted run back in
     * place. Values compare as signed ints. Opaque pixels are all negative and share their top
     * byte, so their order still follows red, then green, then blue. With threshold grey 100 and a
     * column of greys 50, 200, 150, 30, the run 200, 150 becomes 150, 200, and the scan then stops
     * at the last pixel.
     */
    private synchronized void SortDown(int color) {
        int[] pixels = new int[height];
        for (int x = 0; x < width; x++) {
            if (mBitmap != null) {
                mBitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
                int last = 0;
                int end;
                for (int y = 0; y < height - 1; y = end) {
                    int start = y;
                    while (start < height && pixels[start] <= color) {
                        last = start;
                        start++;
                    }
                    if (start >= height) {
                        start = last;
                    }
                    end = start;
                    while (end < height && pixels[end] >= color) {
                        y = end;
                        end++;
                    }
                    if (end >= height) {
                        end = height;
                    }
                    int ylen = end - start;
                    if (ylen > 0) {
                        int[] tmp = Arrays.copyOfRange(pixels, start, end);
                        Arrays.sort(tmp);
                        mBitmap.setPixels(tmp, 0, 1, x, start, 1, ylen);
                    }
                    last = start;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Row-wise pass used for LEFT. It returns on the first row if the bitmap is missing, and it
     * writes each sorted run back with a stride equal to the run length, since only one row is
     * written.
     */
    private synchronized void SortLeft(int color) {
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            if (mBitmap != null) {
                mBitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                // find defined color areas
                int last = 0;
                int end;
                // Each pass skips pixels at or above the threshold, then sorts the following run
                // at or below it ascending. Opaque pixels share their top byte, so the packed-int
                // order goes by red, then green, then blue. When a scan hits the row end, end
                // becomes the width, so a run reaching the row end is sorted with its final
                // pixel.
                for (int x = 0; x < width - 1; x = end) {
                    int start = x;
                    while (start < width && pixels[start] >= color) {
                        last = start;
                        start++;
                    }
                    if (start >= width) {
                        start = last;
                    }
                    end = start;
                    while (end < width && pixels[end] <= color) {
                        x = end;
                        end++;
                    }
                    if (end >= width) {
                        end = width;
                    }
                    int xlen = end - start;
                    if (xlen > 0) {
                        int[] tmp = Arrays.copyOfRange(pixels, start, end);
                        Arrays.sort(tmp);
                        mBitmap.setPixels(tmp, 0, xlen, start, y, xlen, 1);
                    }
                    last = start;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Mirror of SortLeft, used for RIGHT: it skips pixels at or below the threshold and sorts the
     * brighter runs, still ascending. With threshold grey 100, the row 50, 200, 150 becomes 50,
     * 150, 200, while a row whose values are all below 100 is left untouched.
     */
    private synchronized void SortRight(int color) {
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            if (mBitmap != null) {
                mBitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                // find defined color areas
                int last = 0;
                int end;
                for (int x = 0; x < width - 1; x = end) {
                    int start = x;
                    while (start < width && pixels[start] <= color) {
                        last = start;
                        start++;
                    }
                    if (start >= width) {
                        start = last;
                    }
                    end = start;
                    while (end < width && pixels[end] >= color) {
                        x = end;
                        end++;
                    }
                    if (end >= width) {
                        end = width;
                    }
                    int xlen = end - start;
                    if (xlen > 0) {
                        int[] tmp = Arrays.copyOfRange(pixels, start, end);
                        Arrays.sort(tmp);
                        mBitmap.setPixels(tmp, 0, xlen, start, y, xlen, 1);
                    }
                    last = start;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Works on a band of 50 columns starting at x. In each column it skips runs at or above the
     * threshold and reverses the order of each following run at or below it, instead of sorting
     * it. When a run reaches the column end, y steps back to the last index, so that final pixel
     * is left out of the reversal. Column x + 49 must lie inside the bitmap, or getPixels throws.
     */
    private synchronized void SortUpEXP(int x, int color) {
        int[] pixels = new int[height];

        for (int i = 0; i < 50; i++) {
            if (mBitmap != null) {
                mBitmap.getPixels(pixels, 0, 1, x + i, 0, 1, height);
                // find defined color areas
                int start = 0;
                for (int y = 0; y < height - 1; ) {
                    int last = start;
                    start = y;
                    while (start < height && pixels[start] >= color) {
                        last = start;
                        start++;
                    }
                    if (start >= height) {
                        start = last;
                    }
                    int prev = y;
                    y = start;
                    while (y < height && pixels[y] <= color) {
                        prev = y;
                        y++;
                    }
                    if (y >= height) {
                        y = prev;
                    }
                    int ylen = y - start;
                    if (ylen > 0) {
                        int[] tmp = Arrays.copyOfRange(pixels, start, y);
                        invertArray(tmp);
                        mBitmap.setPixels(tmp, 0, 1, x + i, start, 1, ylen);
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * Returns a streaked copy of the 2·lRect square patch. On every step-th row, each pixel, read
     * from the unmodified patch, is OR-ed into itself and the following step - 1 entries, which
     * can run on into the next row. OR only sets bits, so colours drift toward white. With lRect
     * 30, the patch is 60 by 60 and step is 15, so rows 0, 15, 30 and 45 are streaked across 15
     * pixels each.
     */
    private Bitmap Tron(Bitmap bmp) {
        int step = lRect / 2;
        if (step == 0) {
            step = 1;
        }

        int w = lRect * 2;
        int h = lRect * 2;
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h - 1; y += step) {
            for (int x = 0; x < w - 1; x++) {
                int index = y * w + x;
                int pixel = bmp.getPixel(x, y);
                for (int k = 0; k < step; k++) {
                    pixels[index + k] |= pixel;
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, bmp.getConfig());
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Variant of Tron on a sparser grid: rows and columns are stepped by lRect / 6, and each
     * sampled pixel is OR-ed across lRect / 2 entries. With lRect 30, it samples every 5th pixel
     * of every 5th row and streaks each one over 15 pixels.
     */
    private Bitmap TronNew(Bitmap bmp) {
        int step = lRect / 6;
        int stepX = lRect / 2;
        int w = lRect * 2;
        int h = lRect * 2;

        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int y = 0; y < h - 1; y += step) {
            for (int x = 0; x < w - 1; x += step) {
                int index = y * w + x;
                int pixel = bmp.getPixel(x, y);
                for (int k = 0; k < stepX; k++) {
                    pixels[index + k] |= pixel;
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, bmp.getConfig());
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Clamps the value to the symmetric range [-limit, limit]: 7 with limit 5 gives 5, and -9
     * gives -5.
     */
    private float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    private double findDistance(Point p1, Point p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Returns the point in pointMap nearest to current, skipping current and outer, or null when
     * the list is empty. The first entry seeds the search without that exclusion test, so it is
     * returned whenever no other point is strictly closer, even if it equals current or outer. The
     * loop runs over a shallow copy of the list.
     */
    private Point findNearest(Point current, Point outer) {
        Point closest = null;
        if (!pointMap.isEmpty()) {
            closest = pointMap.get(0);
            double distance = Math.sqrt(Math.pow(closest.x - current.x, 2) + Math.pow(closest.y - current.y, 2));
            ArrayList<Point> tmpPoints = (ArrayList<Point>) pointMap.clone();
            for (Point p : tmpPoints) {

                if (!p.equals(current) & !p.equals(outer)) {
                    double tmpDistance = Math.sqrt(Math.pow(p.x - current.x, 2) + Math.pow(p.y - current.y, 2));

                    if (tmpDistance < distance) {
                        closest = p;
                        distance = tmpDistance;
                    }
                }
            }
        }

        return closest;
    }

    /**
     * Same search over the given list, measuring from outer and skipping only outer itself, with
     * the same unconditional seeding by the first element.
     */
    private Point findNearest(ArrayList<Point> nearestPoints, Point outer) {
        Point closest = null;
        if (!nearestPoints.isEmpty()) {
            closest = nearestPoints.get(0);
            double distance = Math.sqrt(Math.pow(closest.x - outer.x, 2) + Math.pow(closest.y - outer.y, 2));
            ArrayList<Point> tmpPoints = (ArrayList<Point>) nearestPoints.clone();
            for (Point p : tmpPoints) {

                if (!p.equals(outer)) {
                    double tmpDistance = Math.sqrt(Math.pow(p.x - outer.x, 2) + Math.pow(p.y - outer.y, 2));

                    if (tmpDistance < distance) {
                        closest = p;
                        distance = tmpDistance;
                    }
                }
            }
        }

        return closest;
    }

    /**
     * Rebuilds the anaglyph shader from the current bitmap with the chosen tiling; without a
     * bitmap, the previous shader stays on the paint.
     */
    private void initAnaglyph() {
        if (mBitmap != null) {
            anaglyphShader = new BitmapShader(mBitmap, tileAnaglyph, tileAnaglyph);
            anaglyphPaint.setShader(anaglyphShader);
        }
    }

    /**
     * Uses mirror tiling, so shifted bands show reflected edge pixels rather than the opposite
     * side of the image. It also starts fresh chromatic data, replacing any set through
     * SetChromaticData.
     */
    private void initChromatic() {
        if (mBitmap != null) {
            anaglyphShader = new BitmapShader(mBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            anaglyphPaint.setShader(anaglyphShader);

            chromaticData = new ChromaticData();
        }
    }

    /**
     * Shapes the mesh to the motion. Horizontal ghosts move x according to distance along y only,
     * so one column of 80 rows suffices; vertical ghosts use 80 columns by one row; any other
     * direction gets an 80 by 80 grid. It then rebuilds the grid and reapplies the ghost colour
     * saved in preferences.
     */
    private void initGhost(Enums.Motion direction) {
        switch (direction) {
            case LEFT:
            case RIGHT:
                WWIDTH = 1;
                WHEIGHT = 80;
                break;
            case UP:
            case DOWN:
                WWIDTH = 80;
                WHEIGHT = 1;
                break;
            default:
                WWIDTH = 80;
                WHEIGHT = 80;
                break;
        }

        InitSmudgeMatrix();
        setGhostColor(SharedPrefHelper.getGhostColor(mContext));
    }

    /**
     * Creates the pixel grid on first use and otherwise resizes the existing one, keeping the same
     * object that SetPixelData and the pixel setters write into.
     */
    private void initPixels() {
        if (pixelData == null) {
            pixelData = new PixelData(mContext, width, height);
        } else {
            pixelData.Init(width, height);
        }
    }

    /**
     * An 8 by 8 mesh, 81 vertices, used by WARP and QUAKE through smudge.
     */
    private void initSmudge() {
        WWIDTH = 8;
        WHEIGHT = 8;
        InitSmudgeMatrix();
    }

    private void initVHS() {
        updateVhsMode();
    }

    /**
     * Reverses the array in place; SortUpEXP uses it to flip each selected run.
     */
    private void invertArray(int[] data) {
        for (int j = 0; j < data.length / 2; j++) {
            int temp = data[j];
            data[j] = data[data.length - j - 1];
            data[data.length - j - 1] = temp;
        }
    }

    /**
     * Scales the red, green and blue output rows of a 4 by 5 colour matrix by the reference
     * colour's channels over 255, leaving the alpha row and any further entries as cloned. With
     * pure red as the reference, only the red row survives; a green channel of 128 multiplies the
     * green row by about 0.502.
     */
    private float[] multiplyMatrix(int reference, float[] matrix) {
        float[] newMatrix = matrix.clone();
        for (int i = 0; i < 5; i++) {
            newMatrix[i] = (matrix[i] * Color.red(reference)) / 255f;
            newMatrix[i + 5] = (matrix[i + 5] * Color.green(reference)) / 255f;
            newMatrix[i + 10] = (matrix[i + 10] * Color.blue(reference)) / 255f;
        }
        return newMatrix;
    }

    /**
     * Replaces every pixel whose packed ARGB int lies in (color - tolerance, color + tolerance].
     * The window applies to the whole int, not to each channel. A tolerance of 10000 is 39 · 256 +
     * 16, so it reaches roughly 39 steps of green either way with any blue, and reaches a
     * neighbouring red value only when green is near 0 or 255.
     */
    private void replaceColor(int color, int new_color, int tolerance) {
        if (mBitmap == null) {
            return;
        }

        int w = width;
        int h = height;
        int size = w * h;
        int[] pixels = new int[size];
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int j = 0; j < size; j++) {
            int c = pixels[j];
            if (color - tolerance < c && c <= (color + tolerance)) {
                c = new_color;
            }
            pixels[j] = c;
        }

        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Writes one vertex into slot index of an interleaved x,y array.
     */
    private void setXY(float[] array, int index, float x, float y) {
        array[index * 2] = x;
        array[index * 2 + 1] = y;
    }

    /**
     * Moves each vertex toward (sx, sy) by the fraction mag / d³ of its distance d, snapping it
     * onto the point once that fraction reaches 1. It always starts from matrixOriginal, so calls
     * do not accumulate. With mag 10000, a vertex 100 pixels away moves 1 percent of the way,
     * about 1 pixel, while one 20 pixels away gets 1.25 and snaps. A negative mag, as DrawQuake
     * passes, never reaches 1 and pushes vertices away instead.
     */
    private void smudge(int sx, int sy, double mag) {
        for (int k = 0; k < COUNT * 2; k += 2) {
            float ox = matrixOriginal[k];
            float oy = matrixOriginal[k + 1];

            float ux = sx - ox;
            float uy = sy - oy;

            double value = mag / (ux * ux + uy * uy);
            value /= (float) Math.sqrt(ux * ux + uy * uy);

            if (value >= 1.0f) {
                matrixVertsMoved[k] = sx;
                matrixVertsMoved[k + 1] = sy;
            } else {
                matrixVertsMoved[k] = (float) (ox + ux * value);
                matrixVertsMoved[k + 1] = (float) (oy + uy * value);
            }
        }
    }

    /**
     * Returns a new vertex array and leaves the shared ones untouched; only x moves, with UP
     * treated as LEFT and DOWN as RIGHT. Each vertex's vertical distance to sy, scaled so that a
     * tenth of the height counts as 1, goes through tan(-v² / spread) · 0.4, where spread =
     * bitmapWindow / 255 · 3.6 + 0.4. With spread 4 and v = 1 the factor is about -0.102, so LEFT
     * with width 1000, sx 400 and shape 6 moves the vertex about 10 pixels right.
     */
    private synchronized float[] smudgeField(int sx, int sy, int shape, int bitmapWindow, Enums.Motion direction) {
        float[] xy = new float[COUNT * 2];

        for (int k = 0; k < COUNT * 2; k += 2) {
            float ox = matrixOriginal[k];
            float oy = matrixOriginal[k + 1];

            float value = sy;
            value = (value - oy) / height * 10f;
            value = (float) Math.tan(-(value * value) / ((bitmapWindow / 255.0f) * 3.6 + 0.4)) * 0.4f;

            switch (direction) {
                case LEFT:
                case UP:
                    xy[k] = ox - value * (width - sx) / shape;
                    xy[k + 1] = oy;
                    break;
                case DOWN:
                case RIGHT:
                    xy[k] = ox + value * sx / shape;
                    xy[k + 1] = oy;
                    break;
                default:
                    xy[k] = ox;
                    xy[k + 1] = oy;
                    break;
            }
        }

        return xy;
    }

    /**
     * Deforms matrixVertsMoved in place with a Gaussian falloff, exp(-v² / spread) · 0.4, which
     * peaks at 0.4 on the touch row or column. With bitmapWindow 0, spread is 0.4, so for RIGHT
     * with sx 500 and shape 2 the touch row shifts 0.4 · 500 / 2 = 100 pixels. DrawGhost calls it
     * with shape 2 and then 4, so the second layer moves half as far.
     */
    private void smudgeRGB(int sx, int sy, int shape, int bitmapWindow, Enums.Motion direction) {
        for (int k = 0; k < COUNT * 2; k += 2) {
            float ox = matrixOriginal[k];
            float oy = matrixOriginal[k + 1];

            float xValue = sx;
            xValue = (xValue - ox) / width * 10f;
            float yValue = sy;
            yValue = (yValue - oy) / height * 10f;

            double spread = (bitmapWindow / 255.0f) * 3.6 + 0.4;
            xValue = (float) Math.exp(-(xValue * xValue) / spread) * 0.4f;
            yValue = (float) Math.exp(-(yValue * yValue) / spread) * 0.4f;

            // horizontal shifts follow the vertical distance and vice versa
            switch (direction) {
                case LEFT:
                    matrixVertsMoved[k] = ox - yValue * (width - sx) / shape;
                    matrixVertsMoved[k + 1] = oy;
                    break;
                case RIGHT:
                    matrixVertsMoved[k] = ox + yValue * sx / shape;
                    matrixVertsMoved[k + 1] = oy;
                    break;
                case DOWN:
                    matrixVertsMoved[k] = ox;
                    matrixVertsMoved[k + 1] = oy + xValue * sy / shape;
                    break;
                case UP:
                    matrixVertsMoved[k] = ox;
                    matrixVertsMoved[k + 1] = oy - xValue * (height - sy) / shape;
                    break;
                default:
                    matrixVertsMoved[k] = ox;
                    matrixVertsMoved[k + 1] = oy;
                    break;
            }
        }
    }

    /**
     * Shifts each vertex horizontally by a random amount in [-disx / 6, 5 · disx / 6), where disx
     * is the drag from startX; a 60 pixel drag gives offsets from -10 up to 50. New random values
     * are drawn on every call, so the image shimmers while dragging.
     */
    private void smudgeRandom(int sx, int sy) {
        for (int k = 0; k < COUNT * 2; k += 2) {
            float ox = matrixOriginal[k];
            float oy = matrixOriginal[k + 1];
            float disx = sx - startX;
            matrixVertsMoved[k] = ox - (disx / 6) + disx * rand.nextFloat();
            matrixVertsMoved[k + 1] = oy;
        }
    }

    /**
     * Same falloff as smudgeRGB, but it writes into a new array and returns it, so the shared
     * vertex arrays are not changed.
     */
    private synchronized float[] smudgeSlime(int sx, int sy, int shape, int bitmapWindow, Enums.Motion direction) {
        float[] xy = new float[COUNT * 2];

        for (int k = 0; k < COUNT * 2; k += 2) {
            float ox = matrixOriginal[k];
            float oy = matrixOriginal[k + 1];

            float xValue = sx;
            xValue = (xValue - ox) / width * 10f;
            float yValue = sy;
            yValue = (yValue - oy) / height * 10f;

            double spread = (bitmapWindow / 255.0f) * 3.6 + 0.4;
            xValue = (float) Math.exp(-(xValue * xValue) / spread) * 0.4f;
            yValue = (float) Math.exp(-(yValue * yValue) / spread) * 0.4f;

            // horizontal shifts follow the vertical distance and vice versa
            switch (direction) {
                case LEFT:
                    xy[k] = ox - yValue * (width - sx) / shape;
                    xy[k + 1] = oy;
                    break;
                case RIGHT:
                    xy[k] = ox + yValue * sx / shape;
                    xy[k + 1] = oy;
                    break;
                case DOWN:
                    xy[k] = ox;
                    xy[k + 1] = oy + xValue * sy / shape;
                    break;
                case UP:
                    xy[k] = ox;
                    xy[k + 1] = oy - xValue * (height - sy) / shape;
                    break;
                default:
                    xy[k] = ox;
                    xy[k + 1] = oy;
                    break;
            }
        }

        return xy;
    }

    /**
     * Unlike smudge, reads the already moved vertices, so repeated calls keep pulling the mesh
     * toward the point. The strength is fixed at 10000, and the small epsilons keep the division
     * finite when a vertex lies on the point. At 50 pixels the fraction is 10000 / 2500 / 50 =
     * 0.08.
     */
    private void warp(int sx, int sy) {
        float[] data = matrixVertsMoved;
        for (int k = 0; k < COUNT * 2; k += 2) {
            float ox = data[k];
            float oy = data[k + 1];

            float ux = sx - ox;
            float uy = sy - oy;

            float adjacent = 10000 / (ux * ux + uy * uy + 0.000001f);
            adjacent /= (float) Math.sqrt(ux * ux + uy * uy) + 0.000001f;

            if (adjacent >= 1.0f) {
                matrixVertsMoved[k] = sx;
                matrixVertsMoved[k + 1] = sy;
            } else {
                matrixVertsMoved[k] = ox + ux * adjacent;
                matrixVertsMoved[k + 1] = oy + uy * adjacent;
            }
        }
    }

    // ***************************************************
    // PUBLIC EFFECT METHOD
    // ***************************************************
    public static int VHS_NOISE = 80;
    /**
     * Vhs skips the line overlay when this is 0 or less. VHS_NOISE serves both as the noise alpha
     * for RANDOM and as the pattern size for CRT. These settings are static, so all instances
     * share them.
     */
    public static int ALPHA_VHS_LINES = 80; // 0-255

    /**
     * Running vertical offset of the line texture, advanced by AddScreenLines and never reset in
     * this class.
     */
    public static int NOISE_SCROLL = 0;
    /**
     * VHS_DATE makes Vhs draw the timestamp.
     */
    public static boolean VHS_ENABLED = false, VHS_DATE = false;

    public static Enums.VHSMode VHS_MODE = Enums.VHSMode.SCAN;

    public static Enums.Noise NOISE_TYPE = Enums.Noise.NONE;

    /**
     * Inside the inset region, takes the colour under the touch and replaces every pixel near it
     * in packed value with one random opaque colour; nextInt(255) gives channel values from 0 to
     * 254.
     */
    public void ColorReplacer(int x, int y) {
        Rect region = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1);

        if (region.contains(x, y)) {
            int pixel = mBitmap.getPixel(x, y);
            int random = Color.argb(255, rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
            replaceColor(pixel, random, 10000);
        }
    }

    /**
     * Clears only the point list; the triangle indices and the nearest-point candidates stay until
     * the next DrawDelaunay or ClearPoints.
     */
    public void CutDelaunay() {
        vertices.clear();
    }

    /**
     * The inset region keeps the 2·lRect patch inside the bitmap, because contains excludes the
     * right and bottom edges: x below width - lRect - 1 keeps x + lRect below width. The patch is
     * JPEG-glitched at intensity 4 and laid back at alpha 100 with OVERLAY blending, so the damage
     * tints the area rather than replacing it.
     */
    public void DrawBurn(int x, int y) {
        Rect region = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1);

        startX = (int) lastXf;
        startY = (int) lastYf;
        if (region.contains(x, y)) {
            Paint modAlpha = new Paint();
            modAlpha.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            modAlpha.setAlpha(100);

            cropped = Bitmap.createBitmap(mBitmap, x - lRect, y - lRect, lRect * 2, lRect * 2);
            mCanvas.drawBitmap(GlitchSpot(cropped, 4), x - lRect, y - lRect, modAlpha);
        }
    }

    /**
     * With a colour and a direction set, tints both matrices from that colour and draws the whole
     * image unshifted through the left matrix. It then draws through the right matrix in bands
     * sized by the chromatic sections, each band offset by its own shift times the touch delta.
     * For LEFT or RIGHT the bands stack down the height: sections of 0.25 on a 1000 pixel image
     * give bands 0 to 250, 250 to 500 and so on, and a shift of 0.5 with mx 40 moves a band 20
     * pixels.
     */
    public synchronized void DrawChromatic(Canvas canvas, int mx, int my, Enums.Motion direction) {
        if (direction == Enums.Motion.NONE || chromaticData.getColor() == 0) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        } else {
            updateAnaglyphMatrix(chromaticData.getColor(), Enums.AnaglyphType.NONE);

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Matrix m = new Matrix();
            m.setTranslate(0, 0);
            anaglyphShader.setLocalMatrix(m);

            ColorMatrix matrixL = new ColorMatrix();
            matrixL.set(leftMatrix);
            anaglyphPaint.setColorFilter(new ColorMatrixColorFilter(matrixL));
            canvas.drawRect(0, 0, width, height, anaglyphPaint);

            matrixL.set(rightMatrix);
            anaglyphPaint.setColorFilter(new ColorMatrixColorFilter(matrixL));

            int top = 0;
            for (int i = 0; i < ChromaticData.SIZE; i++) {
                Matrix matrix = new Matrix();
                float prevTop = top;
                switch (direction) {
                    case LEFT:
                    case RIGHT:
                        matrix.setTranslate(chromaticData.getShift(i) * mx, 0);
                        anaglyphShader.setLocalMatrix(matrix);

                        top = (int) (top + chromaticData.getSection(i) * height);
                        canvas.drawRect(0, prevTop, width, top, anaglyphPaint);
                        break;
                    case UP:
                    case DOWN:
                        matrix.setTranslate(0, chromaticData.getShift(i) * my);
                        anaglyphShader.setLocalMatrix(matrix);

                        top = (int) (top + chromaticData.getSection(i) * width);
                        canvas.drawRect(prevTop, 0, top, height, anaglyphPaint);
                        break;
                }
            }
        }
    }

    /**
     * Adds a new point only after the touch moves more than 20 pixels on either axis from the last
     * one. Points off the image are pinned to the first matching edge, testing x before y. A point
     * with x or y exactly 0 fails contains yet matches no branch, so it is dropped. Triangulation
     * reruns on a copy of the points on each call, is drawn onto a scratch bitmap and is
     * composited over the image.
     */
    public void DrawDelaunay(Canvas canvas, int x, int y) {
        Rect delaunayRect = new Rect(1, 1, width, height);
        Bitmap triangulationBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas triangulationCanvas = new Canvas(triangulationBitmap);

        if (Math.abs(x - startX) > 20 || Math.abs(y - startY) > 20) {

            startX = x;
            startY = y;
            if (delaunayRect.contains(x, y)) {
                vertices.add(new Point(x, y));
            } else {
                if (x < 0) {
                    vertices.add(new Point(0, y));
                } else if (x > width) {
                    vertices.add(new Point(width, y));
                } else if (y < 0) {
                    vertices.add(new Point(x, 0));
                } else if (y > height) {
                    vertices.add(new Point(x, height));
                }
            }
        }
        triangles = delaunay.triangulate((ArrayList<Point>) vertices.clone());

        DrawDelaunayTriangles(triangulationCanvas);

        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawBitmap(triangulationBitmap, 0, 0, null);
        triangulationBitmap.recycle();
    }

    /**
     * Replaces the brush patch with its Tron-streaked copy, under the same inset rule as DrawBurn.
     */
    public void DrawDrone(int x, int y) {
        Rect region = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1);

        if (region.contains(x, y)) {
            cropped = Bitmap.createBitmap(mBitmap, x - lRect, y - lRect, lRect * 2, lRect * 2);
            mCanvas.drawBitmap(Tron(cropped), x - lRect, y - lRect, null);
        }
    }

    public void DrawField(Canvas canvas, int x, int y, int p, Enums.Motion direction) {
        Field(canvas, x, y, p, direction);
    }

    /**
     * Draws three copies added together: the first unmoved through the red paint, then two
     * mesh-warped copies, green with shape 2 and blue with shape 4. Because smudgeRGB divides by
     * the shape, the green copy is displaced twice as far as the blue one.
     */
    public void DrawGhost(Canvas canvas, int x, int y, int p, Enums.Motion direction) {
        if (direction != tmpGhostMotion || matrixVertsMoved == null) {
            initGhost(direction);

            tmpGhostMotion = direction;
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mBitmap, 0, 0, redPaint);

        smudgeRGB(x, y, 2, p, direction);
        canvas.drawBitmapMesh(mBitmap, WWIDTH, WHEIGHT, matrixVertsMoved, 0, null, 0, greenPaint);

        smudgeRGB(x, y, 4, p, direction);
        canvas.drawBitmapMesh(mBitmap, WWIDTH, WHEIGHT, matrixVertsMoved, 0, null, 0, bluPaint);
    }

    /**
     * Passes the touch coordinates on as the intensity and the cycle count; Glitch already draws
     * its output onto the image, and the returned bitmap is then drawn on mCanvas again.
     */
    public void DrawGlitch(int x, int y, Enums.Motion direction) {
        if (direction == Enums.Motion.NONE) {
            mCanvas.drawBitmap(mBitmap, 0, 0, null);
            return;
        }

        Bitmap bmp = Glitch(x, y, Enums.GlitchEffect.GLITCH);
        mCanvas.drawBitmap(bmp, 0, 0, null);
    }

    /**
     * Takes the same inset patch as DrawBurn, passes it through HackerEffect and draws it back
     * without blending.
     */
    public void DrawHacker(int x, int y) {
        Rect region = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1);

        startX = (int) lastXf;
        startY = (int) lastYf;
        if (region.contains(x, y)) {
            cropped = Bitmap.createBitmap(mBitmap, x - lRect, y - lRect, lRect * 2, lRect * 2);
            mCanvas.drawBitmap(HackerEffect(cropped), x - lRect, y - lRect, null);
        }
    }

    /**
     * Activates the grid cell under the touch, then redraws the image and every active cell, so
     * cells build up across touches.
     */
    public void DrawPixel(Canvas canvas, int x, int y) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mBitmap, 0, 0, null);

        Rect region = new Rect(0, 0, width, height);
        if (region.contains(x, y)) {
            if (mBitmap != null) {
                if (pixelData == null) {
                    initPixels();
                }
                pixelData.ActivatePixel(x, y);
            }
        }

        Pixelize(canvas);
    }

    /**
     * Derives the threshold from the drag, sorts the whole image and keeps the threshold for
     * getPixelsortValue.
     */
    public void DrawPixelSort(Enums.Motion direction, int startX, int startY, int endX, int endY) {
        pixelsortValue = PixelSort(direction, startX, startY, endX, endY);
    }

    /**
     * Needs the PNG glitcher that initEffect(PNG) sets up; a null result leaves the image
     * unchanged and is returned as null.
     */
    public Bitmap DrawPng(int p, int color) {
        Bitmap bmp = pngGlitcher.Compute(p, color);
        if (bmp != null) {
            mCanvas.drawBitmap(bmp, 0, 0, null);
        }
        return bmp;
    }

    /**
     * The strength -100000 · p³ is negative, so smudge pushes vertices away from the touch; p =
     * 0.5 gives -12500. NONE draws the image unwarped.
     */
    public void DrawQuake(Canvas canvas, int x, int y, float p, Enums.Motion direction) {
        if (direction == Enums.Motion.NONE) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        } else {
            double d = -Math.pow(10, 5) * (Math.pow(p, 3));
            smudge(x, y, d);
            canvas.drawBitmapMesh(mBitmap, WWIDTH, WHEIGHT, matrixVertsMoved, 0, null, 0, null);
        }
    }

    /**
     * Takes the single row or column of pixels under the touch and fills a rectangle with it
     * through a CLAMP shader, which repeats that line across the rectangle and smears it. In
     * scanner mode, the smear covers only the span between the previous position, px or py, and
     * the current one. Otherwise it runs from the touch to the image edge in the drag direction.
     * Bounding the touch to the image keeps the one-pixel crop valid.
     */
    public void DrawScanner(Canvas canvas, int x, int y, int px, int py, Enums.Motion direction) {
        Rect region = new Rect(0, 0, width, height);

        canvas.drawBitmap(mBitmap, 0, 0, null);
        BitmapShader bgShader;
        if (region.contains(x, y) && !direction.equals(Enums.Motion.NONE)) {
            switch (direction) {
                case DOWN:
                    cropped = Bitmap.createBitmap(mBitmap, 0, y, width, 1);
                    bgShader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    winPaint.setShader(bgShader);
                    if (scannerMode) {
                        canvas.drawRect(0, py, width, y, winPaint);
                    } else {
                        canvas.drawRect(0, y, width, height, winPaint);
                    }
                    break;

                case UP:
                    cropped = Bitmap.createBitmap(mBitmap, 0, y, width, 1);
                    bgShader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    winPaint.setShader(bgShader);
                    if (scannerMode) {
                        canvas.drawRect(0, py, width, y, winPaint);
                    } else {
                        canvas.drawRect(0, 0, width, y, winPaint);
                    }
                    break;

                case RIGHT:
                    cropped = Bitmap.createBitmap(mBitmap, x, 0, 1, height);
                    bgShader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    winPaint.setShader(bgShader);
                    if (scannerMode) {
                        canvas.drawRect(px, 0, x, height, winPaint);
                    } else {
                        canvas.drawRect(x, 0, width, height, winPaint);
                    }
                    break;

                case LEFT:
                    cropped = Bitmap.createBitmap(mBitmap, x, 0, 1, height);
                    bgShader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    winPaint.setShader(bgShader);
                    if (scannerMode) {
                        canvas.drawRect(px, 0, x, height, winPaint);
                    } else {
                        canvas.drawRect(0, 0, x, height, winPaint);
                    }
                    break;
            }
        }
    }

    /**
     * Draws a downward triangle of side r.height() centred on r, then an upward one to its right
     * that shares an edge with it. For a 20 pixel r centred at (100, 100), the corners are (90,
     * 90), (110, 90), (100, 110), then (100, 110), (120, 110), (110, 90). The sample positions are
     * first clamped to the last column and row.
     */
    public void DrawTri(Rect r, int x, int y) {
        crtPaint.setStyle(Paint.Style.FILL);
        if (x >= width) {
            x = width - 1;
        }
        if (y >= height) {
            y = height - 1;
        }

        crtPaint.setColor(mBitmap.getPixel(x, y));
        Point t1 = new Point(r.centerX() - r.height() / 2, r.centerY() - r.height() / 2);
        Point t2 = new Point(r.centerX() + r.height() / 2, r.centerY() - r.height() / 2);
        Point t3 = new Point(r.centerX(), r.centerY() + r.height() / 2);

        Triangle tri1 = new Triangle(t1, t2, t3);
        tri1.SetBitmap(mBitmap).Draw(mCanvas, false);

        crtPaint.setColor(GetPixelColor(x + r.height() / 2, y));
        Point t4 = new Point(r.centerX(), r.centerY() + r.height() / 2);
        Point t5 = new Point(r.centerX() + r.height(), r.centerY() + r.height() / 2);
        Point t6 = new Point(r.centerX() + r.height() / 2, r.centerY() - r.height() / 2);

        Triangle tri2 = new Triangle(t4, t5, t6);
        tri2.SetBitmap(mBitmap).Draw(mCanvas, false);
    }

    /**
     * Draws a downward triangle of half-size lRect around the touch, shaded from the image. Its
     * alpha is width · opacity / 100, so a 1080 pixel image at opacity 10 gives 108.
     */
    public void DrawTriangle(int x, int y, int opacity) {
        Rect delaunayRect = new Rect(1, 1, width - 1, height - 1);
        if (delaunayRect.contains(x, y)) {
            startX = x;
            startY = y;

            float s = (float) mBitmap.getWidth() * opacity / 100f;
            Point p = new Point(x, y);
            Triangle tri = new Triangle(new Point(p.x - lRect, p.y - lRect), new Point(p.x + lRect, p.y - lRect), new Point(p.x, p.y + lRect));
            tri.SetShader(mBitmap).SetAlpha((int) s).Draw(mCanvas, false);
        }
    }

    /**
     * The positive strength 10000 · p² pulls vertices toward the touch; p = 0.5 gives 2500.
     */
    public void DrawWarp(Canvas canvas, int x, int y, float p) {
        double d = Math.pow(10, 4) * (Math.pow(p, 2));
        smudge(x, y, d);
        canvas.drawBitmapMesh(mBitmap, WWIDTH, WHEIGHT, matrixVertsMoved, 0, null, 0, null);
    }

    /**
     * Moves lRect consecutive rows starting at y, or columns starting at x; each is copied from
     * offset mag and redrawn with a random offset scaled by sin(i). With lRect 30, mag is 10 and
     * the offsets lie between -10 and 10, with 20 added for RIGHT and DOWN. The region keeps y + i
     * and x + i inside the image.
     */
    public void DrawWave(int x, int y, Enums.Motion direction) {
        Rect region = new Rect(1, 1, width - lRect, height - lRect);

        if (region.contains(x, y)) {
            int mag = lRect / 3;
            if (!direction.equals(Enums.Motion.NONE)) {
                for (int i = 0; i < lRect; i++) {
                    switch (direction) {
                        case RIGHT:
                            cropped = Bitmap.createBitmap(mBitmap, mag, y + i, width - mag, 1);

                            int offset = (int) (Math.random() * Math.sin(i) * mag);
                            offset += (mag * 2);
                            mCanvas.drawBitmap(cropped, offset, y + i, null);
                            break;
                        case LEFT:
                            cropped = Bitmap.createBitmap(mBitmap, mag, y + i, width - mag, 1);

                            offset = (int) (Math.random() * Math.sin(i) * mag);
                            mCanvas.drawBitmap(cropped, offset, y + i, null);
                            break;
                        case DOWN:
                            cropped = Bitmap.createBitmap(mBitmap, x + i, mag, 1, height - mag);

                            offset = (mag * 2) + (int) (Math.random() * Math.sin(i) * mag);
                            mCanvas.drawBitmap(cropped, x + i, offset, null);
                            break;
                        case UP:
                            cropped = Bitmap.createBitmap(mBitmap, x + i, mag, 1, height - mag);
                            offset = (int) (Math.random() * Math.sin(i) * mag);
                            mCanvas.drawBitmap(cropped, x + i, offset, null);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Redraws the image through a freshly randomised mesh on every call.
     */
    public void DrawWave2(Canvas canvas, int x, int y) {
        smudgeRandom(x, y);
        canvas.drawBitmapMesh(mBitmap, WWIDTH, WHEIGHT, matrixVertsMoved, 0, null, 0, null);
    }

    /**
     * r is the horizontal drag plus one, so nextInt always gets a bound of at least 1. A 9 pixel
     * drag gives r = 10 and row offsets of up to 9 pixels, scaled by sin(i). Every row, or for UP
     * and DOWN every column, is redrawn onto the given canvas.
     */
    public void DrawWaveVideo(Canvas canvas, int x, int y, int old_x, int old_y, Enums.Motion direction) {
        int r = (Math.abs(x - old_x) + 1);
        int mag = lRect / 3;

        if (!direction.equals(Enums.Motion.NONE)) {
            // LEFT and RIGHT move rows, DOWN and UP move columns.
            for (int i = 0; i < (direction == Enums.Motion.LEFT || direction == Enums.Motion.RIGHT ? height : width); i++) {
                switch (direction) {
                    case LEFT:
                        cropped = Bitmap.createBitmap(mBitmap, 0, i, width, 1);
                        int offset = (int) (rand.nextInt(r) * Math.sin(i));
                        canvas.drawBitmap(cropped, offset, i, null);
                        break;
                    case RIGHT:
                        cropped = Bitmap.createBitmap(mBitmap, 0, i, width, 1);
                        offset = (mag * 2) + (int) (rand.nextInt(r) * Math.sin(i));
                        canvas.drawBitmap(cropped, offset, i, null);
                        break;
                    case DOWN:
                        cropped = Bitmap.createBitmap(mBitmap, i, mag, 1, height - mag);
                        offset = (mag * 2) + (int) (rand.nextFloat() * Math.sin(i) * mag);
                        canvas.drawBitmap(cropped, i, offset, null);
                        break;
                    case UP:
                        cropped = Bitmap.createBitmap(mBitmap, i, mag, 1, height - mag);
                        offset = (int) (rand.nextFloat() * Math.sin(i) * mag);
                        canvas.drawBitmap(cropped, i, offset, null);
                        break;
                }
            }
        }
    }

    /**
     * Maps the index to a fraction of the height, treating 0 as 1: index 250 on a 1000 pixel image
     * gives 0.25. Needs the glitcher that initEffect(WEBP) sets up.
     */
    public Bitmap DrawWebp(int bitmapIndex) {
        float perc = 1f / ((float) height / ((bitmapIndex > 0) ? bitmapIndex : 1));

        Timber.i("DrawWebp: %s, perc: %s, height: %s", bitmapIndex, perc, height);

        Bitmap bmp = glitcher.ComputeWebp(perc);
        if (bmp != null) {
            mCanvas.drawBitmap(bmp, 0, 0, null);
        }
        return bmp;
    }

    /**
     * setWinFirst arms the effect. The next call cuts the part of the image beyond the touch in
     * the drag direction, and every later call draws that slice with its edge at the touch.
     * Without sticky mode, the slice also follows the drag on the other axis, offset by the
     * distance from startX or startY. For RIGHT with x 300 on a 1000 wide image, the slice is
     * columns 300 to 999, drawn from the current x.
     */
    public void DrawWin(int x, int y, Enums.Motion direction) {
        if (direction.equals(Enums.Motion.NONE)) {
            return;
        }

        Rect processRect = new Rect(1, 1, width - 1, height - 1);

        if (this.first && !direction.equals(Enums.Motion.NONE)) {
            this.first = false;
            cropped = null;
            if (processRect.contains(x, y)) {
                switch (direction) {
                    case RIGHT:
                        cropped = Bitmap.createBitmap(mBitmap, x, 0, width - x, height);
                        break;
                    case LEFT:
                        cropped = Bitmap.createBitmap(mBitmap, 0, 0, x, height);
                        break;
                    case DOWN:
                        cropped = Bitmap.createBitmap(mBitmap, 0, y, width, height - y);
                        break;
                    case UP:
                        cropped = Bitmap.createBitmap(mBitmap, 0, 0, width, y);
                        break;
                }
            }
        }
        if (cropped != null && !direction.equals(Enums.Motion.NONE)) {
            switch (direction) {
                case RIGHT:
                    mCanvas.drawBitmap(cropped, x, !winSticky ? y - startY : 0, null);
                    break;

                case LEFT:
                    mCanvas.drawBitmap(cropped, x - cropped.getWidth(), !winSticky ? y - startY : 0, null);
                    break;

                case UP:
                    mCanvas.drawBitmap(cropped, !winSticky ? x - startX : 0, y - cropped.getHeight(), null);
                    break;

                case DOWN:
                    mCanvas.drawBitmap(cropped, !winSticky ? x - startX : 0, y, null);
                    break;
            }
        }
    }

    /**
     * The step sizes are a tenth of the coordinate, capped at the image size and made
     * non-negative: x 455 gives 45, and x -30 gives 3. The result is copied back into the bitmap
     * as raw pixels, in the same layout InitXOR captured.
     */
    public void DrawXOR(Canvas canvas, int x, int y) {
        int stepX = Math.abs(Math.min(x, width) / 10);
        int stepY = Math.abs(Math.min(y, height) / 10);
        Timber.i("data: " + imageData.length + " X: " + stepX + ", Y: " + stepY + " | W: " + width + ", H: " + height);

        mBitmap.copyPixelsFromBuffer(IntBuffer.wrap(Effects.xor(imageData, stepX, stepY, width)));
        canvas.drawBitmap(mBitmap, 0, 0, normalPaint);
    }

    /**
     * Scales the text view by the larger of the two ratios so it covers the canvas, and centres
     * it. A 1000 by 2000 canvas and a 500 by 500 view give ratios 2 and 4, so the scale is 4, with
     * offsets of -125 on x and 0 on y in view units. Empty or hidden views draw nothing.
     */
    public void DrawZalgo(Canvas canvas, DraggableTextView draggableTextView) {
        if (draggableTextView.getText().length() == 0 || draggableTextView.getVisibility() != View.VISIBLE) {
            return;
        }

        int cw = canvas.getWidth();
        int ch = canvas.getHeight();
        float hRatio = ch / (float) draggableTextView.getHeight();
        float wRatio = cw / (float) draggableTextView.getWidth();
        float mRatio = Math.max(hRatio, wRatio);

        canvas.save();
        canvas.scale(mRatio, mRatio);
        float left = -((draggableTextView.getWidth() - cw / mRatio) / 2f);
        float top = -((draggableTextView.getHeight() - ch / mRatio) / 2f);
        canvas.translate(left, top);

        draggableTextView.draw(canvas);

        canvas.restore();
    }

    public Bitmap GetBitmap() {
        return mBitmap;
    }

    public Canvas GetCanvas() {
        return mCanvas;
    }

    /**
     * Returns a new array holding the point references.
     */
    public Point[] GetDelaunayVertices() {
        return vertices.toArray(new Point[vertices.size()]);
    }

    public int GetHeight() {
        return height;
    }

    /**
     * Clamps only the upper bounds, to the last column and row; negative coordinates reach
     * getPixel unchanged.
     */
    public int GetPixelColor(int x, int y) {
        int PixelX = x;
        int PixelY = y;

        if (x >= width) {
            PixelX = width - 1;
        }
        if (y >= height) {
            PixelY = height - 1;
        }
        return mBitmap.getPixel(PixelX, PixelY);
    }

    /**
     * Turns the drag length into a grey threshold: the distance as a share of the image size,
     * times 510, capped at 255. A 300 pixel drag on a 1000 pixel wide image gives 153, used as
     * grey 153 for LEFT and grey 102 for RIGHT. Any other direction returns -10000000.
     */
    public int GetSortColor(Enums.Motion direction, int startX, int startY, int endX, int endY) {
        int val = -10000000;
        int dx = (Math.abs(startX - endX) * 255 * 2) / width;
        int dy = (Math.abs(startY - endY) * 255 * 2) / height;

        if (dx > 255) {
            dx = 255;
        }
        if (dy > 255) {
            dy = 255;
        }
        switch (direction) {
            case LEFT:
                val = Color.rgb(dx, dx, dx);
                break;
            case RIGHT:
                val = Color.rgb(255 - dx, 255 - dx, 255 - dx);
                break;
            case DOWN:
                val = Color.rgb(255 - dy, 255 - dy, 255 - dy);
                break;
            case UP:
                val = Color.rgb(dy, dy, dy);
                break;
        }
        return val;
    }

    public int GetWidth() {
        return width;
    }

    /**
     * Returns mBitmap after drawing the glitched output over it, not the output itself; a null
     * output leaves the image unchanged.
     */
    public Bitmap Glitch(int intensity, int Cycle, Enums.GlitchEffect effect) {
        Bitmap out = null;
        switch (effect) {
            case GLITCH:

                out = rubik ? glitcher.ComputeSwap(intensity, Cycle) : glitcher.Compute(intensity, Cycle);
                break;

            case PAINT:
                out = glitcher.Compute(intensity, Cycle);
                break;
        }
        if (out != null) {
            mCanvas.drawBitmap(out, 0, 0, null);
        }
        return mBitmap;
    }

    /**
     * Draws the bitmap onto itself through a negative colour filter, clipped to a rounded
     * rectangle whose radii are half the sides, which makes an ellipse. Pixels outside the ellipse
     * keep their colour, and the argument is changed in place and returned.
     */
    public Bitmap Invert(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(EffectMatrix.negativeMatrix));

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), w / 2, h / 2, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Computes the threshold from the drag, sorts the image and returns that threshold.
     */
    public int PixelSort(Enums.Motion direction, int startX, int startY, int endX, int endY) {
        int val = GetSortColor(direction, startX, startY, endX, endY);
        PixelSort(direction, val);
        return val;
    }

    /**
     * Horizontal sorts use this class's row sorters, while vertical ones go to Pixelsort with the
     * current size and bitmap; NONE does nothing.
     */
    public void PixelSort(Enums.Motion direction, int color) {
        switch (direction) {
            case LEFT:
                SortLeft(color);
                break;
            case RIGHT:
                SortRight(color);
                break;
            case DOWN:
                Pixelsort.down(width, height, mBitmap, color);
                break;

            case UP:
                Pixelsort.up(width, height, mBitmap, color);
                break;
        }
    }

    /**
     * Maps each active cell's index to its rectangle: column cntr % xPixels and row cntr /
     * xPixels, both multiplied by the cell size. With 10 cells per row and size 50, index 23 is
     * column 3, row 2, giving the rectangle (150, 100, 200, 150).
     */
    public void Pixelize(Canvas canvas) {
        boolean[] pixels = pixelData.ActivePixels();

        int cntr = 0;
        for (boolean active : pixels) {
            if (active) {
                int startX = cntr % pixelData.GetXPixels() * pixelData.GetSize();
                int startY = cntr / pixelData.GetXPixels() * pixelData.GetSize();
                int endX = startX + pixelData.GetSize();
                int endY = startY + pixelData.GetSize();

                Rect r = new Rect(startX, startY, endX, endY);

                DrawRect(canvas, r, r.centerY(), r.centerY());
            }
            cntr++;
        }
    }

    public void SetChromaticData(ChromaticData data) {
        chromaticData = data;
    }

    /**
     * Copies the active cells into the existing grid, so pixelData must already exist.
     */
    public void SetPixelData(PixelData pd) {
        pixelData.SetActivePixels(pd);
    }

    /**
     * Does nothing before the image size is known. The text size is a twentieth of the width and
     * its blur a twentieth of that, so width 1080 gives 54 and 2.7.
     */
    public void SetlRect(int l) {
        if (width == 0) {
            return;
        }

        lRect = l;
        int textSize = width / 20;
        datePaint.setTextSize(textSize);
        datePaint.setMaskFilter(new BlurMaskFilter(textSize / 20f, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Rerolls the bands, the colour and the shifts, except for NONE.
     */
    public void ShuffleChromatic(Enums.Motion direction) {
        if (!direction.equals(Enums.Motion.NONE)) {
            chromaticData.loadDeltaArray();
            chromaticData.loadColor();
            chromaticData.loadShift();
        }
    }

    /**
     * Sets the drawing target first, then the size, then recomputes noiseScale from the current
     * line texture height.
     */
    public void UpdateBitmap(Bitmap newBitmap) {
        if (newBitmap != null) {
            UpdateCanvas(newBitmap);

            width = newBitmap.getWidth();
            height = newBitmap.getHeight();

            int[] pixels = new int[width * height];
            mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            noiseScale = height / (float) lineHeight;
        }
    }

    /**
     * Switches the drawing target without changing width or height, which UpdateBitmap sets.
     */
    public void UpdateCanvas(Bitmap newBitmap) {
        if (newBitmap != null) {
            mCanvas = new Canvas(newBitmap);
            mBitmap = newBitmap;
        }
    }

    /**
     * PNG bytes go to a new PngGlitcher and WEBP bytes to a new Glitcher. Every other mode,
     * including GLITCH and PAINT, is encoded as JPEG for a Glitcher. Each call replaces the
     * previous glitcher of that kind.
     */
    public void UpdateGlitcher(Bitmap bitmap, Enums.GlitchEffect effect) {
        Bitmap.CompressFormat fmt;
        switch (effect) {
            case PNG:
                fmt = Bitmap.CompressFormat.PNG;
                break;
            case WEBP:
                fmt = Bitmap.CompressFormat.WEBP;
                break;
            default:
                fmt = Bitmap.CompressFormat.JPEG;
                break;
        }

        byte[] array = Utilities.convertToByteArray(bitmap, fmt);
        if (fmt.equals(Bitmap.CompressFormat.PNG)) {
            pngGlitcher = new PngGlitcher();
            pngGlitcher.setup(array);
        } else {
            glitcher = new Glitcher(array);
        }
    }

    /**
     * Layers the timestamp, then the scrolling lines, then one kind of noise, in that order, under
     * the instance lock; noise is added only when VHS_NOISE is above 2.
     */
    public void Vhs(Canvas canvas) {
        synchronized (this) {
            if (VHS_DATE) {
                AddDateTime(canvas);
            }
            if (ALPHA_VHS_LINES > 0) {
                AddScreenLines(canvas);
            }
            crtPaint.setColor(Color.argb(ALPHA_VHS_LINES, 0, 0, 0));

            if (VHS_NOISE > 2) {
                switch (NOISE_TYPE) {
                    case RANDOM:
                        AddNoiseTexture(canvas, VHS_NOISE);
                        break;
                    case CRT:
                        AddCRT(canvas, VHS_NOISE);
                        break;
                }
            }
        }
    }

    //*************************************************************************************************
    //*************************************** FX_TYPE MATRIX
    //*************************************************************************************************
    public void drawAnaglyph(Canvas canvas, int x, int y) {
        // Draws the image twice with additive blending: through the left matrix shifted by (-2x,
        // -2y), then through the right matrix shifted by (2x, 2y). The layers therefore sit 4x
        // apart, so x = 5 separates them by 20 pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Matrix m = new Matrix();
        m.setTranslate(-x * 2, -y * 2);

        if (anaglyphShader != null) {
            anaglyphShader.setLocalMatrix(m);
        }
        ColorMatrix matrixL = new ColorMatrix();
        matrixL.set(leftMatrix);
        anaglyphPaint.setColorFilter(new ColorMatrixColorFilter(matrixL));
        canvas.drawRect(0, 0, width, height, anaglyphPaint);

        matrixL = new ColorMatrix();
        matrixL.set(rightMatrix);
        m = new Matrix();
        m.setTranslate(x * 2, y * 2);
        if (anaglyphShader != null) {
            anaglyphShader.setLocalMatrix(m);
        }
        anaglyphPaint.setColorFilter(new ColorMatrixColorFilter(matrixL));
        canvas.drawRect(0, 0, width, height, anaglyphPaint);
    }

    public ChromaticData getChromaticData() {
        return chromaticData;
    }

    public PixelData getPixelData() {
        return pixelData;
    }

    public int getPixelsortValue() {
        return pixelsortValue;
    }

    /**
     * Sets the brush size first, since SetlRect needs the width that UpdateBitmap sets, then
     * builds the state the chosen mode reads. GHOST and FIELD reuse the last ghost direction, and
     * any mode not listed drops the pixel snapshot.
     */
    public void initEffect(Enums.GlitchEffect mode) {
        SetlRect(Math.max(width, height) / 100 * 3);

        switch (mode) {
            case GLITCH:
            case PAINT:
                UpdateGlitcher(mBitmap, mode);
                break;
            case PNG:
                UpdateGlitcher(mBitmap, mode);
                break;
            case WEBP:
                UpdateGlitcher(mBitmap, mode);
                break;
            case GHOST:
            case FIELD:
                initGhost(tmpGhostMotion);
                break;
            case PIXEL:
                initPixels();
                break;
            case ANAGLYPH:
                initAnaglyph();
                break;
            case TRIANGLE:
                break;
            case WARP:
                initSmudge();
                break;
            case QUAKE:
                initSmudge();
                break;
            case DELAUNAY:
                ClearPoints();
                break;
            case VHS:
                initVHS();
                break;
            case CHROMATIC:
                initChromatic();
                break;
            case XOR:
                InitXOR();
                break;
            default:
                imageData = null;
                break;
        }
    }

    public boolean isRubik() {
        return rubik;
    }

    public void setDelaunayStroke(boolean active) {
        delaunayStroke = active;
    }

    /**
     * Saves the choice, then rebuilds the three additive paints. BLACK keeps natural colours at
     * alphas 100, 55 and 100, while RGB and CMYK give each paint one channel filter.
     */
    public void setGhostColor(Enums.GhostType type) {
        SharedPrefHelper.setGhostColor(mContext, type);

        redPaint = new Paint();
        redPaint.setFilterBitmap(true);
        redPaint.setXfermode(DUFF_ADD);

        greenPaint = new Paint();
        greenPaint.setFilterBitmap(true);
        greenPaint.setXfermode(DUFF_ADD);

        bluPaint = new Paint();
        bluPaint.setFilterBitmap(true);
        bluPaint.setXfermode(DUFF_ADD);

        switch (type) {
            case BLACK:
                redPaint.setColorFilter(null);
                greenPaint.setColorFilter(null);
                bluPaint.setColorFilter(null);
                redPaint.setAlpha(100);
                bluPaint.setAlpha(100);
                greenPaint.setAlpha(55);
                break;

            case RGB:
                colorMatrix.set(EffectMatrix.redMatrix);
                redPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

                colorMatrix.set(EffectMatrix.greenMatrix);
                greenPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

                colorMatrix.set(EffectMatrix.bluMatrix);
                bluPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                break;

            case CMYK:
                colorMatrix.set(EffectMatrix.cyanMatrix);
                redPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

                colorMatrix.set(EffectMatrix.magentaMatrix);
                greenPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

                colorMatrix.set(EffectMatrix.yellowMatrix);
                bluPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                break;
        }
    }

    /**
     * Changes the tiling and rebuilds the shader at once, so the next draw uses it.
     */
    public void setMirror(boolean active) {
        tileAnaglyph = active ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT;
        initAnaglyph();
    }

    public void setPixelSize(int s) {
        pixelData.SetCount(s);
    }

    public void setPixelStroke(boolean active) {
        pixelData.SetStroke(active);
    }

    public void setRubik(boolean active) {
        this.rubik = active;
    }

    public void setScannerMode(boolean active) {
        scannerMode = active;
    }

    /**
     * Arms DrawWin to capture its slice on the next call and records where the drag started.
     */
    public void setWinFirst(int posX, int posY) {
        first = true;
        startX = posX;
        startY = posY;
    }

    public void setWinSticky(boolean active) {
        winSticky = active;
    }

    /**
     * Needs the snapshot from InitXOR. In each row, a run opens at the first value below the
     * threshold and is sorted when a value above it appears. The closing value is not included,
     * and a run still open at the end of the row stays unsorted. The whole snapshot is then
     * written into the bitmap.
     */
    public void smartsort(int color) {
        synchronized (this) {
            if (mBitmap != null) {
                boolean isSorted = false;
                int currPosition = 0;
                int prevPosition;
                // x walks the rows and y along each row, so every sorted range lies within a row.
                for (int x = 0; x < height; x++) {
                    prevPosition = 0;
                    isSorted = false;
                    for (int y = 0; y < width; y++) {
                        currPosition = width * x + y;
                        int currValue = imageData[currPosition];

                        if (!isSorted && currValue < color) {
                            isSorted = true;
                            prevPosition = currPosition;
                        }
                        if (isSorted && currValue > color) {
                            isSorted = false;
                            Arrays.sort(imageData, prevPosition, currPosition);
                        }
                    }
                }

                mBitmap.setPixels(imageData, 0, width, 0, 0, width, height);
            }
        }
    }

    /**
     * Derives the complement colour, then scales the chosen base matrix by the colour for the left
     * pass and by its complement for the right pass. Red gives a cyan complement, so the left pass
     * keeps only its red output row and the right pass only green and blue. White leaves both
     * matrices as they were.
     */
    public void updateAnaglyphMatrix(int color, Enums.AnaglyphType type) {
        int tmpColor = Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
        if (color != Color.WHITE) {
            switch (type) {
                case NONE:
                    leftMatrix = multiplyMatrix(color, EffectMatrix.anaglyphDiagMat);
                    rightMatrix = multiplyMatrix(tmpColor, EffectMatrix.anaglyphDiagMat);
                    break;

                case WHITE:
                    leftMatrix = multiplyMatrix(color, EffectMatrix.anaglyphVertMat);
                    rightMatrix = multiplyMatrix(tmpColor, EffectMatrix.anaglyphVertMat);
                    break;

                case INVERT:
                    leftMatrix = multiplyMatrix(color, EffectMatrix.invert);
                    rightMatrix = multiplyMatrix(tmpColor, EffectMatrix.invert);
                    break;
                case LEFT_INVERT:
                    leftMatrix = multiplyMatrix(color, EffectMatrix.invert);
                    rightMatrix = multiplyMatrix(tmpColor, EffectMatrix.anaglyphDiagMat);
                    break;
            }
        }
    }

    /**
     * Picks the line texture for the current VHS_MODE: SCAN draws it normally, while VHS blends it
     * with SCREEN, which only lightens. In both cases lineHeight and noiseScale follow the new
     * texture.
     */
    public void updateVhsMode() {
        switch (VHS_MODE) {
            case SCAN:
                lineHeight = bmpSCAN.getHeight();
                lineBMPshader = new BitmapShader(bmpSCAN, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                linePaint.setXfermode(null);
                linePaint.setShader(lineBMPshader);
                noiseScale = height / (float) lineHeight;
                break;
            case VHS:
                lineHeight = bmpVHS.getHeight();
                lineBMPshader = new BitmapShader(bmpVHS, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                linePaint.setShader(lineBMPshader);
                noiseScale = height / (float) lineHeight;
                break;
        }
    }
}
