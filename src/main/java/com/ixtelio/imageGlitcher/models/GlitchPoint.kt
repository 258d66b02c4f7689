package com.ixtelio.imageGlitcher.models

import java.io.Serializable

/**
 * A point of a gesture with the effect's alpha at that moment; kept in a Serializable GlitchAction.
 */
data class GlitchPoint(val x: Int, val y: Int, val alpha: Int) : Serializable
