/*
 * Shows a grid of frame thumbnails, loaded off the UI thread, and lets the user choose which
 * frames go on to AnimationActivity. onCreate initializes FrameLoader and starts FrameLoadTask.
 * The task's onPreExecute shows the loading dialog, doInBackground decodes each frame file at
 * reduced size, and onPostExecute fills the grid, marks frames as loaded and hides the dialog.
 * Taps in the grid and the select-all menu item update selectionState, and invalidateOptionsMenu
 * redraws the checkbox icon from it. The next action only proceeds once framesLoaded is true, and
 * the AnimationActivity result for request code 1891 is passed back to this activity's caller
 * before it finishes.
 */
package com.ixtelio.ImageGlitcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;

import com.ixtelio.ImageGlitcher.library.BitmapDecoder;
import com.ixtelio.ImageGlitcher.library.FrameLoader;
import com.ixtelio.ImageGlitcher.library.model.SelectionEvent;
import com.ixtelio.ImageGlitcher.listeners.FrameSelectionListener;
import com.ixtelio.ImageGlitcher.widget.ExtendedGridView;
import com.ixtelio.ImageGlitcher.widget.FrameGridAdapter;
import com.ixtelio.ImageGlitcher.widget.FrameItem;
import com.ixtelio.ImageGlitcher.widget.LoadingDialog;
import com.ixtelio.imageGlitcher.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FramePreviewActivity extends AppCompatActivity implements FrameSelectionListener {
    private ProgressDialog progressDialog;
    /**
     * Starts at 1, so the menu first shows the all-selected icon.
     */
    int selectionState = 1; // 1 == all selected, 0 == none selected, -1 == some selected
    /**
     * Blocks the next action until displayFrames sets it to true.
     */
    boolean framesLoaded = false;

    private void setFramesLoaded(boolean framesLoaded) {
        this.framesLoaded = framesLoaded;
    }

    @Override
    public void onSelectionEvent(SelectionEvent selectionEvent) {

    }

    @Override
    public void toggleFrame(int frameIndex) {
        ExtendedGridView gridView = (ExtendedGridView) findViewById(R.id.gridview);
        FrameGridAdapter adapter = (FrameGridAdapter) gridView.getAdapter();
        if (adapter.isSelected(frameIndex)) {
            adapter.deselect(frameIndex);
        } else {
            adapter.select(frameIndex);
        }

        // The adapter computes the new three-way state, so a single toggle can move it from all
        // (1) to some (-1) or to none (0).
        selectionState = adapter.getSelectionState();

        invalidateOptionsMenu();
    }

    /**
     * Keeps one dialog: the first call creates a LoadingDialog, and later calls only change its
     * message and show it again.
     */
    public void showProgress(int progress_text_resource_id) {
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this, getString(progress_text_resource_id));
            this.progressDialog.show();
        } else {
            this.progressDialog.setMessage(getString(progress_text_resource_id));
            this.progressDialog.show();
        }
    }

    /**
     * Only dismisses, so the same dialog object can be shown again by showProgress.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * On the return from AnimationActivity, we pass its result data back to the Activity that called me
         */
        if (requestCode == 1891 && resultCode == RESULT_OK && data != null) {
            // 1891 matches the request code used in onOptionsItemSelected; a cancelled result or
            // null data leaves this activity open.
            setResult(RESULT_OK, data);

            // Clears the dialog before finish, so hideProgress in onDestroy has nothing left to
            // dismiss.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.preview_grid);

        // Runs before the task starts, because the background load reads the frame files through
        // FrameLoader.
        FrameLoader.initialize(this);

        new FrameLoadTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.animation_prev, menu);

        // Runs each time invalidateOptionsMenu rebuilds the menu; a selectionState outside 1, 0
        // and -1 keeps the icon from the menu resource.
        MenuItem menuItem = menu.findItem(R.id.action_select_all);
        if (selectionState == 1) {
            menuItem.setIcon(R.drawable.ic_check_box);
        } else if (selectionState == 0) {
            menuItem.setIcon(R.drawable.ic_check_box_outline_blank);
        } else if (selectionState == -1) {
            menuItem.setIcon(R.drawable.ic_indeterminate_check_box);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the activity's window goes away.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        ExtendedGridView gridView = (ExtendedGridView) findViewById(R.id.gridview);
        FrameGridAdapter adapter = (FrameGridAdapter) gridView.getAdapter();
        /**
         * Gets the selected images! in order to pass them to the next activity
         */
        if (id == R.id.action_next && framesLoaded) {
            if (adapter.hasSelection()) {
                List<Short> frameSetsSelected = adapter.getSelectedFrames();
                Intent animationActivity = new Intent(this, AnimationActivity.class);
                // toArray yields an Object[] holding Short frame indexes, which is sent as the
                // FramesSelected extra.
                animationActivity.putExtra("FramesSelected", frameSetsSelected.toArray());
                startActivityForResult(animationActivity, 1891);
            } else {
                Snackbar.make(gridView, this.getResources().getString(R.string.txtSelectOneFrame), Snackbar.LENGTH_LONG).show();
            }
        } else if (id == R.id.action_select_all) {
            // From the some-selected state (-1) this branch selects all, so repeated presses go -1
            // → 1 → 0 → 1.
            if (selectionState == 1) {
                adapter.deselectAll();
                selectionState = 0;
            } else {
                adapter.selectAll();
                selectionState = 1;
            }
            invalidateOptionsMenu();
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private static class FrameLoadTask extends AsyncTask<Void, Void, List<FrameItem>> {
        /**
         * The weak reference does not keep a destroyed activity alive, and each step stops when it
         * finds the activity gone.
         */
        private WeakReference<Activity> activityRef;

        FrameLoadTask(Activity context) {
            super();
            this.activityRef = new WeakReference<Activity>(context);
        }

        protected List<FrameItem> loadFrames(Void... unused) {
            FramePreviewActivity activity = (FramePreviewActivity) activityRef.get();

            if (null == activity) {
                // The null result reaches onPostExecute, where displayFrames also finds no
                // activity and returns.
                return null;
            }

            List<FrameItem> frameItemList = new ArrayList<>();
            List<File> frameFiles = FrameLoader.getFrameFiles(activity);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes each frame at a quarter of its width and height, so
            // 1920x1080 becomes 480x270.
            options.inSampleSize = 4;
            // The short index is the same kind of value that getSelectedFrames returns, and it
            // also builds the labels "FRAME 0", "FRAME 1", and so on.
            short counter = 0;

            for (File frame : frameFiles) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), BitmapDecoder.decodeFile(frame, options));
                FrameItem frameItem = new FrameItem("FRAME " + counter, bitmapDrawable, counter, true);
                frameItemList.add(frameItem);
                counter++;
            }

            return frameItemList;
        }

        protected void displayFrames(List<FrameItem> frameItemList) {
            FramePreviewActivity activity = (FramePreviewActivity) activityRef.get();

            if (null == activity) {
                return;
            }

            FrameGridAdapter frameGridAdapter = new FrameGridAdapter(activity, frameItemList);
            ExtendedGridView gridView = (ExtendedGridView) activity.findViewById(R.id.gridview);

            // The first load installs a new adapter; if the grid already has one, only the missing
            // items are added to it.
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(frameGridAdapter);
            } else {
                gridView.addMissingItems(frameItemList);
            }

            // This runs on the UI thread, after doInBackground has finished.
            activity.setFramesLoaded(true);
            activity.hideProgress();
        }

        @Override
        protected List<FrameItem> doInBackground(Void... unused) {
            // Runs on a background thread, so it must not touch views.
            return loadFrames(unused);
        }

        @Override
        protected void onPostExecute(List<FrameItem> frameItemList) {
            displayFrames(frameItemList);
        }

        @Override
        protected void onPreExecute() {
            FramePreviewActivity activity = (FramePreviewActivity) activityRef.get();

            if (null == activity) {
                return;
            }

            // Resets the flag so that next stays blocked until this load finishes.
            activity.setFramesLoaded(false);
            activity.showProgress(R.string.splash_loading);
        }
    }
}
