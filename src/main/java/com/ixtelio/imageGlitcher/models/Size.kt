package com.ixtelio.imageGlitcher.models

/**
 * Width and height in pixels.
 */
data class Size(val width: Int, val height: Int)
