/*
 * Hosts the glitch editor's image canvas and its control panels, and passes most calls straight
 * through to an ExtendedImageView. The a(Context) method stores the context and activity that the
 * Settings calls and the panel lookups depend on. The a(LayoutInflater, ...) method then inflates
 * the layout, keeps the seek bars, radio buttons and text widgets in fields, and connects them to
 * one shared seekBarListener and a ZalgoTextWatcher. Dragging a bar pushes values into the image
 * view as it moves, and releasing it saves them through Settings. CbListener saves check states
 * and loads stored amounts back into the shared vhsSeekBar, so it needs both of those methods to
 * have run first.
 */
package com.ixtelio.ImageGlitcher.Fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.ixtelio.imageGlitcher.R;
import com.ixtelio.ImageGlitcher.library.Constants.EffectType;
import com.ixtelio.ImageGlitcher.library.Constants.NoiseType;
import com.ixtelio.ImageGlitcher.library.Effect;
import com.ixtelio.ImageGlitcher.library.Settings;
import com.ixtelio.ImageGlitcher.model.ImageData;
import com.ixtelio.ImageGlitcher.widget.CrashHandler;
import com.ixtelio.ImageGlitcher.widget.DraggableTextView;
import com.ixtelio.ImageGlitcher.widget.ExtendedImageView;
import com.ixtelio.ImageGlitcher.widget.LoadingDialog;

import java.io.File;
import java.util.List;

public class ImageViewFragment extends android.support.v4.b.m {

    /**
     * Created once in a(Context) as a hidden LoadingDialog, and dismissed in q().
     */
    private ProgressDialog progressDialog;
    private ExtendedImageView imageView;
    /**
     * Set in a(Context); every Settings read and write in this class goes through it, including
     * the one inside a(LayoutInflater, ...).
     */
    private Context context;
    /**
     * vhsSeekBar is shared by four modes (noise, CRT, scan, VHS), and the checked radio button
     * decides which amount it drives.
     */
    private SeekBar vhsSeekBar, pixelSizeSeekBar, triangleSeekBar, ghostSeekBar, gateSeekBar, glitchTextSeekBar;
    /**
     * These are the same widgets whose ids CbListener switches on; here they are only queried with
     * isChecked.
     */
    private RadioButton noiseRadio, crtRadio, scanRadio, vhsRadio;
    /**
     * The set*Visible methods find their panels through the activity's view hierarchy, not the
     * fragment's own root view.
     */
    private Activity activity;
    public DraggableTextView zalgoTextView;
    private EditText zalgoTextBox;
    private LinearLayout textViewLayout;

    /**
     * setDefaultUncaughtExceptionHandler replaces the handler for every thread in the process that
     * has none of its own, not just this fragment's. It reads the activity field, so it must run
     * after a(Context) has set that field.
     */
    private void setupExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(activity));
    }

    // Persists the check state, updates the view and the parameter of the last applied effect
    public void CbListener(int id, boolean isChecked) {

        // The state is saved before the switch, so it is stored even for ids that no case below
        // handles.
        Settings.setChecked(context,id, isChecked);
        List<Effect> list = imageView.getEffectList();
        // The last effect stays null when the list is empty. Only the mirror, stroke and ghost
        // cases use it, and only when its type matches, so a toggle edits the effect already on
        // the stack instead of adding a new one.
        Effect lastEffect = null;
        if(list.size() != 0) {
            lastEffect = list.get(list.size() - 1);
        }
        switch(id) {
            // Noise and CRT both read getNoiseAmount, so they share one stored amount. For
            // example, a stored 40 gives setNoise(CRT, 40) and moves the bar to 40. A setProgress
            // from code reports fromUser as false, so seekBarListener does not send the value
            // back.
            case R.id.cbNoise:
                if (isChecked) {
                    int noiseAmount = Settings.getNoiseAmount(context);
                    imageView.setNoise(NoiseType.RANDOM, noiseAmount);
                    vhsSeekBar.setProgress(noiseAmount);
                }
                break;
            case R.id.cbCrt:
                if (isChecked) {
                    int crtAmount = Settings.getNoiseAmount(context);
                    imageView.setNoise(NoiseType.CRT, crtAmount);
                    vhsSeekBar.setProgress(crtAmount);
                }
                break;
            case R.id.cbSCAN:
                // The id is passed whether the box was checked or unchecked; only the bar reload
                // depends on isChecked.
                imageView.setScanType(id);
                if (isChecked) {
                    vhsSeekBar.setProgress(Settings.getScanAmount(context));
                }
                break;
            case R.id.cbVHS:
                imageView.setScanType(id);
                if (isChecked) {
                    vhsSeekBar.setProgress(Settings.getScanAmount(context));
                }
                break;
            case R.id.cbMirror:
                imageView.setMirror(isChecked);
                if(lastEffect != null && lastEffect.getType().equals(EffectType.ANAGLYPH)) {
                    lastEffect.setValue(isChecked);
                }
                break;
            case R.id.cbStroke:
                imageView.setDelaunayStroke(isChecked);
                if(lastEffect != null && lastEffect.getType().equals(EffectType.DELAUNAY)) {
                    lastEffect.setValue(isChecked);
                }
                break;

            // The three color options share one branch, and the id itself is the value given to
            // the view and stored in a matching GHOST effect.
            case R.id.cbRGB: case R.id.cbCMYK: case R.id.cbBLACK:
                imageView.setGhostColor(id);
                if(lastEffect != null && lastEffect.getType().equals(EffectType.GHOST)) {
                    lastEffect.setValue(id);
                }
                break;
            // These three toggles only update the view and leave the effect list alone.
            case R.id.cbDate:
                imageView.setDate(isChecked);
                break;
            case R.id.cbPixelStroke:
                imageView.setPixelStroke(isChecked);
                break;
            case R.id.cbScannerMode:
                imageView.setScannerMode(isChecked);
                break;

        }



    }


    public List<Effect> getEffectList() {
        return imageView.getEffectList();
    }

    // Fades the panel background from green to black when it is not yet visible
    private void flashBackground(LinearLayout layout) {
        if(layout.getVisibility() != View.VISIBLE) {
            // ArgbEvaluator blends each color channel separately, from opaque green to opaque
            // black, through the layout's setBackgroundColor. Callers run this before changing
            // visibility, so a hidden panel that is being shown flashes, and a panel that is
            // already visible does not.
            ObjectAnimator colorFade = ObjectAnimator.ofObject(layout, "backgroundColor", new ArgbEvaluator(), 0xff00ff00, 0xff000000);
            colorFade.setDuration(1000);
            colorFade.start();
        }
    }

    public boolean isBusy() {
        return imageView.isBusy();
    }

    public int getLevel() {
        return imageView.getLevel();
    }
    public int getSpread() {
        return imageView.getSpread();
    }
    public boolean isActive() {
        return imageView.isActive();
    }
    public int getOffset() {
        return imageView.getOffset();
    }

    public NoiseType getNoiseType() {
        return imageView.getNoiseType();
    }

    public ImageData getImageData() {
        // Reads the view's imageData field directly rather than through a getter.
        return imageView.imageData;
    }

    public Effect getCurrentEffect() {
        return imageView.getCurrentEffect();
    }

    public void exportImage(Bitmap bitmapTobeSaved, int exportQuality, Bitmap.CompressFormat exportType) {
        imageView.exportImage(bitmapTobeSaved, exportQuality, exportType);
    }

    public Bitmap renderBitmap(boolean setEffects) {
        return imageView.renderBitmap(setEffects);
    }


    public void loadImage(String fileName) {
        imageView.loadImage(fileName);
    }

    public void refreshZalgoText() {
        // Setting the same text again fires ZalgoTextWatcher.afterTextChanged, which re-renders
        // the current text with the current intensity and color.
        zalgoTextBox.setText(zalgoTextBox.getText());
    }



    public ExtendedImageView getImageView() {
        return imageView;
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void loadBitmap(Bitmap bitmap) {
        imageView.loadBitmap(bitmap);
    }

    public void resetImage() {
        imageView.resetImage();
    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags are handled, which stops the setProgress calls in CbListener from
            // feeding back into the view.
            if (fromUser) {

                // Bars are told apart by id, so each needs a distinct id in the layout.
                if ((seekBar.getId() == pixelSizeSeekBar.getId())) {
                    imageView.setPixelSize(seekBar.getProgress());
                } else if ((seekBar.getId() == triangleSeekBar.getId())) {
                    // The triangle, ghost and gate bars all use setIntensity during a drag and
                    // applyIntensity on release.
                    imageView.setIntensity(progress);
                } else if ((seekBar.getId() == ghostSeekBar.getId())) {
                    imageView.setIntensity(progress);
                } else if ((seekBar.getId() == glitchTextSeekBar.getId())) {
                    imageView.setZalgoIntensity(progress);
                    refreshZalgoText();
                }  else if ((seekBar.getId() == vhsSeekBar.getId())) {
                    // If no radio button is checked, moving this bar changes nothing.
                    if (noiseRadio.isChecked()) {
                        imageView.setNoiseAmount(progress);
                    } else if(scanRadio.isChecked()) {
                        imageView.setScanAmount(progress);
                    } else if(crtRadio.isChecked()) {
                        imageView.setCrtAmount(progress);
                    } else if(vhsRadio.isChecked()) {
                        imageView.setVhsAmount(progress);
                    }
                } else if ((seekBar.getId() == gateSeekBar.getId())) {
                    imageView.setIntensity(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (k()) {
                // On release, the final position is handed to applyIntensity after the
                // setIntensity calls made during the drag.
                if ((seekBar.getId() == (triangleSeekBar.getId())))  {
                    imageView.applyIntensity(seekBar.getProgress());
                } else if ((seekBar.getId() == (ghostSeekBar.getId())))  {
                    imageView.applyIntensity(seekBar.getProgress());
                } else if ((seekBar.getId() == (gateSeekBar.getId())))  {
                    imageView.applyIntensity(seekBar.getProgress());
                } else if (seekBar.getId() != vhsSeekBar.getId()) {
                    // The pixel-size and glitch-text bars store nothing on release.
                } else if (noiseRadio.isChecked()) {
                    // Noise and CRT save to the same noise amount that CbListener reads back for
                    // both modes.
                    Settings.setNoiseAmount(context, seekBar.getProgress());
                } else if (crtRadio.isChecked()) {
                    Settings.setNoiseAmount(context, seekBar.getProgress());
                } else if (scanRadio.isChecked() || vhsRadio.isChecked()) {
                   // VHS shares the stored scan amount (see CbListener).
                   Settings.setScanAmount(context, seekBar.getProgress());
                }
            }
        }
    };

    @Override
    public View a(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.d("ImageViewFragment", "onCreateView");

        // attachToRoot is false because the inflated root is returned to the caller instead of
        // being added here.
        View rootView = inflater.inflate(R.layout.fragment_imageview, container, false);
        imageView = (ExtendedImageView)rootView.findViewById(R.id.extendedImageView);
        // Every newly built view starts on the GLITCH effect type.
        imageView.setEffectType(EffectType.GLITCH);

        textViewLayout =  (LinearLayout)rootView.findViewById(R.id.textViewLayout);

        vhsSeekBar = (SeekBar) rootView.findViewById(R.id.vhsSeekbar);
        vhsSeekBar.setOnSeekBarChangeListener(seekBarListener);

        pixelSizeSeekBar = (SeekBar) rootView.findViewById(R.id.sbPixelSize);
        pixelSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        triangleSeekBar = (SeekBar) rootView.findViewById(R.id.triangleSeekbar);
        triangleSeekBar.setOnSeekBarChangeListener(seekBarListener);

        ghostSeekBar = (SeekBar) rootView.findViewById(R.id.ghostSeekbar);
        ghostSeekBar.setOnSeekBarChangeListener(seekBarListener);

        gateSeekBar = (SeekBar) rootView.findViewById(R.id.gateSeekbar);
        gateSeekBar.setOnSeekBarChangeListener(seekBarListener);

        noiseRadio = (RadioButton) rootView.findViewById(R.id.cbNoise);
        crtRadio = (RadioButton) rootView.findViewById(R.id.cbCrt);
        scanRadio = (RadioButton) rootView.findViewById(R.id.cbSCAN);
        vhsRadio = (RadioButton) rootView.findViewById(R.id.cbVHS);

        // Each time the view is built, the stored ghost color is reset to RGB, so an earlier
        // choice is not carried over.
        Settings.setGhostColor(context, R.id.cbRGB);

        CheckBox cb = (CheckBox)rootView.findViewById(R.id.cbStroke);


        // The stroke box is restored from Settings, unlike the ghost color above.
        boolean isChecked = Settings.isDelaunayStroke(context);

        cb.setChecked(isChecked);

        zalgoTextBox = (EditText) rootView.findViewById(R.id.textBoxZalgo);
        glitchTextSeekBar = (SeekBar) rootView.findViewById(R.id.seekGlitchText);
        glitchTextSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // One watcher serves the text box for the life of this view; it renders only while zalgo
        // is enabled.
        zalgoTextBox.addTextChangedListener(new ImageViewFragment.ZalgoTextWatcher());

        zalgoTextView = (DraggableTextView) rootView.findViewById(R.id.textViewZalgo);

        return rootView;
    }

    /**
     * Converts each edit of the text box into zalgo text and shows it in the draggable text view.
     */
    private class ZalgoTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable editable) {
            // While zalgo is disabled, edits are ignored; setZalgoVisible(true) later calls
            // refreshZalgoText so that earlier input is still rendered.
            if(imageView.isZalgoEnabled()) {

                String zalgoTextParsed = imageView.toZalgoText(editable);
                int color = Settings.getTextColor(context);
                // Size and color are set again on every edit, so a color saved in Settings shows
                // up on the next change.
                zalgoTextView.setTextSize(100f);
                zalgoTextView.setText(zalgoTextParsed);
                zalgoTextView.setTextColor(color);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        public void onTextChanged(CharSequence s, int start, int before, int count) { }
    }

    public void setChannelOffsets(float r, float g, float b) {
        imageView.setChannelOffsets(r, g, b);
    }

    public void setAmount(int amount) {
        imageView.setAmount(amount);
    }

    public void saveImage(int exportQuality, Bitmap.CompressFormat exportType) {
        imageView.saveImage(exportQuality, exportType);
    }



    public void setAnaglyphVisible(boolean visible) {
        // Each set*Visible method follows the same steps: look up the panel, flash it if it is
        // hidden, then set it to VISIBLE or GONE.
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutAnaglyphSeekbar);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    public void setTriangleVisible(boolean visible) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutTriangleSeekbar);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    public void setGhostVisible(boolean visible) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutGhostSeekbar);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    public void setGateVisible(boolean visible) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutGateSeekbar);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    public void setDelaunayVisible(boolean visible) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutDelaunay);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    public void setPixelsVisible(boolean visible) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutPixels);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }


    public void setScannerVisible(boolean visible) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutScanner);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    public void setZalgoVisible(boolean visible) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutZalgo);
        // The text view is looked up through the activity here, although a(LayoutInflater, ...)
        // also stores it in zalgoTextView.
        DraggableTextView textViewZalgo = (DraggableTextView) activity.findViewById(R.id.textViewZalgo);
        // Zalgo must be enabled in the view before refreshZalgoText runs; otherwise the watcher
        // would skip rendering when the panel is turned on.
        imageView.setZalgoEnabled(visible);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
        textViewZalgo.setEnabled(visible);
        refreshZalgoText();
    }


    public void setVhsVisible(boolean visible) {
        // Unlike most of the other panels, this one also switches the effect itself in the view,
        // not just the panel's visibility.
        imageView.setVhsEnabled(visible);

        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutVHSSeekbar);
        flashBackground(layout);
        layout.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // Stored for the Settings calls in the other methods, which assume this ran first.
        this.context = context;

        // A dialog is created only for an Activity context, and the null check keeps repeated
        // calls from creating a second one.
        if (context instanceof Activity){
            activity =(Activity) context;
            if(progressDialog == null) {
                progressDialog = new LoadingDialog(activity, "");
                // Hidden straight away so that creating it shows nothing.
                progressDialog.hide();
            }
        }
    }

    public void exportToFile(File fileToBeSaved, int exportQuality, Bitmap.CompressFormat exportType) {
        imageView.exportToFile(fileToBeSaved, exportQuality, exportType, false);
    }


    public void setEffectType(EffectType effect) {
        imageView.setEffectType(effect);
    }

    public void setEffectEnabled(int id, boolean isEnabled) {
        imageView.setEffectEnabled(id, isEnabled);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The crash handler is installed here, after a(Context) has set the activity that it is
        // given.
        setupExceptionHandler();
    }

    public void setGif(boolean isEnabled) {
        imageView.setGif(isEnabled);
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void o() {
        super.o();
    }

    @Override
    public void p() {
        super.p();
    }

    public void setAnimated(boolean isEnabled) {
        imageView.setAnimated(isEnabled);
    }

    @Override
    public void q() {
        // The dialog is dismissed before the superclass call.
        progressDialog.dismiss();
        super.q();
    }
}
