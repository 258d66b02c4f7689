/*
 * Runs the image editing screen. It inflates the layout and wires the seek bars and radio buttons
 * to the ExtendedImageView that draws the effects. It loads images into that view through three
 * background tasks that share one progress dialog: one from a local file, one from a downloaded
 * URL and one from a content URI. Three thumbnails act as saved slots: tapping an empty slot asks
 * the host activity for an image and records the slot in preview, so the next file load is copied
 * into that slot, and tapping a filled slot reloads it. onCreate and onCreateView rely on the
 * mActivity and progressDialog that onAttach sets up first.
 */
package com.ixtelio.ImageGlitcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtelio.ImageGlitcher.Interfaces.AnimationInterface;
import com.ixtelio.ImageGlitcher.Interfaces.FragmentInterface;
import com.ixtelio.ImageGlitcher.library.GlitchDialog;
import com.ixtelio.ImageGlitcher.library.Utilities;
import com.ixtelio.ImageGlitcher.widget.ExceptionHandler;
import com.ixtelio.ImageGlitcher.widget.ExtendedImageView;
import com.ixtelio.ImageGlitcher.widget.GlitchEnums;
import com.ixtelio.ImageGlitcher.widget.MyExceptionParser;
import com.ixtelio.ImageGlitcher.widget.MyProgressDialog;
import com.ixtelio.imageGlitcher.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Implements AnimationInterface so the image view can push animation frames back through
 * onChangeText.
 */
public class ImageViewFragment extends Fragment implements AnimationInterface  {

    private static final String TAG = "ImageViewFragment";

    /**
     * Cache file tmpImage.jpg, set in onAttach; URL loads download into it, and preview copies get
     * their names by replacing tmpImage in a loaded path.
     */
    File filePath;
    Activity mActivity;

    private InterstitialAd interstitial;

    FragmentInterface mCallback;

    private ExtendedImageView iv;

    private SeekBar vhsSeekBar;
    private SeekBar anaglyphSeekBar;
    private SeekBar triangleSeekBar;

    private RadioButton cbNoise;
    private RadioButton cbVHS;

    Random rand;

    Bitmap thumbImage;

    Typeface vhsFont;

    private ProgressDialog progressDialog;
    private Utilities utils;
    private GlitchDialog dialog;
    public EasyTracker easyTracker;

    LinearLayout animationLayout;
    public TextView txtAnimation;

    ImageView previewImage1;
    ImageView previewImage2;
    ImageView previewImage3;

    /**
     * Slot 1 to 3 that the next LoadImageDialog copies its image into, or 0 for none.
     * PreviewClickListener sets it from an empty slot and clears it on a filled one.
     * setPreviewImage also leaves it at the slot it fills, so later loads keep copying into that
     * slot until a filled slot is tapped.
     */
    int preview;


    /**
     * The isAdded guard is needed because getResources and the preferences need an attached
     * activity. When an ad is requested, adListener shows it through DisplayInterstitial once it
     * has loaded.
     */
    public void ShowInterstitial()
    {
        //Show InterstitialAd only if there isn't a premium account and the ad-free offer is switched off
        if(isAdded()) {

            GlitchApp appState = ((GlitchApp) mActivity.getApplicationContext());

            SharedPreferences sharedPref = mActivity.getPreferences(Context.MODE_PRIVATE);
            // The ad-free flag is read under a key taken from a string resource; a missing key
            // counts as false, so ads stay on.
            Boolean batchAds = sharedPref.getBoolean(getResources().getString(R.string.batch_adfree_offer), false);

            if (!appState.IsPremium() && !batchAds) {
                interstitial = new InterstitialAd(mActivity);
                interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial));

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                interstitial.loadAd(adRequest);
                interstitial.setAdListener(adListener);
            } else {
                // Clearing the field makes DisplayInterstitial skip premium and ad-free users.
                interstitial = null;
            }
        }
    }

    public void onResumeExtendedSurfaceView()
    {
        iv.onResumeExtendedSurfaceView();
    }

    public void onPauseExtendedSurfaceView()
    {
        iv.onPauseExtendedSurfaceView();
    }

    public void ResetPicture(View v)
    {
        iv.ResetPicture(v);
    }

    public void UnloadInterstitial()
    {
        interstitial = null;
    }

    /**
     * Both radio buttons drive the single vhsSeekBar, so checking one restores that mode's saved
     * level, 80 if none is saved. The progress is set in code, so vhsSeekbarListener sees fromUser
     * false and does not push the value to the view.
     */
    CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {

            SharedPreferences sharedPref = mActivity.getPreferences(Context.MODE_PRIVATE);

            switch (view.getId()) {
                case R.id.cbVHS:
                    if (isChecked) {
                        vhsSeekBar.setProgress(sharedPref.getInt(getResources().getString(R.string.pref_vhs_range), 80));
                    }
                    break;
                case R.id.cbNoise:
                    if (isChecked) {
                        vhsSeekBar.setProgress(sharedPref.getInt(getResources().getString(R.string.pref_noise_range), 80));
                    }
                    break;
            }

        }
    };
    /**
     * Shows the interstitial as soon as the request made in ShowInterstitial finishes loading.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            DisplayInterstitial();
        }
    };
    /**
     * Only user drags update the view. Noise wins when checked, otherwise VHS; with neither button
     * checked the drag changes nothing.
     */
    SeekBar.OnSeekBarChangeListener vhsSeekbarListener = new SeekBar.OnSeekBarChangeListener() {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (fromUser) {
                if (cbNoise.isChecked()) { iv.UpdateNoise(progress);  }
                 else if (cbVHS.isChecked()) {  iv.UpdateVHS(progress); }
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {   }


        // The level is saved when the finger lifts, not on every step, under the key of whichever
        // mode is checked; apply writes in the background.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            //Only while attached to the activity
            if (isAdded())
            {
                SharedPreferences sharedPref = mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                if (cbNoise.isChecked()) { editor.putInt(getString(R.string.pref_noise_range), seekBar.getProgress()); }
                else if (cbVHS.isChecked()) {  editor.putInt(getString(R.string.pref_vhs_range), seekBar.getProgress());  }
                editor.apply();
            }
        }
    };

    /**
     * Every progress change, including ones set in code, re-sends the anaglyph level with -1 and
     * both flags false, unlike SetAnaglyphColor, which passes the chosen color.
     */
    SeekBar.OnSeekBarChangeListener anaglyphSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            iv.UpdateAnaglyph(anaglyphSeekBar.getProgress(),-1,false,false);
        }
    };

    /**
     * Every progress change, set in code or by the user, re-sends the triangle level to the view.
     */
    SeekBar.OnSeekBarChangeListener triangleSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            iv.UpdateTriangle(triangleSeekBar.getProgress());
        }
    };

    /**
     * The null check covers users who get no ads, and isLoaded covers ads that are still loading;
     * LoadImageFromUriDialog calls this directly without requesting an ad first.
     */
    private void DisplayInterstitial()
    {
        if (interstitial!= null && interstitial.isLoaded())
        {
            interstitial.show();
        }
    }

    /**
     * easyTracker must be set before SetupErrorHandler, which passes it to the handler. mActivity
     * is already set by onAttach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        easyTracker = EasyTracker.getInstance(mActivity);
        SetupErrorHandler();
        utils = new Utilities(mActivity);

        dialog = new GlitchDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v =  inflater.inflate(R.layout.fragment_imageview, container, false);

        iv = (ExtendedImageView)v.findViewById(R.id.imageView1);
        iv.SetAnimationCallback(this);
        iv.SetTracker(easyTracker);
        iv.SetGlitchEffect(GlitchEnums.GlitchEffect.GLITCH);

        rand = new Random();

        //VHS font
        vhsFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/VCR_OSD_MONO.ttf");

        vhsSeekBar = (SeekBar)v.findViewById(R.id.vhsSeekbar);
        vhsSeekBar.setOnSeekBarChangeListener(vhsSeekbarListener);

        anaglyphSeekBar = (SeekBar)v.findViewById(R.id.anaglyphSeekbar);
        anaglyphSeekBar.setOnSeekBarChangeListener(anaglyphSeekBarListener);

        triangleSeekBar = (SeekBar)v.findViewById(R.id.triangleSeekbar);
        triangleSeekBar.setOnSeekBarChangeListener(triangleSeekBarListener);

        cbNoise = (RadioButton)v.findViewById(R.id.cbNoise);
        cbNoise.setOnCheckedChangeListener(cbListener);

        cbVHS = (RadioButton)v.findViewById(R.id.cbVHS);
        cbVHS.setOnCheckedChangeListener(cbListener);

        animationLayout = (LinearLayout)v.findViewById(R.id.animationPreview);
        // The animation preview stays hidden until SetGif(true) shows it.
        animationLayout.setVisibility(View.GONE);

        txtAnimation = (TextView)v.findViewById(R.id.txtDebug);
        txtAnimation.setTypeface(vhsFont);

        //Reset Button
        ImageButton buttonRESET = (ImageButton)v.findViewById(R.id.buttonRESET);
        buttonRESET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPicture(v);
            }
        });

        previewImage1 =  (ImageView)v.findViewById(R.id.previewImage1);
        previewImage2 =  (ImageView)v.findViewById(R.id.previewImage2);
        previewImage3 =  (ImageView)v.findViewById(R.id.previewImage3);

        // Slot numbers 1 to 3 match the switch in setPreviewImage and the previewN.jpg cache file
        // names.
        previewImage1.setOnClickListener(new PreviewClickListener(1));
        previewImage2.setOnClickListener(new PreviewClickListener(2));
        previewImage3.setOnClickListener(new PreviewClickListener(3));

        previewImage1.setOnLongClickListener(new PreviewLongClickListener(1));
        previewImage2.setOnLongClickListener(new PreviewLongClickListener(2));
        previewImage3.setOnLongClickListener(new PreviewLongClickListener(3));

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressDialog is created in onAttach; dismissing it here releases its window along with
        // the fragment.
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the activity, points filePath at the app cache and builds the progress dialog only
     * once, so a second attach reuses it. A host that does not implement FragmentInterface gets a
     * no-op callback, so PreviewClickListener can call it without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);

        mActivity = activity;

        filePath = new File(((GlitchApp) mActivity.getApplication()).GetAppCacheDir(), "tmpImage.jpg");

        if (progressDialog == null) {

            progressDialog = new MyProgressDialog(activity, "");
            // Hidden right away so the load tasks only toggle show and hide on one reusable
            // dialog.
            progressDialog.hide();
        }

        if (activity instanceof FragmentInterface) {
            mCallback = (FragmentInterface) activity;
        } else {
            mCallback = new FragmentInterface() {
                @Override public void onThumbnailClicked(int number) {}
            };
        }
    }

    // Error handler
    private void SetupErrorHandler()
    {
        // The handler is installed first and then read back; the custom exception parser is
        // attached only if the installed default handler is an ExceptionReporter.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(mActivity, easyTracker));
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (uncaughtExceptionHandler instanceof  ExceptionReporter)
        {
            ExceptionReporter exceptionReporter = (ExceptionReporter) uncaughtExceptionHandler;
            exceptionReporter.setExceptionParser(new MyExceptionParser(""));
        }
    }

    /**
     * A null path loads nothing, leaving the view as it is.
     */
    public void Init(String inputPath, int mQuality, int mResolution)
    {
        if (inputPath != null) {
            LoadInputStream(inputPath, mQuality, mResolution);
        }
    }

    /**
     * getString needs an attached fragment; the task checks the file extension itself before
     * loading.
     */
    public void LoadImage(File filePath, int mQuality, int mResolution, Bitmap.CompressFormat format, boolean withAd)
    {
        new LoadImageDialog(getString(R.string.load_dialog), filePath, mQuality, mResolution, format, withAd).execute();
    }

    public void LoadInputStream(String filePath, int mQuality, int mResolution)
    {
        new LoadUrlDialog(getString(R.string.load_dialog), filePath, mQuality, mResolution).execute();
    }

    public void LoadImageFromUri(File _filePath, Context context, String path, int mQuality, int mResolution)
    {
        new LoadImageFromUriDialog(getString(R.string.load_online_dialog), context, path, _filePath, mQuality, mResolution).execute();
    }

    public void RotateImage(File _filePath, int degrees, int mQuality, int mResolution, Bitmap.CompressFormat format)
    {
        iv.RotateImageDialog(_filePath, degrees, mQuality, mResolution, format);
    }

    public void SetEffectType(GlitchEnums.GlitchEffect effect)
    {
        iv.SetGlitchEffect(effect);
    }

    /**
     * The seek bar container is looked up in the activity's view hierarchy, not in the fragment's
     * inflated view.
     */
    public void VHSBarVisible(boolean visible)
    {
      iv.SetVHSEffect(visible);

        LinearLayout vhsSeekbar = (LinearLayout)mActivity.findViewById(R.id.layoutVHSSeekbar);

        if (visible)
            vhsSeekbar.setVisibility(View.VISIBLE);
        else
            vhsSeekbar.setVisibility(View.GONE);
    }

    public void AnaglyphBarVisible(boolean visibility)
    {
        iv.SetAnaglyphEffect(visibility);

        LinearLayout anagliphSeekBar = (LinearLayout)mActivity.findViewById(R.id.layoutAnaglyphSeekbar);

        if (visibility)
            anagliphSeekBar.setVisibility(View.VISIBLE);
        else
            anagliphSeekBar.setVisibility(View.GONE);
    }

    public void TriangleBarVisible(boolean visibility)
    {
        iv.SetTriangleEffect(visibility);

        LinearLayout triangleSeekBar = (LinearLayout)mActivity.findViewById(R.id.layoutTriangleSeekbar);

        if (visibility)
            triangleSeekBar.setVisibility(View.VISIBLE);
        else
            triangleSeekBar.setVisibility(View.GONE);
    }

    /**
     * Each frame gets a random color; nextInt(255) gives 0 to 254 for each channel.
     */
    @Override
    public void onChangeText(String frame, int size) {

        txtAnimation.setTextSize(size);
        txtAnimation.setText(frame);
        txtAnimation.setTextColor(Color.rgb(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255)));
    }

    /**
     * onPreExecute runs on the UI thread and checks the extension, doInBackground decodes into the
     * view off the UI thread, and onPostExecute saves the preview slot and hides the dialog.
     */
    private class LoadImageDialog extends AsyncTask<Void, Integer, Void>
    {
        final String _message;
        final File _filePath;
        final int _quality;
        final int _resolution;
        final Bitmap.CompressFormat _format;
        final Boolean _withAd;

        public LoadImageDialog(String message, File filePath, int quality, int resolution, Bitmap.CompressFormat format, Boolean withAd)
        {
            this._message = message;
            this._filePath = filePath;
            this._quality = quality;
            this._resolution = resolution;
            this._format = format;
            this._withAd = withAd;
        }

        protected void onPreExecute()
        {
            if (IsImage(_filePath))
            {
                try {
                    // The ad request and the dialog share one try, so a failure in either is
                    // reported to the tracker instead of stopping the load.
                    if (_withAd) ShowInterstitial();
                    progressDialog.setMessage(_message);
                    progressDialog.show();
                }
                catch (Exception e)
                {
                    easyTracker.send(MapBuilder.createException(
                            new MyExceptionParser("ShowInterstitial").getDescription(Thread.currentThread().getName(), e),false).build());
                }
            }
            else
            {
                dialog.ShowAlertDialog(getResources().getString(R.string.alert_invalid_format), getResources().getString(R.string.alert_only_images), R.drawable.ic_action_warning);
                // A task cancelled here gets onCancelled in place of onPostExecute, so no preview
                // copy is made and the dialog is never shown.
                cancel(true);
            }
        }
        protected void onPostExecute(Void Void)
        {
            // With preview set, the loaded file is copied into that slot. For example,
            // cache/tmpImage.jpg with preview 2 becomes cache/preview2.jpg, the name
            // PreviewClickListener and deletePreviewImage use. A path without tmpImage is copied
            // onto itself.
            if (preview ==1 || preview ==2 || preview == 3) {
                try {
                    File imgPreview = new File(_filePath.getAbsolutePath().replace("tmpImage","preview" + preview));
                    utils.CopyFile(_filePath, imgPreview);

                    // extractThumbnail scales and center-crops the decoded file to 80 by 80 pixels
                    // for the slot background.
                    thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(_filePath.getAbsolutePath()), 80, 80);
                    setPreviewImage(preview, new BitmapDrawable(getResources(), thumbImage));
                } catch (IOException e) {
                    easyTracker.send(MapBuilder.createException(
                            new MyExceptionParser("Animation Tumbnails").getDescription(Thread.currentThread().getName(), e),false).build());
                }
            }
            // hide, not dismiss, keeps the shared dialog usable for the next task.
            if (progressDialog != null && progressDialog.isShowing()) {
                try
                {
                    progressDialog.hide();
                }
                catch (Exception e)
                {
                    easyTracker.send(MapBuilder.createException(
                            new MyExceptionParser("ShowInterstitial").getDescription(Thread.currentThread().getName(), e),false).build());
                    e.printStackTrace();
                }
            }
        }
        /**
         * Any exception from LoadSingle is reported with the path, quality and resolution, and the
         * task still ends normally so the dialog gets hidden.
         */
        protected Void doInBackground(Void... unused) {
            try {
                iv.LoadSingle(_filePath, _quality, _resolution, _format);
            } catch (Exception e) {
                easyTracker.send(MapBuilder.createException(
                        new MyExceptionParser(_filePath.getAbsolutePath() + " Quality: " + _quality + " Resolution: " + _resolution).getDescription(Thread.currentThread().getName(), e),false).build());
            }
            return null;
        }
    }

    /**
     * Unlike the other tasks, this one skips the extension check, always writes to the shared
     * tmpImage.jpg, loads it as JPEG and asks for an ad after finishing.
     */
    private class LoadUrlDialog extends AsyncTask<Void, Integer, Void>
    {
        final String _message;
        final String _url;
        final int _quality;
        final int _resolution;

        public LoadUrlDialog(String message, String url, int quality, int resolution)
        {
            this._message = message;
            this._url = url;
            this._quality = quality;
            this._resolution = resolution;
        }

        protected void onPreExecute()
        {
            progressDialog.setMessage(_message);
            progressDialog.show();
        }

        protected void onPostExecute(Void Void)
        {
            if (progressDialog != null && progressDialog.isShowing()) {
                try
                {
                    progressDialog.hide();
                }
                catch (IllegalArgumentException e)
                {
                    //do nothing
                }
            }
            ShowInterstitial();
        }
        protected Void doInBackground(Void... unused)
        {
            // Download and load both run on the background thread, and each download overwrites
            // the previous tmpImage.jpg.
            utils.downloadFile(mActivity, _url, filePath);
            iv.LoadSingle(filePath, _quality, _resolution, Bitmap.CompressFormat.JPEG);

            return null;
        }
    }
    /**
     * Copies an image from a content URI into _filePath and loads it. The extension check applies
     * to the target file name, not to the URI.
     */
    private class LoadImageFromUriDialog extends AsyncTask<Void, Integer, Void>
    {
        final String _message;
        final Context _context;
        final String _url;
        final File _filePath;
        final int _quality;
        final int _resolution;

        public LoadImageFromUriDialog(String message, Context context, String url, File filePath, int quality, int resolution)
        {
            this._message = message;
            this._filePath = filePath;
            this._quality = quality;
            this._resolution = resolution;
            this._context = context;
            this._url = url;
        }

        protected void onPreExecute()
        {
            if (IsImage(_filePath))
            {
                // Only shows an ad that is already loaded; it does not request one.
                DisplayInterstitial();

                progressDialog.setMessage(_message);
                progressDialog.show();
            }
            else
            {
                dialog.ShowAlertDialog(getResources().getString(R.string.alert_invalid_format), getResources().getString(R.string.alert_only_images), R.drawable.ic_action_warning);
                cancel(true);
            }
        }
        protected void onPostExecute(Void Void) {
            if (progressDialog != null && progressDialog.isShowing()) {

                try
                {
                    progressDialog.hide();
                }
                catch (IllegalArgumentException e)
                {
                    //do nothing
                }
            }
        }
        @Override
        protected Void doInBackground(Void... unused) {

            InputStream is = null;

            // If the URI cannot be opened the failure is reported, is stays null and the task
            // returns without loading anything.
            try {
                is = _context.getContentResolver().openInputStream(Uri.parse(_url));
            } catch (FileNotFoundException e) {
                easyTracker.send(MapBuilder.createException(
                        new MyExceptionParser("").getDescription(Thread.currentThread().getName(), e),false).build());
            }

            if (is != null) {

                BitmapFactory.Options opt = new BitmapFactory.Options();
                // inMutable asks the decoder for a bitmap that can be edited in place.
                opt.inMutable = true;

                Bitmap decodedBmp = BitmapFactory.decodeStream(is, null, opt);
                try { is.close(); } catch (IOException e) { /* the picture is already decoded */ }

                try {
                    // The decoded bitmap is saved to _filePath first, so the view always loads
                    // from a file as JPEG, like the other tasks.
                    utils.Save(mActivity, decodedBmp, _filePath, false);

                    iv.LoadSingle(_filePath, _quality, _resolution, Bitmap.CompressFormat.JPEG);

                } catch (IOException e) {
                    easyTracker.send(MapBuilder.createException(
                            new MyExceptionParser(_filePath.getAbsolutePath() + " Quality: " + _quality + " Resolution: " + _resolution).getDescription(Thread.currentThread().getName(), e),false).build());
                }
            }

            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A case-sensitive suffix check on the path: photo.jpg passes, while photo.JPG and photo.webp
     * do not.
     */
    private boolean IsImage (File f)
    {
        boolean isImage = false;
        String path = f.getPath();

        if (path.endsWith(".jpg") || path.endsWith(".jpeg") ||
                path.endsWith(".png") || path.endsWith(".bmp") || path.endsWith(".gif"))
            isImage = true;

        return isImage;
    }

    /**
     * Sends the current anaglyph level together with the chosen color and the white and random
     * flags.
     */
    public void SetAnaglyphColor(int color, boolean use_white, boolean use_random)
    {
        iv.UpdateAnaglyph(anaglyphSeekBar.getProgress(), color, use_white,use_random);
    }

    /**
     * A slot counts as empty when its view has no background. An empty slot records itself in
     * preview and asks the host for an image; a filled slot reloads its cached file.
     */
    private class PreviewClickListener implements View.OnClickListener {
        final int _prev;

        public PreviewClickListener(int prev) {
            this._prev = prev;
        }

        @Override
        public void onClick(View view) {

            if (view.getBackground() == null) {
                preview = _prev;
                mCallback.onThumbnailClicked(_prev);

            } else {

                preview = 0;

                SharedPreferences sharedPref = mActivity.getPreferences(Context.MODE_PRIVATE);
                // The saved effect name is turned back into the enum with valueOf and defaults to
                // NONE.
                GlitchEnums.GlitchEffect mEffect1 = GlitchEnums.GlitchEffect.valueOf(sharedPref.getString(getResources().getString(R.string.pref_effect1), "NONE"));

                Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
                // The WEBP effect keeps WEBP output; every other effect reloads as JPEG.
                if (mEffect1.equals(GlitchEnums.GlitchEffect.WEBP)) {
                    mOutputFormat = Bitmap.CompressFormat.WEBP;
                }

                File imgPreview = new File(((GlitchApp) mActivity.getApplication()).GetAppCacheDir(), "preview" + _prev + ".jpg");
                // Reloads at quality 90 and the mid resolution, with no ad, and preview is already
                // 0 so no slot copy is made.
                LoadImage(imgPreview, 90, getResources().getInteger(R.integer.resolution_mid), mOutputFormat, false);
            }
        }
    }

    /**
     * Asks for confirmation before emptying a slot. Returning true consumes the long press, so the
     * click listener does not also fire.
     */
    private class PreviewLongClickListener implements View.OnLongClickListener {
        final int _prev;

        public PreviewLongClickListener(int prev) {
            this._prev = prev;
        }

        @Override
        public boolean onLongClick(View view) {

            AlertDialog.Builder popDialog = new AlertDialog.Builder(mActivity);

            popDialog.setMessage("Delete Image " + _prev + "?")
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                          deletePreviewImage(_prev);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            popDialog.create();
            popDialog.show();

            return true;
        }

    }

    /**
     * Sets the slot's background, and a null drawable empties it for PreviewClickListener. Numbers
     * outside 1 to 3 only change preview.
     */
    private void setPreviewImage(int prev, Drawable image) {

        preview = prev;

        switch (prev) {
            case 1:
                previewImage1.setBackgroundDrawable(image);
                break;
            case 2:
                previewImage2.setBackgroundDrawable(image);
                break;
            case 3:
                previewImage3.setBackgroundDrawable(image);
                break;
        }
    }

    /**
     * Removes the slot's cache file if present and clears its thumbnail; setPreviewImage then sets
     * preview back to this slot.
     */
    private void deletePreviewImage(int prev) {
        preview = 0;

        File filePath = new File(((GlitchApp) mActivity.getApplication()).GetAppCacheDir(), "preview" + prev + ".jpg");

        if (filePath.exists())
            filePath.delete();

        setPreviewImage(prev, null);
    }

    /**
     * Turns GIF mode on the view on or off and shows or hides the animation preview to match.
     */
    public void SetGif(boolean enable)
    {
        iv.SetGif(enable);
        animationLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
