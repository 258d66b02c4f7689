/*
 * Hosts the glitch editor: it loads a picture from the launch intent, camera, gallery or a video
 * frame into the activity-scoped EffectViewModel at preview size, turns drawer taps into model
 * flags, and exports by decoding the picture again at the chosen resolution. Intents started
 * through launch all return through one content launcher, and pendingRequest tells
 * onActivityResult which request the result belongs to. Video work copies the clip into the cache
 * and runs ffmpeg, either to extract the first frame into tmpFilePath, which then becomes the
 * picture, or to grab numbered frames for the preview screen. Long jobs set the model's showDialog
 * flag before they start, and the flag's observer shows or hides the progress dialog. onCreate
 * must have set model, ndf and tmpFilePath before any other method here runs.
 */
package com.ixtelio.imageGlitcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.AccountPicker;
import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.ixtelio.imageGlitcher.datamosh.DatamoshFragment;
import com.ixtelio.imageGlitcher.drawer.MenuGlitchItem;
import com.ixtelio.imageGlitcher.drawer.NavigationDrawerFragment;
import com.ixtelio.imageGlitcher.effects.EffectViewModel;
import com.ixtelio.imageGlitcher.ffmpeg.FFmpegExecutor;
import com.ixtelio.imageGlitcher.interfaces.ApplicationContextInterface;
import com.ixtelio.imageGlitcher.interfaces.FFMpegCallback;
import com.ixtelio.imageGlitcher.interfaces.PopupInterface;
import com.ixtelio.imageGlitcher.library.AnimationUtilities;
import com.ixtelio.imageGlitcher.library.Enums.AnimationStep;
import com.ixtelio.imageGlitcher.library.Enums.GlitchEffect;
import com.ixtelio.imageGlitcher.library.MyDialog;
import com.ixtelio.imageGlitcher.library.SaveLibrary;
import com.ixtelio.imageGlitcher.library.SharedPrefHelper;
import com.ixtelio.imageGlitcher.library.Utilities;
import com.ixtelio.imageGlitcher.preview.PreviewFragment;
import com.ixtelio.imageGlitcher.widget.MyProgressDialog;
import com.ixtelio.imageGlitcher.widget.ResolutionDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dagger.hilt.android.AndroidEntryPoint;
import javax.inject.Inject;
import kotlin.Pair;
import timber.log.Timber;

@AndroidEntryPoint(BaseActivity.class)
public class MainActivity extends Hilt_MainActivity
									implements NavigationDrawerFragment.DrawerCallbacks,
										ColorPickerDialogListener, FFMpegCallback, ApplicationContextInterface {

	private static final String TAG 			= "MainActivity";

	@Inject SaveLibrary saveLibrary;
	@Inject FFmpegExecutor ffmpeg;
	/**
	 * frames() refreshes this helper's file list before handing it out, so reach it through that
	 * method.
	 */
	@Inject AnimationUtilities cacheUtils;
	@Inject MyDialog dialog;

	/**
	 * Set up in onCreate from the layout; its adapter receives purchase, selection and mode
	 * changes.
	 */
	public NavigationDrawerFragment ndf;
	/**
	 * Obtained through ViewModelProvider on this activity, so the same instance survives
	 * configuration changes.
	 */
	EffectViewModel model;

	private Resources 				resources;
	private GlitchApp 				app;
	private String 					intentFormatType;

	/**
	 * Source that loadPreviewImage and exportImage decode. It starts as the temporary file and is
	 * replaced by an incoming stream, the camera's output row, a gallery pick or an extracted
	 * video frame.
	 */
	private Uri uriSelected;
	/**
	 * tmpVideoFilePath is set by extractFirstFrame, and grabVideoFrames reads it later.
	 */
	private File tmpFilePath, tmpVideoFilePath;
	ActionBar actionBar;
	private MyProgressDialog progressDialog;

	/**
	 * Size of the last preview decode, 800 by 800 until a picture loads; the export size is
	 * derived from this aspect.
	 */
	private int previewWidth = 800, previewHeight = 800;
	// The request the content launcher was last started for; its result arrives without it.
	private int pendingRequest;

	/**
	 * Request codes that are told apart only in onActivityResult, so each value needs only to be
	 * distinct.
	 */
	private static final int
			RESULT_LOAD_IMAGE       = 1889,
			RESULT_LOAD_VIDEO       = 1890,
			RESULT_VIDEO_CAPTURE    = 1999,
			BUY_PREMIUM 			= 10011,
			RESULT_PLAY_SERVICES 	= 9000,
			RESULT_CODE_EMAIL 		= 1892,
			CAMERA_REQUEST          = 1888;


	/**
	 * The authority string must match a FileProvider declared for the app; getUriForFile throws
	 * IllegalArgumentException when the file lies outside that provider's configured paths.
	 */
	private void shareFile(File file)
	{

		Uri uri = FileProvider.getUriForFile(this,
				"com.ixtelio.ImageGlitcher.fileprovider",
				file);

		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setType(intentFormatType);

		// The hashtag text goes with every share type except mp4 video.
		if (!intentFormatType.equals("video/mp4"))
			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.hashtag));

		startActivity(Intent.createChooser(share, getResources().getText(R.string.share_with)));
	}

	/**
	 * Loads the picture again at the chosen export resolution and hands it to the editor, which
	 * replays the recorded actions on it (SaveLibrary) and saves or shares the result.
	 */
	private void exportImage(final boolean share)
	{

		// Combines the stored resolution choice, RES_1 when none is stored, with the preview's
		// dimensions to get the export width and height.
		final Pair<Integer, Integer> exportSize = Utilities.INSTANCE.getResolutionSize(
				SharedPrefHelper.INSTANCE.getResolution(this, ResolutionDialog.RES_1),
				previewWidth,
				previewHeight);

		// Only a failed load hides the dialog again in this method.
		model.getShowDialog().setValue(true);

		// Both caches are off, so the image is decoded again at export size instead of reusing
		// the 800-pixel preview decode of the same uri.
		Glide.with(this)
				.asBitmap()
				.load(uriSelected)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.override(exportSize.getFirst(), exportSize.getSecond())
				.fitCenter()
				.into(new CustomTarget<Bitmap>() {
					// share is set before saveBmp, so observers of saveBmp read the matching flag
					// when they fire.
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						model.share = share;
						model.getSaveBmp().setValue(resource);
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						model.getShowDialog().setValue(false);
					}
				});
	}

	/**
	 * The premium SKU unlocks every effect; an effect SKU unlocks its effect.
	 */
	private void applyPurchase(String sku)
	{

		// Compared against the premium SKU string from resources; every other SKU is treated as a
		// single effect.
		if (sku.equals(resources.getString(R.string.SKU_PREMIUM))) {
			ndf.getAdapter().setPremium();
			// The resolution dialog offers the larger sizes to premium users.
			model.getPremium().setValue(true);
		} else
			ndf.getAdapter().setPurchased(sku);

		// Either kind of purchase changes the logo.
		if (actionBar != null)
			actionBar.setLogo(R.drawable.glitch_logo_small_gold);
	}

	/**
	 * Handles three kinds of launch intent. A typed launch is accepted only as SEND with an image
	 * type. An untyped intent with a stream is loaded directly.
	 */
	private void handleIncomingIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (type != null) {
			if (Intent.ACTION_SEND.equals(action) && type.startsWith("image/")) {
				uriSelected = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (uriSelected != null)
					loadPreviewImage();
			}
		} else if (intent.hasExtra(Intent.EXTRA_STREAM)) {
			// An untyped intent is accepted whatever its action, as long as it carries a stream.
			uriSelected = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (uriSelected != null)
				loadPreviewImage();
		}
	}

	/**
	 * Decodes uriSelected to fit inside 800 by 800, so a 4000x3000 photo becomes 800x600. Both
	 * caches are bypassed because the same uri is refilled: extractFirstFrame overwrites
	 * tmpFilePath, which is then loaded again through an unchanged file uri.
	 */
	private void loadPreviewImage(){
		Glide.with(this)
				.asBitmap()
				.load(uriSelected)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.override(800, 800)
				.fitCenter()
				.into(new CustomTarget<Bitmap>() {

			@Override
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

				// A new picture starts a new history of actions.
				model.clearGaList();
				model.getLowResBmp().setValue(bitmap);

				// These dimensions drive the aspect used by exportImage.
				previewWidth 	= bitmap.getWidth();
				previewHeight 	= bitmap.getHeight();
			}

			@Override
			public void onLoadCleared(@Nullable Drawable placeholder) {}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				// A failed load leaves the current picture and its history unchanged.
				Timber.w("Could not load %s", uriSelected);
			}
		});
	}

	/**
	 * The Zalgo button takes its starting colour from the Zalgo colour; any other button takes it
	 * from the anaglyph settings.
	 */
	public void PickColor(View view) {

		// The dialog id is the button's id, so onColorSelected knows which colour was picked.
		int currentColor = view.getId() == R.id.btnZalgoColor ? model.getZalgoColor().getValue()
				: model.getAnaglyph().getValue().getColor();

		ColorPickerDialog.newBuilder()
				.setShowAlphaSlider(false)
				.setDialogType(ColorPickerDialog.TYPE_CUSTOM)
				.setColor(currentColor)
				.setAllowPresets(false)
				.setDialogId(view.getId())
				.show(this);
	}

	@Override
	public void onColorSelected(int dialog, int color) {

		// Ids of other buttons are ignored.
		if (dialog == R.id.btnZalgoColor)
			model.updateColor(GlitchEffect.ZALGO.hashCode(), color);
		else if (dialog == R.id.btnAnaglyphColor)
			model.updateColor(GlitchEffect.ANAGLYPH.hashCode(), color);
	}

	@Override
	public void onDialogDismissed(int dialogId) {

	}

	/**
	 * The view is registered only while the menu opens, because openContextMenu needs a registered
	 * view; unregistering keeps a later long press from opening the menu.
	 */
	void showContextMenu(View view) {

		registerForContextMenu(view);
		openContextMenu(view);
		unregisterForContextMenu(view);
	}

	/**
	 * Clears model settings, recorded actions, drawer selection and undo history, then decodes the
	 * current source again. The reload is asynchronous and finishes after the dialog closes.
	 */
	public void resetToGlitch(AlertDialog dialog) {

		model.reset();
		model.clearGaList();
		ndf.clearSelection();
		Utilities.INSTANCE.clearHistory(this);
		loadPreviewImage();
		dialog.dismiss();
	}

	@Override
	public void onPremiumItemClicked(MenuGlitchItem glitchEffect) {

		Intent intent = new Intent(this, PurchaseActivity.class);
		intent.putExtra("extraGlitchEffect", glitchEffect);
		// The result comes back as BUY_PREMIUM and carries the bought SKU in "extraSku".
		launch(intent, BUY_PREMIUM);
	}

	/**
	 * A tap in the drawer selects or deselects an effect. VHS, Zalgo, GIF, Video and Datamosh are
	 * modes set beside the selected touch effect; GIF, Video and Datamosh discard stored frames.
	 */
	@Override
	public void onClickEffect(MenuGlitchItem effect, boolean selected) {

		// Logged before the switch, so deselections are logged too.
		app.logEvent("EFFECT", effect.effectId.toString());

		switch (effect.effectId) {
			case VHS:
				model.isVHS().setValue(selected);
				break;
			case ZALGO:
				model.isZalgo().setValue(selected);
				break;
			case GIF:
				// Stored frames are cleared so the new mode does not start with frames from the
				// previous one.
				frames().clearGIFCache();
				ndf.getAdapter().enableAnimationMode(selected);
				model.isAnimation().setValue(selected);
				break;
			case VIDEO:
				frames().clearGIFCache();
				ndf.getAdapter().enableVideoMode(selected);
				model.isVideo().setValue(selected);
				break;
			case DATAMOSH:
				frames().clearGIFCache();
				ndf.getAdapter().enableDatamoshMode(selected);
				model.isDatamosh().setValue(selected);
				break;
			// Every effect that is not one of these five modes becomes the single selected touch
			// effect; deselecting sets the how-to hint to NONE.
			default:
				model.getSelected().setValue(effect);
				model.getPrintHowTo().setValue(selected ? effect.effectId : GlitchEffect.NONE);
		}
	}

	/**
	 * Opens the datamosh editor on the picked video; it converts the video to AVI itself.
	 */
	public void importVideo(Uri uriVideo) {

		showFragment(DatamoshFragment.newInstance(uriVideo));
	}

	/**
	 * Copies the clip into the cache, then has ffmpeg write one MJPEG frame to tmpFilePath. The
	 * scale keeps the aspect: wider than 4:3 gives width 800, so 1920x1080 becomes 800x450;
	 * otherwise height 800, so 1080x1920 becomes 450x800 and an exact 4:3 clip becomes about
	 * 1067x800.
	 */
	public void extractFirstFrame(Uri uriVideo) {

		tmpVideoFilePath = new File(getCacheDir(), "tmpVideo.avi");
		saveLibrary.copyFile(uriVideo, tmpVideoFilePath);

		String cmd[] = {
				"-i",
				tmpVideoFilePath.getAbsolutePath(),
				"-f",
				"mjpeg",
				"-vframes",
				"1",
				"-vf",
				"format=yuv420p, scale='if(gt(a,4/3),800,-1)':'if(gt(a,4/3),-1,800)'",
				"-ss",
				"0",
				tmpFilePath.getAbsolutePath()};

		model.getShowDialog().setValue(true);

		// ffmpeg has no -y flag here, so an existing output file would make it ask before
		// overwriting; the old frame is removed first.
		if (tmpFilePath.exists())
			tmpFilePath.delete();

		// The dialog closes on both outcomes, but only a successful extraction moves on to effect
		// selection.
		ffmpeg.execute(cmd, success -> { model.getShowDialog().setValue(false); if (success) selectVideoEffect(); return null; });
	}

	public void selectVideoEffect() {

		// The extracted frame becomes the picture, and the new step swaps the options menu to
		// video_grab through the observer set in onCreate.
		uriSelected = Uri.fromFile(tmpFilePath);
		loadPreviewImage();
		Toast.makeText(this, R.string.howToChooseEffectVideo, Toast.LENGTH_LONG).show();
		model.getAnimationStep().setValue(AnimationStep.CHOOSE_VIDEO_EFFECT);
	}

	/**
	 * Old frames are cleared first so frames from an earlier grab are never mixed in. The
	 * command decodes at most the first 20 seconds, ignores stream errors, and numbers frames
	 * gif_000.jpg, gif_001.jpg and so on, as the preview and AnimationUtilities count them.
	 */
	public void grabVideoFrames() {

		frames().clearGIFCache();
		// -start_number 0 with %03d names frames from gif_000.jpg upward, so 20 seconds of a 30
		// fps source gives gif_000.jpg through gif_599.jpg.
		String[] cmd = new String[] { "-err_detect", "ignore_err", "-i", tmpVideoFilePath.getAbsolutePath(), "-t", "00:00:20", "-start_number", "0", getCacheDir().getPath() + "/gif_%03d.jpg" };

		model.getShowDialog().setValue(true);
		// The preview screen opens whether or not ffmpeg succeeded.
		ffmpeg.execute(cmd, success -> { model.getShowDialog().setValue(false); showFragment(new PreviewFragment()); return null; });
	}

	// The cache is listed again each time, as frames come and go.
	private AnimationUtilities frames() {

		cacheUtils.setFiles(getCacheDir().listFiles());
		return cacheUtils;
	}

	/**
	 * Each screen goes on the back stack; onBackPressed and onOptionsItemSelected use the stack
	 * count to tell whether such a screen is showing.
	 */
	public void showFragment(Fragment fragment) {

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Back to a fresh editor after an export, with its dialog telling what was saved; the
	 * animation modes are reset.
	 */
	public void returnToEditor(String saved) {

		// Pops every entry, including the first, so the back stack count returns to zero.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Bundle arguments = new Bundle();
		// The message itself is the argument key and maps to true.
		arguments.putBoolean(saved, true);
		MainFragment editor = new MainFragment();
		editor.setArguments(arguments);
		// The new editor is not added to the back stack, so it becomes the base screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, editor).commit();

		model.clearGaList();
		ndf.getAdapter().deselectAll();
		// Passing false turns each mode off through the same path a drawer tap takes, which also
		// clears stored frames.
		onClickEffect(ndf.getAdapter().getItemByEffect(GlitchEffect.GIF), false);
		onClickEffect(ndf.getAdapter().getItemByEffect(GlitchEffect.VIDEO), false);
		onClickEffect(ndf.getAdapter().getItemByEffect(GlitchEffect.DATAMOSH), false);
	}

	@Override
	public void onUpdateFFMPEG(String message) {

		Timber.d("ffmpeg: %s", message);
	}

	@Override
	public void onShareFile(@NonNull File file) {

		// SaveLibrary renders on a background thread.
		runOnUiThread(() -> shareFile(file));
	}

	public void launch(Intent intent, int requestCode) {

		// The code is kept until the next launch, so a result is always matched to the most recent
		// launch.
		pendingRequest = requestCode;
		getContent().launch(intent);
	}

	@Override
	public void onActivityResult(@Nullable Intent data) {

		// The content launcher reports every result, a cancelled one with no data.
		onActivityResult(pendingRequest, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any result that matches no branch is ignored.
		if (requestCode == RESULT_PLAY_SERVICES && resultCode == Activity.RESULT_CANCELED) {

			Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
			finish();
		}
		// The camera writes into uriSelected and gives no data back.
		else if (requestCode == CAMERA_REQUEST) {

			loadPreviewImage();
		}
		else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {

			uriSelected = data.getData();
			loadPreviewImage();
		}
		else if (((requestCode == RESULT_LOAD_VIDEO || requestCode == RESULT_VIDEO_CAPTURE) && resultCode == Activity.RESULT_OK)) {

			// A null intent is already mapped to RESULT_CANCELED, so data is non-null here. Video
			// mode extracts a frame, datamosh mode opens the editor, and with neither mode on the
			// clip is ignored.
			if (model.isVideoMode())

				extractFirstFrame(data.getData());
			else if (model.isDatamoshMode())

				importVideo(data.getData());
		}
		else if (requestCode == BUY_PREMIUM && resultCode == Activity.RESULT_OK) {

			// Set by PurchaseActivity; a missing SKU applies nothing.
			String sku = data.getStringExtra("extraSku");
			if (sku != null)
				applyPurchase(sku);
		}
		else if (requestCode == RESULT_CODE_EMAIL && resultCode == Activity.RESULT_CANCELED) {

			Toast.makeText(this, "Email address needed for premium version.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Back first restores the picture of before the last action. When the history is empty, it
	 * reloads the preview and then either asks to close, when no action is recorded, or clears
	 * the recorded actions.
	 */
	@Override
	public void onBackPressed()
	{

		// The preview, animation and datamosh screens go back one step at a time.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			// Removes the top screen from the back stack.
			super.onBackPressed();
			return;
		}

		try
		{
			// Returns the picture from before the last recorded action, or null when the history
			// is empty.
			Bitmap prevBitmap = Utilities.INSTANCE.loadHistory(this);

			if (prevBitmap != null)
			{
				// The action is dropped together with its picture, so the action list and the undo
				// history stay in step.
				model.removeLastAction();
				model.getUndoBmp().setValue(prevBitmap);
			}
			else
			{
				// Glide finishes the reload later, so the check below still sees the actions
				// recorded before it.
				loadPreviewImage();

				if (model.gaList.isEmpty())
				{
					dialog.okDialog(getString(R.string.title_close_app), R.drawable.ic_logo, true, new PopupInterface() {
						@Override
						public void onOkButtonClickListener(@NonNull AlertDialog closeDialog) { finish(); }

						@Override
						public void onCancelButtonClickListener(@NonNull AlertDialog closeDialog) { closeDialog.dismiss(); }
					});
				}
				else
				{
					// The reload's callback clears the list again once the picture arrives.
					model.clearGaList();
				}
			}
		}
		catch (IOException io_e)
		{
			io_e.printStackTrace();
		}
	}

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
	public boolean onContextItemSelected(MenuItem item)
	{

		// The two picture sources ask for permissions here, while the video sources were already
		// covered when the video menu opened.
		int id = item.getItemId();
		if (id == R.id.image_from_camera) {

			hasPermissions(PERMISSIONS_LOAD_CAMERA, granted -> { if (granted) launchCamera(); else denied(); return null; });
			return true;
		} else if (id == R.id.image_from_gallery) {

			hasPermissions(PERMISSIONS_LOAD_GALLERY, granted -> { if (granted) pickImage(); else denied(); return null; });
			return true;
		} else if (id == R.id.video_from_camera) {

			launchVideoCamera();
			return true;
		} else if (id == R.id.video_from_gallery) {

			pickVideo();
			return true;
		}

		return super.onContextItemSelected(item);
	}

	private void denied() {

		// The same access message is shown for each permission that is denied.
		Snackbar.make(findViewById(R.id.fragment_container), resources.getString(R.string.access_write), Snackbar.LENGTH_LONG).show();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		resources 		= getResources();
		// Must be set before anything reads the model, including the observers below.
		model 			= new ViewModelProvider(this).get(EffectViewModel.class);

		// Lets AppCompat inflate vector drawables from resources on older platform versions.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The dialog is created hidden up front so message updates always have one to use.
        progressDialog = new MyProgressDialog(this, getString(R.string.save_dialog));

        app = (GlitchApp)getApplication();
        // The drawer fragment comes from the layout, and setUp needs the drawer layout to attach
        // to.
        ndf = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        ndf.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));

		// After recreation the fragment manager restores the editor on its own, so it is added
		// only the first time.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MainFragment()).commit();

		tmpFilePath = saveLibrary.getTmpFilePath();
		// Any load that runs before a pick reads the temporary file.
		uriSelected = Uri.fromFile(tmpFilePath);

		// Each step change rebuilds the options menu, and onCreateOptionsMenu picks the menu for
		// the step.
		model.getAnimationStep().observe(this, step -> invalidateOptionsMenu());
		model.getShowDialog().observe(this, show -> { if (show) progressDialog.show(); else progressDialog.dismiss(); });
		// Unlocks published through the model are applied the same way as a BUY_PREMIUM result.
		model.getUnlock().observe(this, this::applyPurchase);

		actionBar = getSupportActionBar();
		if (actionBar != null)
		{

			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setLogo(R.drawable.ic_launcher);
		}

		// Undo history left from before is cleared, so back never restores a picture that belongs
		// to another session.
		Utilities.INSTANCE.clearHistory(this);
		handleIncomingIntent();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{

		super.onCreateContextMenu(menu, view, menuInfo);

		// The load button gets the picture sources; every other view gets the video sources.
		getMenuInflater().inflate(view.getId() == R.id.action_load ?
								R.menu.camera : R.menu.video, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Any step not listed inflates no menu but still returns true.
		switch (model.getAnimationStep().getValue())
		{
			case NONE:

				getMenuInflater().inflate(R.menu.main, menu);
				break;
			case CREATE_ANIMATION:

				getMenuInflater().inflate(R.menu.animation_next, menu);
				break;
			case CREATE_VIDEO:

				getMenuInflater().inflate(R.menu.video_next, menu);
				break;
			case CHOOSE_VIDEO_EFFECT:

				getMenuInflater().inflate(R.menu.video_grab, menu);
				break;
		}

		return true;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Dismissed so the dialog does not outlive the activity window.
		if (progressDialog != null) {

			progressDialog.dismiss();
		}
	}

	/**
	 * A long back press wipes the recorded actions and the undo history together, then reloads
	 * the original preview. It is consumed only when there were actions to clear.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (!model.gaList.isEmpty()) {

				model.clearGaList();
				Utilities.INSTANCE.clearHistory(this);
				loadPreviewImage();

				return true;
			}
		}

		super.onKeyLongPress(keyCode, event);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {

		int id = menu.getItemId();

		app.logEvent("MENU_SELECTED", String.valueOf(menu.getTitle()));

		// The preview, animation and datamosh screens answer their own menus.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			return super.onOptionsItemSelected(menu);

		if (id == R.id.action_load) {

			// No permission is asked here; it is asked for each source once one is chosen.
			showContextMenu(findViewById(R.id.action_load));

			return true;
		} else if (id == R.id.action_load_video) {

			// The video source menu opens only once permission is granted.
			hasPermissions(PERMISSIONS_LOAD_VIDEO, granted -> { if (granted) showContextMenu(findViewById(R.id.action_load_video)); else denied(); return null; });
			return true;
		} else if (id == R.id.action_save) {

			hasPermissions(PERMISSIONS_SAVE_IMAGE, granted -> {
				if (granted) exportImage(false);
				else Snackbar.make(findViewById(R.id.fragment_container), resources.getString(R.string.access_save), Snackbar.LENGTH_LONG).show();
				return null;
			});
			return true;
		} else if (id == R.id.action_next) {

			// Moves on only when frames are already stored in the cache.
			if (frames().countCacheGIFFiles() > 0)

				showFragment(new PreviewFragment());
			else
				Snackbar.make(findViewById(R.id.fragment_container), resources.getString(R.string.howToAnimation), Snackbar.LENGTH_LONG).show();
			return true;
		} else if (id == R.id.action_grab_video) {

			// Grabbing needs an action drawn on the first frame.
			if (model.lastAction() != null)
				grabVideoFrames();
			else
				Snackbar.make(findViewById(R.id.fragment_container), resources.getString(R.string.howToAnimation), Snackbar.LENGTH_LONG).show();
			return true;
		} else if (id == R.id.action_resolution) {

			// Larger sizes are offered only when premium is true; null counts as false.
			new ResolutionDialog(this).show(Boolean.TRUE.equals(model.getPremium().getValue()));
			return true;
		}
		else if (id == R.id.action_gallery) {

			openInstagram();
			return true;
		}
		else if (id == R.id.action_privacy) {

			openWebPage(R.string.policy_page);
			return true;
		}
		else if (id == R.id.action_credits) {

			openWebPage(R.string.credits_page);
			return true;
		} else if (id == R.id.action_account) {

			chooseAccount();
			return true;
		}
		else if (id == R.id.action_share) {

			// The share and reset branches do not return here, so they end at the superclass call
			// below.
			intentFormatType = "image/*";
			exportImage(true);
		} else if (id == R.id.action_reset) {

			dialog.okDialog("Do you want to reset the image?", R.drawable.ic_logo, true, new PopupInterface() {
				@Override
				public void onOkButtonClickListener(@NonNull AlertDialog resetDialog) { resetToGlitch(resetDialog); }

				@Override
				public void onCancelButtonClickListener(@NonNull AlertDialog resetDialog) { resetDialog.dismiss(); }
			});
		}

		return super.onOptionsItemSelected(menu);
    }

	void openWebPage(int url_res_id) {

		// WebViewActivity receives the address string under the "URL" key.
		Intent s = new Intent(this, WebViewActivity.class);
		String url = resources.getString(url_res_id);
		s.putExtra("URL", url);
		startActivity(s);
	}

	void openInstagram() {

		// Tries the package named in resources first; when no activity handles it, the web address
		// opens in any viewer.
		Uri u = Uri.parse(resources.getString(R.string.instagram_app));
		Intent intent = new Intent(Intent.ACTION_VIEW, u);
		intent.setPackage(getString(R.string.instagram_package));
		try {

			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.instagram_url))));
		}
	}

	void launchCamera()
	{
		// An empty MediaStore row gives the camera an output uri. uriSelected is set before
		// launching, so the CAMERA_REQUEST result loads what the camera wrote.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		ContentResolver resolver = getContentResolver();
		ContentValues image = new ContentValues();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String timeStamp = fmt.format(new Date());
		image.put(MediaStore.Images.Media.TITLE, timeStamp + ".jpg");
		uriSelected = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSelected);

		try {
			launch(cameraIntent, CAMERA_REQUEST);
		} catch (ActivityNotFoundException anfe) {
			Snackbar.make(findViewById(R.id.fragment_container), "No camera app found on device.", Snackbar.LENGTH_LONG).show();
		}
	}


	void pickImage() {

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// setAction replaces ACTION_PICK, so the intent is sent as GET_CONTENT with an image type.
		photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		launch(photoPickerIntent, RESULT_LOAD_IMAGE);
	}

	void launchVideoCamera()
	{
		Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// When no app handles video capture, nothing happens.
		if (videoCaptureIntent.resolveActivity(getPackageManager()) != null) {
			launch(videoCaptureIntent, RESULT_VIDEO_CAPTURE);
		}
	}

	void pickVideo()
	{

		Intent videoPickerIntent = new Intent(Intent.ACTION_PICK);
		videoPickerIntent.setType("video/*");
		videoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		launch(videoPickerIntent, RESULT_LOAD_VIDEO);
	}

	public void chooseAccount()
	{
		// The picker lists only accounts of type "com.google" and does not always prompt; its
		// result comes back as RESULT_CODE_EMAIL.
		Intent intent = AccountPicker.newChooseAccountIntent(null,
				null,
				new String[] { "com.google" },
				false,
				null, null, null, null);
		try
		{
			launch(intent, RESULT_CODE_EMAIL);
		}
		catch (ActivityNotFoundException anf_error)
		{
			// launch throws this when no activity can handle the picker intent.
			Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
