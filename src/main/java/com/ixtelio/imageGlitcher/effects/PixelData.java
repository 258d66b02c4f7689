package com.ixtelio.imageGlitcher.effects;

import android.content.Context;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Grid of square cells, 15 across, with one active flag per cell stored row-major. Serializable,
 * as it is stored in a GlitchAction's option; it keeps no Context.
 */
public class PixelData implements Serializable {
    private int XPIXEL;
    private int YPIXEL;
    private int PIXEL_SIZE;
    private int width;
    private int height;
    private int count;
    private boolean stroke;
    private boolean[] active_pixels;

    PixelData(Context context, int width, int height)
    {
        XPIXEL = 15;
        count = 1;
        stroke = false;

        Init(width, height);
    }

    /**
     * Starts a fresh grid for an image of this size; every cell is inactive again.
     */
    public void Init(int width, int height)
    {
        this.width = width;
        this.height = height;
        // For example, 1000x800 gives 66-pixel cells and 800/66 = 12 rows.
        PIXEL_SIZE = width  / XPIXEL;
        YPIXEL     = height / PIXEL_SIZE;

        active_pixels = new boolean[XPIXEL * YPIXEL];
    }

    boolean[] ActivePixels()
    {
        return active_pixels;
    }

    int GetXPixels() {return XPIXEL ;}
    int GetYPixels() {return YPIXEL ;}

    void ActivatePixel(int x, int y)
    {
        // The few pixels right of the last full cell belong to it, not to the next row's first.
        int nx = Math.min(x / PIXEL_SIZE, XPIXEL - 1);
        int ny = y / PIXEL_SIZE;
        int p  = XPIXEL * ny + nx ;

        // An index past the end of the array is ignored.
        if( p < active_pixels.length)
            active_pixels[p] = true;
    }

    public void ActivateAllPixels()
    {
        Arrays.fill(active_pixels, true);
    }

    int GetSize()
    {
        return PIXEL_SIZE;
    }

    boolean GetStroke() {return stroke;}
    int     GetCount()  {return count;}

    public void SetStroke(boolean stroke) { this.stroke = stroke; }
    void SetCount (int count)        { this.count  = count; }

    void SetActivePixels(PixelData pd)
    {
        // Shares pd's array instead of copying it, so later activations through either object are
        // seen by both.
        active_pixels = pd.ActivePixels();
        count = pd.GetCount();
        stroke = pd.GetStroke();
    }
}
