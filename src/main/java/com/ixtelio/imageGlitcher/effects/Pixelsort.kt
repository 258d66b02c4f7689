package com.ixtelio.imageGlitcher.effects

import android.graphics.Bitmap
import java.util.Arrays

class Pixelsort {

    companion object {

        /**
         * Sorts, column by column, each run of pixels that starts above the threshold
         * and lasts until a pixel falls below it
         * @param width Width of the target image
         * @param height Height of the target image
         * @param bmp Bitmap to sort
         * @param blackValue Threshold pixel value
         */
        @JvmStatic //allows usage of this function from Java
        @Synchronized
        fun down(width:Int, height:Int, bmp:Bitmap?, blackValue:Int) {
            var kStart: Int
            var kEnd: Int
            val arrSort = IntArray(height)
            for (i in 0 until width) {
                // With stride 1 and width 1, column i fills arrSort from top to bottom. The array
                // is reused for every column. A null bmp skips both reads and writes.
                bmp?.getPixels(arrSort, 0, 1, i, 0, 1, height)
                var bb = 0
                var b = 0
                while (b < height - 1) {
                    kStart = b
                    while (true) {
                        if (kStart >= height) {
                            kStart = bb
                            break
                        }
                        // Pixels are packed ARGB Ints, so an opaque color has its top bit set and
                        // is negative. Both this threshold test and Arrays.sort use the signed
                        // value.
                        if (arrSort[kStart] > blackValue) break
                        bb = kStart
                        kStart++
                    }
                    kEnd = kStart
                    while (true) {
                        if (kEnd >= height) {
                            kEnd = height
                            break
                        }
                        // The run continues through pixels at or above blackValue and stops at the
                        // first pixel below it.
                        if (arrSort[kEnd] < blackValue) break
                        b = kEnd
                        kEnd++
                    }
                    if (kEnd - kStart > 0) {
                        val sub = IntArray(kEnd - kStart)
                        for (k3 in sub.indices) {
                            sub[k3] = arrSort[k3+kStart]
                        }
                        // The run is sorted ascending by signed value and written back from row
                        // kStart. setPixels requires bmp to be mutable.
                        Arrays.sort(sub)
                        bmp?.setPixels(sub, 0, 1, i, kStart, 1, sub.size)
                    }
                    bb = kStart
                    b = kEnd
                }
            }
        }

        /**
         * Sorts, column by column, each run of pixels that starts below the threshold
         * and lasts until a pixel rises above it
         * @param width Width of the target image
         * @param height Height of the target image
         * @param bmp Bitmap to sort
         * @param blackValue Threshold pixel value
         */
        @JvmStatic //allows usage of this function from Java
        @Synchronized
        fun up(width:Int, height:Int, bmp:Bitmap?, blackValue:Int) {
            var kStart: Int
            var kEnd: Int
            val arrSort = IntArray(height)
            for (i in 0 until width) {
                bmp?.getPixels(arrSort, 0, 1, i, 0, 1, height)
                var bb = 0
                var b = 0
                while (b < height - 1) {
                    kStart = b
                    while (true) {
                        if (kStart >= height) {
                            kStart = bb
                            break
                        }
                        // This mirrors down: a run starts at the first pixel below blackValue and
                        // continues while pixels stay at or below it.
                        if (arrSort[kStart] < blackValue) break
                        bb = kStart
                        kStart++
                    }
                    kEnd = kStart
                    while (true) {
                        if (kEnd >= height) {
                            kEnd = height
                            break
                        }
                        if (arrSort[kEnd] > blackValue) break
                        b = kEnd
                        kEnd++
                    }
                    if (kEnd - kStart > 0) {
                        val sub = IntArray(kEnd - kStart)
                        for (k3 in sub.indices) {
                            sub[k3] = arrSort[k3+kStart]
                        }
                        Arrays.sort(sub)
                        bmp?.setPixels(sub, 0, 1, i, kStart, 1, sub.size)
                    }
                    bb = kStart
                    b = kEnd
                }
            }
        }
    }
}
