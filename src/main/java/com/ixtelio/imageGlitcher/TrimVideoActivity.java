/*
 * Shows a range bar whose two thumbs pick a trim span, and keeps the last accepted pair of thumb
 * indices in min and max. Any thumb move that would widen the span past maxDelta snaps both thumbs
 * back to that pair.
 */
package com.ixtelio.ImageGlitcher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.View;

import com.edmodo.rangebar.RangeBar;
import com.ixtelio.imageGlitcher.R;

public class TrimVideoActivity extends AppCompatActivity {
    int maxDelta = 50;
    int min = 0;
    /**
     * Fields initialise in order, so max starts at 50 and the first span, 0 to 50, is already the
     * widest allowed.
     */
    int max = maxDelta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);

        final RangeBar trimSeekbar = (RangeBar) findViewById(R.id.trimSeekbar);
        trimSeekbar.setThumbIndices(min, max);
        trimSeekbar.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning false declines the rest of any drag-and-drop operation.
                return false;
            }
        });

        trimSeekbar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int updatedMin, int updatedMax) {
                if (updatedMin == min && updatedMax == max) {
                    //indices unchanged, nothing to update.
                    return;
                }
                if (min != updatedMin) {
                    // For example, with min 0 and max 50, a move to 3 and 55 gives a span of 52,
                    // which is over 50, so the thumbs reset to 0 and 50.
                    if ((updatedMax - updatedMin) > maxDelta) {
                        //range too wide, reset the thumbs to their previous positions
                        rangeBar.setThumbIndices(min, max);
                    } else {
                        min = updatedMin;
                    }
                }

                // Checked against the updated pair, so a change to both ends is judged on the full
                // new span.
                if (max != updatedMax) {
                    if ((updatedMax - updatedMin) > maxDelta) {
                        rangeBar.setThumbIndices(min, max);
                    } else {
                        max = updatedMax;
                    }
                }
            }
        });
    }
}
