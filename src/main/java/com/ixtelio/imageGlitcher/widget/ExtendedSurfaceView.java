/*
 * Shows a bitmap fitted and centred on a SurfaceView from a background render loop, and turns
 * touch gestures into edits painted straight into that bitmap. onTouch converts screen coordinates
 * to bitmap pixels, the gesture detector sets the swipe direction in motion, touch-down prepares
 * mCanvas and per-effect state, and later move events hand the work to the Draw helpers. The
 * render thread, the UI thread and AsyncTasks all share mBitmap, the fit values (scale, dispLeft,
 * dispTop) and motion. Heavier edits run in tasks that pause the render thread before they start
 * and resume it when they finish. While GIF capture is on and a swipe is in progress, each
 * rendered frame is also saved as a numbered JPEG in the app cache.
 */
package com.ixtelio.ImageGlitcher.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.ixtelio.ImageGlitcher.GlitchApp;
import com.ixtelio.ImageGlitcher.ImageViewFragment;
import com.ixtelio.ImageGlitcher.Interfaces.AnimationInterface;
import com.ixtelio.imageGlitcher.R;
import com.ixtelio.ImageGlitcher.library.AnimationUtilities;
import com.ixtelio.ImageGlitcher.library.Glitcher;
import com.ixtelio.ImageGlitcher.library.Utilities;
import com.ixtelio.ImageGlitcher.widget.GlitchEnums.GlitchEffect;
import com.ixtelio.ImageGlitcher.widget.GlitchEnums.Motion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

/**
 * Acts as its own touch listener, gesture listener and render-loop Runnable, so all three roles
 * read and write the same fields below.
 */
public class ExtendedSurfaceView extends SurfaceView implements View.OnLayoutChangeListener, View.OnTouchListener, GestureDetector.OnGestureListener, Runnable
{
	/**
	 * Finger position mapped onto a maxXValue by maxYValue grid of screen cells; the grid-based
	 * effects do work only when the finger enters a new cell.
	 */
	private float cellX;
	private float cellY;
	
	/**
	 * Scroll distance in pixels along the dominant axis that onScroll needs before it picks a
	 * direction.
	 */
	private final int SWIPE_MIN_DISTANCE = 1;
	private Context mContext;
		
	private SurfaceHolder surfaceHolder;
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Render thread, created by onResumeExtendedSurfaceView and joined by
	 * onPauseExtendedSurfaceView.
	 */
	private Thread thread = null;
	private volatile boolean running = false;							//flag to control the thread;
									
	private Random random;
	private Utilities utils;
	private ProgressDialog progressDialog;
	
	/**
	 * Threshold compared against packed ARGB pixel ints in PixelSort; it is recomputed from the
	 * swipe length before each sort.
	 */
	private int blackValue = -10000000;
	/**
	 * Scratch piece cut from the picture by the brush and drag effects, reused across move events.
	 */
	private Bitmap cropped = null;
	/**
	 * Copy of the picture taken on touch-down for TRON, PIXEL and TRIANGLE; the PIXEL and TRIANGLE
	 * code samples colours from it while mCanvas paints into mBitmap.
	 */
	private Bitmap original = null;
	/**
	 * Picture being edited and shown; the render loop reads it every frame, and LoadHome,
	 * LoadSingle and the tasks replace it.
	 */
	private Bitmap mBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);	
	/**
	 * Holds the encoded bytes of the current picture and produces glitched bitmaps from them;
	 * rebuilt whenever a picture is loaded or rotated.
	 */
	private Glitcher glitcher;	
	/**
	 * Canvas over mBitmap, created on each touch-down; the Draw helpers paint through it, so their
	 * changes land in the shown picture.
	 */
	private Canvas mCanvas;
	
	/**
	 * Buffers for one row or column and for one run of pixels while PixelSort sorts.
	 */
	private int[] imageData;
	private int[] unsorted;
	private Paint paint = new Paint();
	
	private final Paint vhsPaint = new Paint();
	private final Paint trianglePaint = new Paint();
	private final Paint animationPaint = new Paint();
	
	private final Paint datePaint = new Paint();
	/**
	 * Number of the next captured frame file; CaptureFrame wraps it to 0 once it passes 200, so
	 * files run from gif_000 to gif_200.
	 */
	private int frame = 0;
	
	private Bitmap tmp;
	/**
	 * Reused by Test for its four-point mapping.
	 */
	private final Matrix polyMatrix = new Matrix();
	
	/**
	 * Additive blending, so overlapping copies of the picture sum their colours in the anaglyph
	 * view.
	 */
	private final PorterDuffXfermode DUFF_ADD = new PorterDuffXfermode(PorterDuff.Mode.ADD);
	/**
	 * Set on vhsPaint; with DARKEN mode the scan lines can only darken what lies under them.
	 */
	private final PorterDuffXfermode DUFF_LIGHTEN = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
	
	private final float [] redMat = { 1, 0, 0, 0, 0,
		     			  			 0, 0.3f, 0, 0, 0,
		     			  			 0, 0, 0.3f, 0, 0,
		     			  			 0, 0, 0, 1, 0,
		     			  			 0, 0, 0, 0, 1 };
	private final float [] greenMat = { 0.3f, 0, 0, 0, 0,
	 			  			 			0, 1, 0, 0, 0,
	 			  			 			0, 0, 0.3f, 0, 0,
	 			  			 			0, 0, 0, 1, 0,
	 			  			 			0, 0, 0, 0, 1 };
	private final float [] bluMat = { 0.3f, 0, 0, 0, 0,
		 			  			 	  0, 0.3f, 0, 0, 0,
		 			  			 	  0, 0, 1, 0, 0,
		 			  			 	  0, 0, 0, 1, 0,
		 			  			 	  0, 0, 0, 0, 1 };
	private final float [] anaglyphRedMat = { 1, 0, 0, 0, 0,
			 			  			 		  0, 0, 0, 0, 0,
			 			  			 		  0, 0, 0, 0, 0,
			 			  			 		  0, 0, 0, 1, 0,
			 			  			 		  0, 0, 0, 0, 1 };
	
	private final float [] anaglyphCyanMat = { 0, 0, 0, 0, 0,
	  			  			 				   0, 1, 0, 0, 0,
	  			  			 				   0, 0, 1, 0, 0,
	  			  			 				   0, 0, 0, 1, 0,
	  			  			 				   0, 0, 0, 0, 1 };
	
	private final float [] anaglyphWhiteMat = { 0, 0, 0, 0, 0,
	  											1, 0, 0, 0, 0,
	  											1, 0, 0, 0, 0,
	  											0, 0, 0, 1, 0,
	  											0, 0, 0, 0, 1 };
	
	/**
	 * Corners of the last triangle drawn in TRIANGLE mode; finger-up sets them back to (0,0),
	 * which makes Triangle(Point) pick all three afresh on the next stroke.
	 */
	private final Point pa = new Point(0,0);
	private final Point pb = new Point(0,0);
	private final Point pc = new Point(0,0);
	
	/**
	 * Size of mBitmap in pixels, refreshed by LoadMeasures each frame and on touch-down; PixelSort
	 * loops over these bounds.
	 */
	private int width;
	private int height = 0;
	
	/**
	 * Area in bitmap pixels where a touch may start an edit; the brush effects inset it so a
	 * square of half side lRect around the touch stays inside the picture.
	 */
	private Rect imageRect;
	/**
	 * Half side of the square brush, set by LoadMeasures to 3 per cent of the longer bitmap side.
	 */
	private int lRect = 30;
	/**
	 * Touch-down point in bitmap pixels; the grid-based helpers reuse these fields to hold the
	 * last grid cell.
	 */
	private int startX;
	private int startY;
	
	/**
	 * Grid resolution used to map screen touches to cells, 20 cells each way.
	 */
	private final int maxXValue = 20;
	private final int maxYValue = 20;
	
	/**
	 * Latest touch position in bitmap pixels, written by onTouch.
	 */
	private int x;
	private int y;
	
	/**
	 * Offsets of the fitted picture, in bitmap pixels before scaling; actWidth and actHeight are
	 * its size on the canvas.
	 */
	private int dispLeft;
	private int dispTop;
	private int actWidth;
	private int actHeight;
	private float scale;
	
	private GestureDetector gestureDetector;
	/**
	 * True while no GlitchTask is pending, so at most one runs at a time.
	 */
	private boolean free = true;
	/**
	 * Set on touch-down and cleared once DrawWin or DrawPattern has cut its piece for the stroke.
	 */
	private boolean first = true;
	
	private boolean GIF;
	private AnimationInterface mAnimationCallback;
	private EasyTracker easyTracker;
	
	private int[] noiseArray;
	/**
	 * Scan-line alpha and anaglyph offset in bitmap pixels, both set by UpdateUI.
	 */
	private int vhsAlpha = 80;
	private int anaglyphDistance = 10;
	
	/**
	 * Effect that every touch switch branches on; declared final with the value GLITCH.
	 */
	private final GlitchEffect glitchEffect = GlitchEffect.GLITCH;
	/**
	 * Swipe direction chosen by onScroll and reset to NONE on finger-up.
	 */
	private Motion motion = Motion.NONE;
	private GlitchEffect vhsEffect = GlitchEffect.NONE;
	private GlitchEffect anaglyphEffect = GlitchEffect.NONE;
	
	/**
	 * Per-frame copy of mBitmap; getBitmap draws its overlays onto this copy, leaving mBitmap
	 * unchanged.
	 */
	private Bitmap displayBitmap;
	/**
	 * True while a PixelSort task is running, so move events don't start another.
	 */
	private boolean busy;
	
	/**
	 * Only calls super; the setup of holder, listeners, paints and picture is done by the
	 * two-argument constructor.
	 */
	@SuppressLint("Instantiatable")
	public ExtendedSurfaceView(Context context) 
	{
		super(context);
	}
	
	/**
	 * Constructor used when the view is inflated from a layout; it sets up tools, paints, dialog
	 * and gestures, then loads the start picture.
	 */
	public ExtendedSurfaceView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		mContext = context;
		surfaceHolder = getHolder();
    	
		random = new Random();
    	
		utils = new Utilities(mContext);
    	    	
    	this.addOnLayoutChangeListener(this);
       	
			if (glitcher == null) 
			{
				// Gives glitcher an instance before LoadHome builds one from the real picture.
				glitcher = new Glitcher(new byte[0]);
			}
    	    	
		trianglePaint.setStyle(Paint.Style.STROKE);
		// Green is only a starting colour; each triangle takes its colour from a pixel of the
		// picture.
		trianglePaint.setColor(Color.GREEN);
		trianglePaint.setDither(true);
		trianglePaint.setAntiAlias(true);
		trianglePaint.setStyle(Paint.Style.FILL);
		
		vhsPaint.setXfermode(DUFF_LIGHTEN);
		vhsPaint.setStrokeWidth(5);
		// The blur softens each scan line into a band.
		vhsPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
		
		datePaint.setColor(Color.GREEN);
		datePaint.setStrokeWidth(20);
		datePaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
    	
			// Skipped in layout preview tools, where isInEditMode is true.
			if (progressDialog == null && !isInEditMode()) 
			{
				progressDialog = new ProgressDialog(mContext, R.style.AlertDialogTransparent);
				progressDialog.setCancelable(false);
				progressDialog.hide();
			}
    		
			this.setOnTouchListener(this);
			gestureDetector = new GestureDetector(mContext, this);
    	
			gestureDetector = new GestureDetector(mContext, this);
			// Double tap opens the reset confirmation; returning false reports the tap as not
			// consumed.
			gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() 
			{
				
				public boolean onSingleTapConfirmed(MotionEvent e) 
				{					
					return false;
				}
				
				public boolean onDoubleTapEvent(MotionEvent e) 
				{				
					return false;
				}
				
				public boolean onDoubleTap(MotionEvent e) 
				{					
					ShowDialogConfirmReset();

					return false;
				}
			});
			
			paint = new Paint();
		
			animationPaint.setColor(Color.GREEN);
			animationPaint.setTextSize(100);
		
			// Puts the bundled home picture in place so the view has something to show and edit.
			LoadHome();
    }
    
    /**
     * Stores the context only.
     */
    public ExtendedSurfaceView(Context context, AttributeSet attrs, int defStyle) 
    {
    	super(context, attrs, defStyle);
    	
    	mContext = context;
    }
    
    
    /**
     * Starts a new render thread unless one is already running, as after cancelling the reset
     * dialog, which is shown while rendering goes on.
     */
    void onResumeExtendedSurfaceView()
    {
    	if (running) return;
    	running = true;
    	
    	// A new Thread is needed each time, since a Thread that has finished can't be started
    	// again.
    	thread = new Thread(this);
        thread.start();
    }
    
    
    /**
     * Stops the render loop and blocks the caller until the thread has exited, retrying join if
     * interrupted, so the thread no longer touches mBitmap or the surface once this returns.
     */
    void onPauseExtendedSurfaceView()
    {
		boolean retry = true;
        running = false;
        
        while(retry) 
		{
            try 
            {
                thread.join();
                retry = false;
            }
            catch (InterruptedException e) 
            {
				e.printStackTrace();
            }
        }

    }
    
    
    /**
     * The render loop and getBitmap test for VHS with equals; any other value turns the overlay
     * off.
     */
    public void SetVHSEffect(GlitchEffect value)
    {
    	vhsEffect = value;
    }
    
    
    /**
     * The render loop and getBitmap test for ANAGLYPH with equals; any other value draws the
     * picture once.
     */
    public void SetAnaglyphEffect(GlitchEffect value)
    {
    	anaglyphEffect = value;
    }
    
    
    /**
     * Only swaps the field; the render thread picks up the new picture on its next frame.
     */
    void setImageBitmap(Bitmap bmp)
    {
    	mBitmap = bmp;
    }
    
    
    /**
     * Replaces mBitmap with a filtered, rotated copy; for 90 degrees width and height swap, and
     * LoadMeasures refits it on the next frame.
     */
    public void RotateBitmap(int degrees)
    {
    	Matrix rotation = new Matrix();
    	rotation.setRotate(degrees);
    	
    	if (mBitmap != null) 
    	{    		
    		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotation, true);
    		setImageBitmap(mBitmap);
    	}
    }
    
    
    /**
     * Also restarts frame numbering, so the next capture overwrites gif_000.
     */
    public void SetGif(boolean flag)
    {
    	GIF = flag;
    	frame = 0;
    }
    
    
    public void SetTracker(EasyTracker tracker)
    {
    	easyTracker = tracker;
    }
        
    
    /**
     * A null fragment leaves the previous callback in place.
     */
    public void SetAnimationCallback(ImageViewFragment frag)
    {
		if (frag != null) 
		{
			mAnimationCallback = frag;
		}
    }
    
    
    /**
     * Called with new slider values; both take effect on the next rendered frame.
     */
    public void UpdateUI(int alpha, int ana)
    {
    	vhsAlpha = alpha;
    	anaglyphDistance = ana;	
    }
    
    
    /**
     * Builds the frame to capture on displayBitmap: with anaglyph on it clears the copy and adds
     * two copies of mBitmap shifted left and right; with VHS on it adds scan lines, date and noise
     * with cell size 3.
     */
    Bitmap getBitmap()
    {
    	Canvas canvas  = new Canvas(displayBitmap);
    	
		if (anaglyphEffect.equals(GlitchEffect.ANAGLYPH))
		{
			// Clearing first leaves only the two shifted copies to be added; with a distance of 10
			// they sit at x = -10 and x = +10.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			paint.reset();
			paint.setXfermode(DUFF_ADD);

			Matrix matrixLeft = new Matrix();
			matrixLeft.postTranslate(-anaglyphDistance, 0);
			canvas.drawBitmap(mBitmap, matrixLeft, paint);

			Matrix matrixRight = new Matrix();
			matrixRight.postTranslate(anaglyphDistance, 0);
			canvas.drawBitmap(mBitmap, matrixRight, paint);
		}
	
		if (vhsEffect.equals(GlitchEffect.VHS)) 
		{
			AddVHS(canvas);
			AddDate(canvas);
			AddNoise(canvas, 3);
		}

    	return displayBitmap;
    }
    
    
	/**
	 * Each pass locks the canvas, clears it, refits the picture, copies mBitmap, draws it plain or
	 * as an anaglyph, adds VHS overlays, captures a frame when needed, then posts the canvas.
	 */
	public void run() 
	{
		while(running) 
		{			
			// Frames are drawn only while the surface exists; otherwise the loop just checks
			// again.
			if (surfaceHolder.getSurface().isValid()) 
			{				
				Canvas canvas  = surfaceHolder.lockCanvas();
				
					if (mBitmap != null && canvas != null) 
					{
						paint.reset();
						paint.setXfermode(DUFF_ADD);
						
						Matrix matrix = new Matrix();
						// Clearing keeps older frames from showing in the borders around the
						// fitted picture.
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);						

							LoadMeasures(canvas);
						
						// Taking a copy gives the overlays and the capture one snapshot, even if a
						// task reassigns mBitmap meanwhile.
						displayBitmap = mBitmap.copy(mBitmap.getConfig(), true);
							if (anaglyphEffect.equals(GlitchEffect.ANAGLYPH)) 
							{															
								AddAnaglyph(canvas);							
							}
							else
							{
								// Translation comes before scaling, so dispLeft and dispTop are in
								// bitmap pixels and end up multiplied by scale on screen.
								matrix.postTranslate(dispLeft, dispTop);
								matrix.postScale(scale, scale);
								canvas.drawBitmap(displayBitmap, matrix, paint);
							}
						
							if (vhsEffect.equals(GlitchEffect.VHS)) 
							{
								AddVHS(canvas);
								AddDate(canvas);
							}
				
							// Frames are captured only while a swipe direction is set.
							if (GIF && !motion.equals(Motion.NONE)) 
							{
								CaptureFrame();
							}
					}
				
					// Only a canvas that was actually locked is unlocked and posted.
					if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);		
			}
		}
	}
	

    
    /**
     * Fits the picture inside the canvas keeping its aspect ratio. Example: 1000x500 on 1080x1920
     * gives scaleX 1.08 and scaleY 3.84, so scale 1.08, actWidth 1080, actHeight 540, dispTop
     * (1380/2)/1.08 = 638, dispLeft 0.
     */
    void LoadMeasures(Canvas canvas)
    {
    	width = mBitmap.getWidth();
		height = mBitmap.getHeight();
			
		float scaleX = (float) canvas.getWidth() / (float) width;			
		float scaleY = (float) canvas.getHeight() / (float) height;
		scale = scaleX <= scaleY ? scaleX : scaleY;
		actWidth = (int)(width * scale);
		actHeight = (int)(height * scale);
	
		dispTop = (int) (((canvas.getHeight() - actHeight) / 2) / scale);
		dispLeft = (int) (((canvas.getWidth() - actWidth) / 2) / scale);
		
		// Integer division comes first: 1000 gives 10*3 = 30, while a 150-pixel side gives 1*3 =
		// 3.
		lRect = Math.max(width, height) / 100 * 3;
    }
    
    
    /**
     * Draws two copies offset by anaglyphDistance each way before scaling, so on screen they sit
     * 2*distance*scale apart and DUFF_ADD sums them where they overlap.
     */
    private void AddAnaglyph(Canvas canvas)
    {
    	paint.reset();
		paint.setXfermode(DUFF_ADD);

		Matrix matrixLeft = new Matrix();
		matrixLeft.postTranslate(dispLeft - anaglyphDistance, dispTop);
		matrixLeft.postScale(scale, scale);
		canvas.drawBitmap(displayBitmap, matrixLeft, paint);

		Matrix matrixRight = new Matrix();
		matrixRight.postTranslate(dispLeft + anaglyphDistance, dispTop);
		matrixRight.postScale(scale, scale);
		canvas.drawBitmap(displayBitmap, matrixRight, paint);
    }
    
    
	/**
	 * Fills a small bitmap, 1/(size*5) of the canvas wide and 1/size high, with random grey
	 * pixels, then stretches it over the canvas. Example: 1080x1920 with size 3 gives 72x640,
	 * scaled by 15 and 3 back to 1080x1920.
	 */
	private void AddNoise(Canvas canvas, int size)
	{
		Matrix matrix = new Matrix();
		
		int noiseWidth = canvas.getWidth()/size/5;
		int noiseHeight = canvas.getHeight()/size;
		
		Bitmap noiseBitmap = Bitmap.createBitmap(noiseWidth, noiseHeight, Bitmap.Config.ARGB_8888);

        noiseArray = new int[noiseWidth * noiseHeight];
        
        for (int i = 0; i < noiseArray.length; i++) 
        {
        	int r = random.nextInt(255);
            // Same value in all three channels gives grey; r is below 256, so nothing carries into
            // alpha, which is 0x33, about 20 per cent opacity.
            noiseArray[i] = 0x33000000 + (r << 16) + (r << 8) + (r);
        }
        
        noiseBitmap.setPixels(noiseArray, 0, noiseWidth, 0, 0, noiseWidth, noiseHeight);
        
        matrix.setScale(size * 5, size);
        canvas.drawBitmap(noiseBitmap, matrix, null);
	}
	
	
    /**
     * Draws a horizontal line every 20 canvas pixels in black with alpha vhsAlpha.
     */
    private void AddVHS(Canvas canvas)
    {
		vhsPaint.setColor(Color.argb(vhsAlpha, 0, 0, 0 ));		
		
		for (int i = 0; i < canvas.getHeight(); i+=20) 
		{			
			canvas.drawLine(0, i, canvas.getWidth(), i, vhsPaint);		
		}
    }
    
    
    /**
     * Writes the current date and a 12-hour time with AM/PM in the VCR font near the lower left of
     * the picture; text height is a tenth of the shown width.
     */
    private void AddDate(Canvas canvas)
    {
    	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    	SimpleDateFormat sdfTime = new SimpleDateFormat("a KK:mm:ss");
    	Calendar c = Calendar.getInstance();
    	
    	// The font is loaded from assets again on every call.
    	Typeface vhsFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/VCR_OSD_MONO.ttf");  
    	datePaint.setTypeface(vhsFont);
    	datePaint.setTextSize(actWidth / 10);

    	// The time line sits 20 pixels above the picture's bottom edge and the date one text
    	// height above it; with actWidth 1080 the text is 108 high.
    	canvas.drawText(sdfDate.format(c.getTime()), dispLeft + 20, (actHeight + dispTop) - 20 - (actWidth/10), datePaint);
    	canvas.drawText(sdfTime.format(c.getTime()), dispLeft + 20, (actHeight + dispTop) - 20, datePaint);
    }

    
    /**
     * Runs on the render thread: saves getBitmap's output as JPEG quality 70 under gif_NNN.jpg in
     * the app cache, counts the frame, then posts the new count to the callback on the UI thread.
     */
    private void CaptureFrame()
    {
    	
    	if (frame > 200) 
		{
			frame = 0;
		}    	
    	
		// %03d pads the number, so frame 7 is saved as gif_007.jpg; mContext must be an Activity
		// whose application is a GlitchApp.
		File savedFile = new File(((GlitchApp) ((Activity) mContext).getApplication()).GetAppCacheDir(), "gif_" + String.format("%03d", frame) + ".jpg");

				Bitmap bmp = getBitmap();
			
				if ( bmp != null)
				{
					try
					{	
						OutputStream fOut = new FileOutputStream(savedFile);			
						try
						{
							bmp.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
							fOut.flush();
						}
						finally
						{
							// Closing in finally releases the file even when compress or flush
							// throws.
							fOut.close();
						}
				}
				catch(IOException e)
				{
						// A failed write is reported with the file path; the frame number still
						// advances.
						easyTracker.send(MapBuilder
								.createException(new MyExceptionParser(savedFile.getAbsolutePath()).getDescription(Thread.currentThread().getName(), e),
										false).build());
				}
			}

				frame ++;	
				
		((Activity) mContext).runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    	mAnimationCallback.onChangeText("FRAME: " + frame, 80);
		    }
		});
    }

    
	/**
	 * Keeps the view size that the grid mapping in the Draw helpers divides by.
	 */
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) 
	{		
		screenWidth = v.getWidth();
		screenHeight = v.getHeight();
	}
	
	
    /**
     * Decodes a picture file sampled down to the given resolution and rebuilds the glitcher from
     * it re-encoded at the given quality and format; then posts the current mBitmap to
     * setImageBitmap on the UI thread.
     */
    void LoadSingle(File filePath, int quality, int resolution, Bitmap.CompressFormat format)
    {		    	
    	//check that the file exists
			if (filePath.isFile())
			{			
				try
				{
					BitmapFactory.Options options = utils.GetSizeFromFilepath(filePath);			
						
					SharedPreferences sharedPref = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);
					boolean gif = sharedPref.getBoolean(getResources().getString(R.string.pref_animation), false);
					// With the animation preference on, resolution is capped at resolution_small.
					if (gif && resolution > getResources().getInteger(R.integer.resolution_small)) 
					{
						resolution = getResources().getInteger(R.integer.resolution_small);
					}
					
					// The picture and glitcher in use are replaced only once the file has decoded.
					Bitmap decoded = utils.decodeSampledBitmapFromFile(filePath, resolution, options);
					Glitcher loaded = new Glitcher(utils.convertToByteArray(decoded, quality, format));
	
						// The old glitcher is recycled only after the new one exists, so a
						// decoding failure keeps the previous one.
						glitcher.Recycle();
						glitcher = loaded;
						mBitmap = decoded;
				}
				catch (NullPointerException e)
				{	
					// A NullPointerException during loading is reported with the current bitmap
					// and settings, leaving the old picture shown.
					easyTracker.send(MapBuilder
							.createException(new MyExceptionParser(mBitmap + " Quality: " + quality + " Resolution: " +  resolution
									).getDescription(Thread.currentThread().getName(), e),
									false).build());
				}
			}
			
			((Activity)mContext).runOnUiThread(new Runnable() 
			{
		    public void run() 
		    {
					setImageBitmap(mBitmap);
		    }
		});
			    	
    }


	/**
	 * Decodes the bundled home picture and builds the glitcher from a quality-100 JPEG of it.
	 */
	void LoadHome()
    {
    		try
    		{
    			BitmapFactory.Options opt = new BitmapFactory.Options();
    			// Must be mutable, since touch-down wraps mBitmap in a Canvas, which needs a
    			// mutable bitmap.
    			opt.inMutable = true;

    			mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_picture, opt);
				glitcher = new Glitcher(utils.convertToByteArray(mBitmap, 100, Bitmap.CompressFormat.JPEG));
			}
    		catch (NullPointerException e)
			{	
    			easyTracker.send(MapBuilder
    					.createException(new MyExceptionParser(mBitmap + " Load Home Image"
    					).getDescription(Thread.currentThread().getName(), e),
    					false).build());
			}
    		
    		setImageBitmap(mBitmap);
    }
    
    
	/**
	 * Runs the Glitcher computation that matches glitchEffect: RUBIK uses ComputeSwap, WEBP
	 * ComputeWebp, the other listed effects Compute; any other value returns null and the caller
	 * keeps its bitmap.
	 */
	Bitmap GlitchImage(int valueX, int valueY)
	{
		Bitmap bitmap = null;
		
			switch (glitchEffect)
			{
				case GLITCH:

					bitmap = glitcher.Compute(valueX, valueY);
				
					break;
				
				case RUBIK:
					
					bitmap = glitcher.ComputeSwap(valueX, valueY);
					
					break;

				case WIN:

					bitmap = glitcher.Compute(valueX, valueY);
					
					break;
				
				case WINFREE:

					bitmap = glitcher.Compute(valueX, valueY);
					
					break;
				
				case HACKER:

					bitmap = glitcher.Compute(valueX, valueY);
					
					break;
					
				case WAVE:

					bitmap = glitcher.Compute(valueX, valueY);
					
					break;
					
				case TRON:

					bitmap = glitcher.Compute(valueX, valueY);
					
					break;
					
				case WEBP:

					bitmap = glitcher.ComputeWebp(valueX, valueY);
					
					break;
	
				case PIXEL:

					bitmap = glitcher.Compute(valueX, valueY);
	
					break;

				case TRIANGLE:

					bitmap = glitcher.Compute(valueX, valueY);
	
					break;
					
				case PIXELSORT:

					bitmap = glitcher.Compute(valueX, valueY);
	
					break;
					
				default:				
								
					break;		
			}

		return bitmap;
	}
    
    
	/**
	 * On OK, stops rendering, reloads tmpImage.jpg from the app cache with the saved quality and
	 * resolution (defaults 100 and 1024), restarts GIF numbering and clears the GIF cache, then
	 * resumes rendering.
	 */
	private void ShowDialogConfirmReset()
	{		
		AlertDialog.Builder popDialog = new AlertDialog.Builder(mContext);
		popDialog.setMessage(getResources().getString(R.string.alert_reset))
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
		public void onClick(DialogInterface dialog, int id) 
		{							
				onPauseExtendedSurfaceView();
				
		SharedPreferences sharedPref = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);
		int quality = sharedPref.getInt(getResources().getString(R.string.pref_quality), 100);
		int resolution = sharedPref.getInt(getResources().getString(R.string.pref_resolution), 1024);

			File tmpImage = new File(((GlitchApp) ((Activity) mContext).getApplication()).GetAppCacheDir(), "tmpImage.jpg");
			
				LoadSingle(tmpImage, quality, resolution, Bitmap.CompressFormat.JPEG);
					setImageBitmap(mBitmap);
				
			if (GIF)
			{	
				frame = 0;
			AnimationUtilities.clearGIFCache(mContext);
				mAnimationCallback.onChangeText("FRAME: " + frame, 80);
			}

				onResumeExtendedSurfaceView();
		}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
		public void onClick(DialogInterface dialog, int id) 
		{
				onResumeExtendedSurfaceView();      						     
		}							
		});

		popDialog.create();    			
		popDialog.show();
	}
	
	
	/**
	 * Rotation runs off the UI thread in a RotateImageDialog task.
	 */
	public void RotateImageDialog(File filePath, int degrees, int quality, int resolution, Bitmap.CompressFormat format)
	{
		new RotateImageDialog(filePath, degrees, quality, resolution, format).execute();
	}
    
    
	/**
	 * Feeds the gesture detector first so onScroll can set motion before this event's switch reads
	 * it, then maps the touch into bitmap pixels. Example: scale 1.08 and dispTop 638, a touch at
	 * (540, 1200) gives x = 500 and y = 1111 - 638 = 473.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{	
	gestureDetector.onTouchEvent(event);
		
		x = (int)(event.getX()/scale) - dispLeft;
		y = (int)(event.getY()/scale) - dispTop;

		 
		if (event.getAction() == MotionEvent.ACTION_UP) 
		{
			// Finger-up ends the stroke: direction cleared and triangle corners reset.
			motion = Motion.NONE;
			pa.set(0, 0);
			pb.set(0, 0);
			pc.set(0, 0);
		}
		else if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			// Touch-down records the start point and arms first for the stroke.
			startX = x;
			startY = y;
			first = true;
			
			if (mBitmap != null) 
			{
				// A fresh canvas each stroke, since tasks may have replaced mBitmap since the last
				// one.
				mCanvas = new Canvas(mBitmap);
				
				width = mBitmap.getWidth();
		        height = mBitmap.getHeight();
		        		        
		        switch (glitchEffect)
		        {
		        	case GLITCH:
		        		
		        		// Grid-based effects reset the remembered cell to 0,0 and glitch at once.
		        		startX = 0; startY = 0;
		        	
		        		DrawGlitch(event);
		        	
		        	break;

		        	case RUBIK:
		        		
		        		startX = 0; startY = 0;
		        	
		        		DrawGlitch(event);
		        	
		        	break;
		        	
		        	case WIN:
		        	
		        		// The WIN effects only inset by one pixel, since they cut whole sides
		        		// rather than a square.
		        		imageRect = new Rect(1, 1, width - 1, height - 1); 
		
		        	break;
		        	
		        	case WINFREE:
		        	
		        		imageRect = new Rect(1, 1, width - 1, height - 1); 
		
		        	break;
		        	
		        	case HACKER:
		        	
		        		// Inset by lRect + 1 so the square around the touch stays inside; width
		        		// 1000 and lRect 30 allow x from 31 to 969.
		        		imageRect = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1); 
		        	
		        	break;
		        	
		        	case WAVE:
		        	
		        		imageRect = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1); 
		        	
		        	break;
		        	
		        	case TRON:
		        	
		        		imageRect = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1); 
						// A copy of the picture as it was when the stroke began.
						original = mBitmap.copy(mBitmap.getConfig(), true);
		        	
		        	break;
		        	
		        	case WEBP:

		        		startX = 0; startY = 0;
		        	
		        		DrawGlitch(event);

		        	break;
		        	
		        	case PIXEL:
			        	
		        		imageRect = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1); 
						original = mBitmap.copy(mBitmap.getConfig(), true);		        	
			        	
			        break;
			        	
		        	case TRIANGLE:
			        	
		        		imageRect = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1);
						original = mBitmap.copy(mBitmap.getConfig(), true);
			        	
			        break;
			        
		        	case PIXELSORT:
		        	
		        		imageRect = new Rect(lRect + 1, lRect + 1, width - lRect - 1, height - lRect - 1); 
		        	
		        	break;
			        	
				    default:
	
				        break;
		        }
			}
		} 
		else if (event.getAction() == MotionEvent.ACTION_MOVE) 
		{	
			switch (glitchEffect)
			{
				case GLITCH:

					DrawGlitch(event);
						
				break;

				case RUBIK:

					DrawGlitch(event);
						
				break;
				
				case WIN:
					
					DrawWin(false);
				
				break;
				
		    	case WINFREE:
		    	
		    		DrawWin(true);
		
		    	break;
				
				case HACKER:
					
					DrawHacker(event);
				
				break;
				
				case WAVE:
					
					DrawWave(event);		
				
				break;
				
				case TRON:
					
					DrawTron(event);
				
				break;
				
				case WEBP:	
				
					DrawGlitch(event);
					
				break;
				
				case PIXEL:
					
					DrawPixel(event);
				
				break;
				
				case TRIANGLE:
					
					DrawTriangle();
				
				break;
				
				case PIXELSORT:
					
					// While a sort is running further move events do nothing.
					if (!busy)
					{
						busy = true;	
						new PixelSort(motion).execute();			
					}

				break;
			}
		}

				// Returning true keeps the whole gesture, moves and finger-up included, coming to
				// this view.
				return true;
	}   
	
	
	/**
	 * Maps the finger to a grid cell and, on entering a new cell, starts a GlitchTask if none is
	 * pending. Example: width 1080 and x 540 give cell 10; height 1920 and y 480 give cell 5; the
	 * task gets (5, (20 - 5) / 2 = 7).
	 */
	private void DrawGlitch(MotionEvent event)
	{
		cellX = (maxXValue / (float)screenWidth) * event.getX();
		cellY = (maxYValue / (float)screenHeight) * event.getY();
		
		if (startX != Math.floor(cellX) || startY != Math.floor(cellY)) 
		{
			
			startX = (int) cellX;
			startY = (int) cellY;
			if (free) 
			{
				free = false;
				new GlitchTask((int)(startX/2),(int)(maxYValue - startY)/2).execute();
			}
		}
	}
	

	/**
	 * On entering a new cell, cuts a 2*lRect square centred on the touch, scrambles it with
	 * HackerEffect and paints it back in place.
	 */
	private void DrawHacker(MotionEvent event)
	{

			cellX = (maxXValue / (float)screenWidth) * event.getX();
			cellY = (maxYValue / (float)screenHeight) * event.getY();
			
			if (startX != Math.floor(cellX) || startY != Math.floor(cellY)) 
			{
				
		    	startX = (int) cellX;
				startY = (int) cellY;

				if (imageRect.contains(x, y)) 
				{					
					cropped = Bitmap.createBitmap(mBitmap, x - lRect, y - lRect, lRect*2, lRect*2);	
					mCanvas.drawBitmap(HackerEffect(cropped), x - lRect, y - lRect, null);
					
					setImageBitmap(mBitmap);
				}
			}

	}
	

	/**
	 * On entering a new cell, shifts lRect one-pixel strips centred on the touch: rows for LEFT
	 * and RIGHT, columns for UP and DOWN. Each strip starts 5 pixels in and is redrawn offset by
	 * random * sin(i) * 5, plus 10 for RIGHT and DOWN.
	 */
	private void DrawWave(MotionEvent event)
	{
		
			cellX = (maxXValue / (float)screenWidth) * event.getX();
			cellY = (maxYValue / (float)screenHeight) * event.getY();
			
			if (startX != Math.floor(cellX) || startY != Math.floor(cellY)) 
			{
				
		    	startX = (int) cellX;
				startY = (int) cellY;
				
		        if (imageRect.contains(x, y)) 
		        {
		        	
		    		int loop = lRect;
		    		int shift = 5;
		        	
		    		for (int i = 0; i < loop; i++) 
		    		{
		    			if (!motion.equals(Motion.NONE)) 
		    			{
		    			
		    				switch (motion)
		    				{
				    			case LEFT:

					    			cropped = Bitmap.createBitmap(mBitmap, 5, y - (loop/2) + i, width - shift, 1); 
					    			// sin of an integer angle in radians can be negative, so the
					    			// offset lies roughly between -5 and 5; for i = 0 it is 0.
					    			int offsetDown = (int) ((Math.random()* Math.sin(i)) * shift);
					    			
					    			mCanvas.drawBitmap(cropped, offsetDown, y - (loop/2) + i, null);
		
				    	        break;
				    	        
				    			case RIGHT:

					    			cropped = Bitmap.createBitmap(mBitmap, 5, y - (loop/2) + i, width - shift, 1); 
					    			int offsetUp = (int) ((Math.random()* Math.sin(i)) * shift) + 10;
					    			
					    			mCanvas.drawBitmap(cropped, offsetUp, y - (loop/2) + i, null);
		
				    	        break;
				    	        
				    			case UP:

					    			cropped = Bitmap.createBitmap(mBitmap, x - (loop/2) + i, 5, 1, height - shift);    
					    			int offsetLeft = (int) ((Math.random()* Math.sin(i)) * shift);
					    			
					    			mCanvas.drawBitmap(cropped, x - (loop/2) + i, offsetLeft, null);
					    			
				    	        break;
				    	        
				    			case DOWN:

					    			cropped = Bitmap.createBitmap(mBitmap, x - (loop/2) + i, 5, 1, height - shift); 
					    			int offsetRight = (int) ((Math.random()* Math.sin(i)) * shift) + 10;
					    			
					    			mCanvas.drawBitmap(cropped, x - (loop/2) + i, offsetRight, null);
					    			
				    	        break;
				    	        
				    			default:

				    				break;
		    				}	    			   			
		    			}
		    		}							
					}			
				}
		
		setImageBitmap(mBitmap);
	}
    
	
	/**
	 * Like DrawHacker but passes the square through Tron, cut from the picture as edited so far.
	 */
	private void DrawTron(MotionEvent event)
	{

			cellX = (maxXValue / (float)screenWidth) * event.getX();
			cellY = (maxYValue / (float)screenHeight) * event.getY();
			
			if (startX != Math.floor(cellX) || startY != Math.floor(cellY)) 
			{
				
		    	startX = (int) cellX;
				startY = (int) cellY;

				if (imageRect.contains(x, y)) 
				{					
					cropped = Bitmap.createBitmap(mBitmap, x - lRect, y - lRect, lRect*2, lRect*2);	
					mCanvas.drawBitmap(Tron(cropped), x - lRect, y - lRect, null);

					setImageBitmap(mBitmap);
				}
			}

	}
	

	/**
	 * Cuts the square around the touch from the untouched copy and paints it back as blocks of
	 * (2*lRect)/3 pixels; with lRect 30 that is a 3x3 grid of 20-pixel blocks.
	 */
	private void DrawPixel(MotionEvent event)
	{

			cellX = (maxXValue / (float)screenWidth) * event.getX();
			cellY = (maxYValue / (float)screenHeight) * event.getY();
			
			if (startX != Math.floor(cellX) || startY != Math.floor(cellY)) 
			{
				
		    	startX = (int) cellX;
				startY = (int) cellY;
				
				if (imageRect.contains(x, y) && original != null) 
				{						
					cropped = Bitmap.createBitmap(original,  x - lRect, y - lRect, lRect*2, lRect*2);	
					mCanvas.drawBitmap(Pixelize(cropped, (lRect*2)/3), x - lRect, y - lRect, null);
				}				
			}

	}

	
	/**
	 * Adds a triangle only once the finger is more than 20 bitmap pixels from where the last one
	 * was drawn; the point passed is the top-left of the brush square.
	 */
	private void DrawTriangle()
	{				
		if (imageRect.contains(x, y) && (Math.abs(x - startX) > 20 || Math.abs(y - startY) > 20))
		{						
			startX = x; startY = y;
						
			Point p = new Point(x - lRect, y - lRect);	
			Triangle(p);
			
			setImageBitmap(mBitmap);
		}	
	}

	
	/**
	 * On the first move with a direction set, cuts the part of the picture on the swipe's side of
	 * the touch, then redraws that piece with its edge following the finger. Example: width 1000,
	 * swipe LEFT from x = 400 cuts 400 columns; at x = 300 it is drawn at -100. The parameter
	 * shadows the field free.
	 */
	private void DrawWin(boolean free)
	{
			if (first && !motion.equals(Motion.NONE))
			{
				first = false;
				
				cropped = null;
				
				if (imageRect.contains(x, y)) 
				{
					switch (motion)
					{
						case LEFT:
							
							cropped = Bitmap.createBitmap(mBitmap, 0,0, x, height);
							
				        break;
				                
						case RIGHT:
							
							cropped = Bitmap.createBitmap(mBitmap, x, 0, width - x, height);
							
				        break;
				        
						case UP:
							
							cropped = Bitmap.createBitmap(mBitmap, 0,0, width, y);
							
				        break;
				        
						case DOWN:
							
							cropped = Bitmap.createBitmap(mBitmap, 0, y, width, height - y);    			
							
				        break;
				        
						default:
									
							break;
					}		
				}			
			}
			
			if (cropped != null && !motion.equals(Motion.NONE)) 
			{
				switch (motion)
				{
					case LEFT:
						
						// Free mode also moves the piece across by the finger's offset from the
						// start point; otherwise it stays on its original row band.
						if (free) 
						{
							mCanvas.drawBitmap(cropped,  x - cropped.getWidth(), y - startY ,null);
						}
						else
						{
							mCanvas.drawBitmap(cropped,  x - cropped.getWidth(), 0, null);
						}
						
			        break;
			        
					case RIGHT:
						
						if (free) 
						{
							mCanvas.drawBitmap(cropped, x, y - startY, null);
						}
						else
						{
							mCanvas.drawBitmap(cropped, x, 0, null);	
						}

			        break;
			        
					case UP:
						
						if (free) 
						{
							mCanvas.drawBitmap(cropped,  x - startX, y - cropped.getHeight(), null);
						}
						else
						{
							mCanvas.drawBitmap(cropped,  0, y - cropped.getHeight(), null);
						}

			        break;
			        
					case DOWN:
						
						if (free) 
						{
							mCanvas.drawBitmap(cropped, x - startX, y, null);
						}
						else
						{
							mCanvas.drawBitmap(cropped, 0, y, null);
						}

			        break;
			        
					default:
								
						break;
				}
			}
		
		setImageBitmap(mBitmap);
	}
	
	
	/**
	 * Fills the paint with a mirrored tile of the lRect square at the touch, then draws a circle
	 * centred on the start point whose radius is the finger's distance from it; any exception is
	 * reported.
	 */
	private void DrawPattern()
	{			
			if (first && !motion.equals(Motion.NONE))
			{
				first = false;
				
				cropped = null;
				
				if (imageRect.contains(x, y)) 
				{
				
					cropped = Bitmap.createBitmap(mBitmap, x,y, lRect, lRect);
					trianglePaint.setShader(new BitmapShader(cropped, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));	

					trianglePaint.setStrokeWidth(lRect);	
				}	
			}
			
			
			try 
			{	
				if (cropped != null && !motion.equals(Motion.NONE)) 
				{	
					mCanvas.drawCircle(startX, startY, (float) Math.sqrt(Math.pow(x - startX, 2) + Math.pow(y - startY, 2)), trianglePaint);
				}
			}
			catch (Exception e)
			{
				easyTracker.send(MapBuilder.createException(new MyExceptionParser(""
	                	).getDescription(Thread.currentThread().getName(), e), 
	                	false).build());
			}
			
		setImageBitmap(mBitmap);
	}
	
	
	/**
	 * Scrambles the square in bands of lRect/3 rows: for each band it picks a random segment and a
	 * random target start and copies that segment sideways in every row of the band. With lRect 30
	 * the square is 60 wide and bands are 10 rows.
	 */
	Bitmap HackerEffect(Bitmap source) 
	{
		int width = lRect * 2;
		int weight = lRect / 3;
		
		int[] row = new int[width];
		Canvas canvas = new Canvas(source);
		
			for (int i = 0; i < source.getHeight() - weight; i += weight) 
			{
				int position = (int) (Math.random() * width);
				int size = (int) (Math.random() * (width - position));
				int position2 = (int) (Math.random() * (width - size));
				
				for (int j = 0; j < weight; j++) 
				{
					source.getPixels(row, 0, width, position, i + j, size, 1);
					canvas.drawBitmap(row, 0, width, position2, i + j, size, 1, false, null);
				}
			}
			
			return source;

	}
	
	
	/**
	 * Scratch buffer kept by Pixelize.
	 */
	private int[] pixels;
	 
	/**
	 * Splits the 2*lRect square into w by w blocks and fills each block with its top-left pixel;
	 * in the inner loops i steps columns and j steps rows. The result is a new bitmap.
	 */
	Bitmap Pixelize(Bitmap src, int w) 
	{
		
		int width = lRect*2;
		int height = lRect*2;
				
		pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		
		for (int y = 0; y < height; y+= w) 
		{
			for (int x = 0; x < width; x+= w) 
			{
				int index = y * width + x;
				int color = pixels[index];
				
				for (int i = 0; i < w; i++) 
				{
					for (int j = 0; j < w; j++) 
					{	
						pixels[index + i + width * j] = color;						
					}		
				} 
				
			}
		}
		 Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		 bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
		 
		 return bmOut;
	}
	

	/**
	 * Draws into src a random triangle filled with the colour of the square's centre pixel.
	 */
	public Bitmap Triangle(Bitmap src)
	{
		Canvas c = new Canvas(src);
		Path path = new Path(); 
		
		int width = lRect * 2;
		int height = lRect * 2;	

		
		trianglePaint.setColor(src.getPixel(width/2, height/2)); 
		trianglePaint.setStyle(Paint.Style.FILL); 
		
		path.setFillType(Path.FillType.EVEN_ODD); 
		path.moveTo(random.nextInt(width), random.nextInt(height)); 
		path.lineTo(random.nextInt(width), random.nextInt(height)); 
		path.lineTo(random.nextInt(width), random.nextInt(height)); 
		path.close(); 
		
		c.drawPath(path, trianglePaint); 
		
		return src;
	}
	
	
	/**
	 * Names the corner that is strictly farthest from p; on a tie no letter is returned, so no
	 * corner is replaced.
	 */
	private String MostFar(Point p)
	{
		float diffA = (float) Math.sqrt( Math.pow(p.x - pa.x, 2) + Math.pow(p.y - pa.y, 2));
		float diffB = (float) Math.sqrt( Math.pow(p.x - pb.x, 2) + Math.pow(p.y - pb.y, 2));
		float diffC = (float) Math.sqrt( Math.pow(p.x - pc.x, 2) + Math.pow(p.y - pc.y, 2));
		
		String ret = "";
		
		if (diffA > diffB && diffA > diffC) 
		{
			ret = "a";
		}
		else if (diffB > diffA && diffB > diffC) 
		{
			ret = "b";
		}
		else if (diffC > diffA && diffC > diffB) 
		{
			ret = "c";
		}
		
		return ret;		
	}
	
	
	/**
	 * Replaces the farthest corner, or any corner whose x is 0, with a random point in the brush
	 * square, fills the triangle with the untouched colour at p, and paints it into mBitmap.
	 * Example: lRect 30, touch (500,400), p (470,370): a in 471..500 by 371..400, b in 500..529 by
	 * 400..429, c in 471..500 by 400..429.
	 */
	void Triangle(Point p)
	{
		String ricalcola = MostFar(p);
		
		int size = lRect;
		Path path = new Path(); 
		
		trianglePaint.setColor(original.getPixel(p.x, p.y)); 
		path.setFillType(Path.FillType.EVEN_ODD); 
		
		if (pa.x == 0 || ricalcola.equals("a")) 
		{
			pa.x = (p.x - random.nextInt(size)) + size;
			pa.y = (p.y - random.nextInt(size)) + size;
		}
		
		if (pb.x == 0 || ricalcola.equals("b")) 
		{
			pb.x = (p.x + random.nextInt(size)) + size;
			pb.y = (p.y + random.nextInt(size)) + size;
		}
		
		if (pc.x == 0 || ricalcola.equals("c")) 
		{
			pc.x = (p.x - random.nextInt(size)) + size;
			pc.y = (p.y + random.nextInt(size)) + size;
		}

		path.moveTo(pa.x, pa.y); 
		path.lineTo(pb.x, pb.y); 
		path.lineTo(pc.x, pc.y); 
		path.close(); 
			
		mCanvas.drawPath(path, trianglePaint); 
	}

	
	/**
	 * Maps the lRect square's corners to (0,0), (lRect,0), (lRect,2*lRect) and (2*lRect,2*lRect),
	 * a sheared, stretched shape, and draws the bitmap through that mapping; src.length >> 1 gives
	 * the four point pairs.
	 */
	public Bitmap Test(Bitmap bitmap2)
	{
		tmp = Bitmap.createBitmap(lRect*2, lRect*2, Bitmap.Config.ARGB_8888); 
			
		Canvas canv = new Canvas(tmp);

		float src[] = { 0, 0, lRect, 0, 0, lRect, lRect, lRect};
		float dst[] = { 0, 0, lRect, 0, lRect, (lRect*2), (lRect*2), (lRect*2)};
				
		polyMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1); 
		canv.drawBitmap(bitmap2, polyMatrix, null);		
				
		return tmp;			
	}
	

	/**
	 * On a grid of step lRect/2, ORs each grid pixel's colour into the next w pixels of its row,
	 * bitwise raising channels into bright streaks. With lRect 30 the step is 15 and rows 0, 15,
	 * 30 and 45 change. Colours are read from src while the changes go to the copy.
	 */
	Bitmap Tron(Bitmap src) 
	{
		int w = lRect/2;
		int width = lRect*2;
		int height = lRect*2;	
		
		int []pixels = new int[width*height]; 
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		
		for (int y = 0; y < height-1; y+= w) 
		{
			for (int x = 0; x < width-1; x+= w) 
			{
				int index = y * width + x;
				int color = src.getPixel(x, y);
				
				for (int i = 0; i < w; i++) 
				{
					pixels[index + i] |= color;				
				} 
			}
		}
		
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
		 
		return bmOut;	
	}
	
	
	public void onShowPress(MotionEvent e) 
	{		
	}
		
	
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;
	}

    
	/**
	 * Fixes the swipe direction once per stroke, on the first scroll past SWIPE_MIN_DISTANCE along
	 * the dominant axis. distanceX is the previous position minus the current one, so a negative
	 * value means the finger moved right.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		boolean result = false;
		boolean equals = motion.equals(Motion.NONE);
		
		try 
		{
			if (equals) 
			{
				if (Math.abs(distanceX) > Math.abs(distanceY)) 
				{
		            if (Math.abs(distanceX) > SWIPE_MIN_DISTANCE) 
		            {
		                if (distanceX < 0) 
		                {
		                	motion = Motion.RIGHT;
		                } 
		                else 
		                {
		                    motion = Motion.LEFT;
		                }
		            }
		            result = true;
		         } 
		         else 
		         {
		            if (Math.abs(distanceY) > SWIPE_MIN_DISTANCE) 
		            {
		                  if (distanceY < 0) 
		                  {
		                        motion = Motion.DOWN;
		                  } 
		                  else 
		                  {
		                        motion = Motion.UP;
		                  }
		            }
		            result = true;
		         }
			} 
        }
        catch (Exception exception) 
        {
        	motion = Motion.NONE;
        }

        return result;
	}

 
	public void onLongPress(MotionEvent e) 
	{
	}

	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		return false;
	}
	
	
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}
	
	
	/**
	 * Glitches the picture off the UI thread: rendering pauses first, doInBackground swaps in the
	 * glitched bitmap, then the result is painted and rendering resumes.
	 */
	private class GlitchTask extends AsyncTask<Void, Integer, Void>
	{
		final int _x; final int _y;
		
		public GlitchTask(int x, int y)
		{
			_x = x; _y = y;
		}
		
		protected void onPreExecute() 
		{
			progressDialog.setMessage("");
			onPauseExtendedSurfaceView();

		}
	
		protected void onPostExecute(Void result)
		{
			if ( mBitmap != null  && mCanvas!= null) 
			{				
				// mCanvas still wraps the bitmap that was current at touch-down, so this copies
				// the glitched pixels into it.
				mCanvas.drawBitmap(mBitmap, 0f, 0f, null);
							
				setImageBitmap(mBitmap);
				onResumeExtendedSurfaceView();				
			}
			
			// Cleared whatever the outcome, so the next cell change can start a task.
			free = true;
			
				if (progressDialog != null && progressDialog.isShowing())
				{
					try
					{
						progressDialog.hide();
					}
					catch (IllegalArgumentException iae)
					{
						iae.printStackTrace();
					}
				}
		}

		protected Void doInBackground(Void...params)
		{	
			 Bitmap glitchedBmp= GlitchImage(_x, _y);
			
			if (glitchedBmp != null) 
			{
				mBitmap = glitchedBmp;
			}    		
				return null;
		}     
	}

	
	/**
	 * Sorts runs of pixels along every row (LEFT, RIGHT) or column (UP, DOWN) of mBitmap; runs are
	 * bounded where pixels cross a grey threshold set by the swipe length, showing a progress
	 * dialog and pausing rendering meanwhile.
	 */
	private class PixelSort extends AsyncTask<Void, Integer, Void>
	{
		GlitchEnums.Motion _direction = Motion.NONE;
		
	    public PixelSort(GlitchEnums.Motion direction) 
	    { 
	    	_direction = direction;
	    }
	    
		protected void onPostExecute(Void result)
		{							
				progressDialog.hide();	

				setImageBitmap(mBitmap);
				busy = false;
				
				onResumeExtendedSurfaceView();				
		}
		
		protected void onPreExecute() 
		{
			progressDialog.show();
			onPauseExtendedSurfaceView();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{		
			// Swipe length from the touch-down point in bitmap pixels, capped at 255 to fit one
			// channel. A LEFT swipe of 100 gives rgb(100,100,100), a RIGHT one rgb(155,155,155).
			int powerX = Math.abs(x - startX);
			int powerY = Math.abs(y - startY);
			
			if (powerX > 255) 
			{
				powerX = 255;
			}
			
			if (powerY > 255) 
			{
				powerY = 255;
			}
			
			if (_direction.equals(Motion.LEFT)) 
			{
				blackValue = Color.rgb(powerX, powerX, powerX);
			}
			else if (_direction.equals(Motion.UP)) 
			{
				blackValue = Color.rgb(powerY, powerY, powerY);
			}
			else if (_direction.equals(Motion.RIGHT)) 
			{
				blackValue = Color.rgb(255 - powerX, 255 - powerX, 255 - powerX);
			}
			else if (_direction.equals(Motion.DOWN)) 
			{
				blackValue = Color.rgb(255 - powerY, 255 - powerY, 255 - powerY);
			}
			
			switch (_direction)
			{
				case LEFT:
				case RIGHT:
					
					for (int i = 0; i < height; i++) 
					{							
						int c = 0, e = 0;	
						
						Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
						
						imageData = new int[width];													
						mBitmap.getPixels(imageData, 0, width, 0, i, width, 1);
						
						// Finds the next run: c is the first pixel from e on the start side of the
						// threshold, e the first after it back on the other side, and the pixels
						// in [c, e) are sorted. For LEFT, pixels bright, dark, dark, bright give c
						// 1, e 3, sorting the two darks. A search that runs off the end leaves e
						// at width - 1 and ends the row.
						while(e < width-1) 
						{							
							for (int j = e; j < width; j++) 
							{
								c = j;
								if (_direction.equals(Motion.LEFT) ? imageData[j] < blackValue : _direction.equals(Motion.RIGHT) ? imageData[j] > blackValue : false) 
								{
									break;
								}
							}
							
							for (int j = c; j < width; j++) 
							{
								e = j;
								if (_direction.equals(Motion.LEFT) ? imageData[j] > blackValue : _direction.equals(Motion.RIGHT) ? imageData[j] < blackValue : false) 
								{
									break;
								}
							}	
	
							int lenght = e - c;
							if (lenght > 0) 
							{
								unsorted = new int[lenght];							
								mBitmap.getPixels(unsorted, 0, lenght, c, i, lenght, 1);
								// Opaque pixels are negative ints with the same alpha, so
								// ascending order follows the packed RGB value, with red weighing
								// most.
								Arrays.sort(unsorted);

								mBitmap.setPixels(unsorted, 0, lenght, c, i, lenght, 1);
							}							
						}						
					}
					
			    break;
					
				case UP:
				case DOWN:
					
					for (int i = 0; i < width; i++) 
					{							
						int c = 0, e = 0;	
						
						Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
						
						imageData = new int[height];													
						// A stride of 1 with a width of 1 reads a single column top to bottom.
						mBitmap.getPixels(imageData, 0, 1, i, 0, 1, height);

						while(e < height-1) 
						{							
							for (int j = e; j < height; j++) 
							{
								c = j;
								if (_direction.equals(Motion.UP) ? imageData[j] < blackValue : _direction.equals(Motion.DOWN) ? imageData[j] > blackValue : false) 
								{
									break;
								}	
							}
							
							for (int j = c; j < height; j++) 
							{
								e = j;
								if (_direction.equals(Motion.UP) ? imageData[j] > blackValue : _direction.equals(Motion.DOWN) ? imageData[j] < blackValue : false) 
								{
									break;
								}
							}	
	
							int lenght = e - c;
							if (lenght > 0) 
							{
								unsorted = new int[lenght];							
								mBitmap.getPixels(unsorted, 0, 1, i, c, 1, lenght);
								Arrays.sort(unsorted);

								mBitmap.setPixels(unsorted, 0, 1, i, c, 1, lenght);
							}							
						}						
					}
					
				break;
			}
			
				return null;

		}	
	}
	
    
	/**
	 * Decodes the file again at the given resolution, rotates it and rebuilds the glitcher from
	 * the rotated picture; mBitmap is left as it is.
	 */
	public class RotateImageDialog extends AsyncTask<Void, Integer, Void> 
	{
		Matrix _rotation;
		
		final File _filePath;
		final Bitmap.CompressFormat _format;
		final int _quality;
		final int _resolution;
		final int _degrees;
	    
		public RotateImageDialog(File filePath, int degrees, int quality, int resolution, Bitmap.CompressFormat format) 
	    { 
			_filePath = filePath;
			_quality = quality;
			_resolution = resolution;
			_degrees = degrees;
			_format = format;
	    }
	    
		@Override
		protected void onPreExecute() 
		{
			// The matrix is made here on the UI thread and set in doInBackground.
			_rotation = new Matrix();	
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{		
			
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			_rotation.setRotate(_degrees);
			
			try
			{				
					BitmapFactory.Options options = utils.GetSizeFromFilepath(_filePath);						
						Bitmap bitmap = utils.decodeSampledBitmapFromFile(_filePath, _resolution, options);
						
						if (bitmap != null) 
						{
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), _rotation, true);
							glitcher = new Glitcher(utils.convertToByteArray(bitmap, _quality, _format));	
							
								// The rotated bitmap is recycled once the glitcher has been built
								// from its encoded bytes.
								bitmap.recycle();
						}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return null;
		}    
	}
}
