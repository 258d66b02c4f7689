package com.ixtelio.imageGlitcher.models

import com.ixtelio.imageGlitcher.library.Enums
import java.io.Serializable

/**
 * Color and type are nullable, so either may be left unset. Serializable, as it is stored in a
 * GlitchAction's option.
 */
data class AnaglyphSettings(
         var color: Int?,
         var mirror: Boolean,
         var type: Enums.AnaglyphType?
    ) : Serializable
