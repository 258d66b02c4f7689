/*
 * Holds the glitch editor's UI state as LiveData, takes data-binding callbacks from checkboxes,
 * radio buttons, seek bars and a spinner, and records each touch gesture as a GlitchAction in
 * gaList. For one gesture, startAction appends an action, recordMotion adds points to it, and
 * stopAction fills in its end values, so they must run in that order. Many option controls also
 * rewrite the option of the last action when its effect matches, so a setting changed after
 * drawing updates the latest stroke. It also builds FFmpeg argument arrays for GIF and MP4 export
 * from the fps, reverse and save flags.
 */
package com.ixtelio.imageGlitcher.effects

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Editable
import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.android.material.checkbox.MaterialCheckBox
import com.ixtelio.imageGlitcher.GlitchApp
import com.ixtelio.imageGlitcher.R
import com.ixtelio.imageGlitcher.drawer.MenuGlitchItem
import com.ixtelio.imageGlitcher.ffmpeg.FFmpegCommands
import com.ixtelio.imageGlitcher.library.Enums
import com.ixtelio.imageGlitcher.library.Enums.GhostType
import com.ixtelio.imageGlitcher.library.Enums.VHSMode
import com.ixtelio.imageGlitcher.models.AnaglyphSettings
import com.ixtelio.imageGlitcher.models.GlitchAction
import com.ixtelio.imageGlitcher.models.GlitchPoint
import com.ixtelio.imageGlitcher.models.NoiseSettings
import com.ixtelio.imageGlitcher.models.Size
import com.ixtelio.imageGlitcher.models.ZalgoSettings
import com.ixtelio.imageGlitcher.preview.PreviewItem
import java.io.File
import java.util.Date
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.random.Random
import timber.log.Timber

@HiltViewModel
class EffectViewModel @Inject constructor(application: Application) : AndroidViewModel(application){

    /**
     * Ordered history of drawn actions; the last element is the one that callbacks and stopAction
     * edit, and removeLastAction pops it for undo.
     */
    @JvmField
    val gaList = mutableListOf<GlitchAction>()
    @JvmField
    var png = PngCommands()
    val frames = MutableLiveData<List<PreviewItem>>(listOf())
    /**
     * Placeholder menu item whose effect id is set to NONE in the init block.
     */
    private val none = MenuGlitchItem()
    @JvmField
    var share = false
    val premium = MutableLiveData(false)

    fun clearGaList() = gaList.clear()

    val reverseAnimation = MutableLiveData(false)
    val saveMp4 = MutableLiveData(true)
    val saveGif = MutableLiveData(false)
    val animationFps = MutableLiveData(25)

    val unlock = MutableLiveData<String>()

    val showDialog = MutableLiveData<Boolean>()
    val isDatamosh = MutableLiveData<Boolean>()
    val isAnimation = MutableLiveData<Boolean>()

    val vhsMode = MutableLiveData<VHSMode>()
    val ghostColor = MutableLiveData(GhostType.RGB)
    val pixelStroke = MutableLiveData<Boolean>()
    val delaunayStroke = MutableLiveData<Boolean>()
    val scannerMode = MutableLiveData(false)
    val winSticky = MutableLiveData(false)
    val vhsDate = MutableLiveData<Boolean>()
    val noiseType = MutableLiveData<NoiseSettings>()
    val selectAllFrames = MutableLiveData(false)
    val isVideo = MutableLiveData(false)
    val isVHS = MutableLiveData(false)
    val rubik = MutableLiveData(false)
    val isZalgo = MutableLiveData(false)

    val zalgoColor = MutableLiveData(Color.GREEN)

    val vhsCRTProgress = MutableLiveData(0)
    val vhsNOISEProgress = MutableLiveData(0)
    val vhsVHSProgress = MutableLiveData(0)
    val vhsSCANProgress = MutableLiveData(0)

    val pixelSize = MutableLiveData<Int>()
    val alpha = MutableLiveData<Int>()
    var anaglyph: MutableLiveData<AnaglyphSettings> = MutableLiveData(AnaglyphSettings(Color.GREEN, false, Enums.AnaglyphType.NONE))
    var zalgo: MutableLiveData<ZalgoSettings> = MutableLiveData(ZalgoSettings())

    /**
     * Recomputed from the current ZalgoSettings whenever zalgo gets a new value, so every setter
     * below replaces the whole settings object.
     */
    val zalgoText: LiveData<String> = zalgo.map { zalgoGlitchText(it.text, it.random) }
    val lowResBmp = MutableLiveData<Bitmap>()
    /**
     * Tracks the width and height of the latest low-resolution bitmap.
     */
    val previewSize: LiveData<Size> = lowResBmp.map {
        Size(it.width, it.height)
    }

    val animationStep = MutableLiveData(Enums.AnimationStep.NONE)
    val printHowTo = MutableLiveData(none.effectId)
    val saveBmp = MutableLiveData<Bitmap>()
    val undoBmp = MutableLiveData<Bitmap>()
    val updateCursor = MutableLiveData<String>()

    val selected: MutableLiveData<MenuGlitchItem> = MutableLiveData()

    /**
     * These three getters treat an unset flag as false.
     */
    val isAnimationMode: Boolean get () = isAnimation.value ?: false
    val isDatamoshMode: Boolean get () = isDatamosh.value ?: false
    val isVideoMode: Boolean get () = isVideo.value ?: false

    /**
     * Null when frames has no value; otherwise the frame numbers of selected items, in list order.
     */
    val framesSelected: List<Int>? get() = frames.value?.filter { it.selected }?.map { it.frameNumber }

    init {
        none.effectId = Enums.GlitchEffect.NONE
    }

    fun getGifCommand(cacheDir: File): Array<String>{
        val whereFrameTaken = File(cacheDir,"/gif_%03d.jpg")
        val outputFilePathGif = File(cacheDir,"${Date().time}_glitch.gif")
        // Falls back to 20 when unset and then adds 5, so a stored 25 gives 30 fps.
        val fps = (animationFps.value ?: 20) + 5
        // Only an explicit false skips the GIF; the result is then an empty array.
        return if(saveGif.value == false) arrayOf() else FFmpegCommands.createGif(fps, whereFrameTaken, outputFilePathGif, reverseAnimation.value == true)
    }

    /**
     * gifFiles is the number of extracted frames and only sets the loop length.
     */
    fun getMp4Command(cacheDir: File, gifFiles: Int): Array<String>{
        val whereFrameTaken = File(cacheDir,"/gif_%03d.jpg")
        val outputFilePathVideo = File(cacheDir,"${Date().time}_glitch.mp4")
        val fps = (animationFps.value ?: 20) + 5
        // Seconds of playback rounded, with a floor of 4: 60 frames at 30 fps gives 2, raised to
        // 4, while 150 frames gives 5.
        val loopTime = (gifFiles.toFloat() / fps).roundToInt().run { if(this < 4) 4 else this }
        return if(saveMp4.value == false) arrayOf() else FFmpegCommands.createMp4(fps, whereFrameTaken, loopTime, 0, outputFilePathVideo, reverseAnimation.value == true)
    }

    fun lastAction() = if(gaList.isNotEmpty()) gaList.last() else null

    /**
     * Dispatches first on the view's type and then on its id; ids not listed are ignored.
     */
    fun onClickCommand(view: View) { view.also { v ->
        when (v) {
            is MaterialCheckBox -> when (v.id) {
                R.id.cbPixelStroke -> pixelStroke.value = v.isChecked
                R.id.cbStroke -> {
                    delaunayStroke.value = v.isChecked
                    // Only a last action that is a Delaunay stroke takes the new stroke flag;
                    // other effects keep their option.
                    lastAction()?.takeIf { it.effect == Enums.GlitchEffect.DELAUNAY }?.option = v.isChecked
                }
                R.id.cbDate -> vhsDate.value = v.isChecked
                R.id.cbScannerMode -> scannerMode.value = v.isChecked
                R.id.cbWinSticky -> winSticky.value = v.isChecked
                R.id.cbRubik -> rubik.value = v.isChecked
                R.id.cbMirror -> {
                    // Builds a new settings object keeping color and type, so observers see a
                    // fresh value and the last anaglyph action gets the same object.
                    anaglyph.value = AnaglyphSettings(anaglyph.value?.color, v.isChecked, anaglyph.value?.type)
                    lastAction()?.takeIf { it.effect == Enums.GlitchEffect.ANAGLYPH }?.option = anaglyph.value
                }
            }
            is RadioButton -> {
                when (v.id){
                    // The mode is set on any click, but noise settings change only when the button
                    // ends up checked, taking the level stored for that mode.
                    R.id.cbModeNoise -> {
                        vhsMode.value = VHSMode.NOISE
                        if(v.isChecked) noiseType.value = NoiseSettings(Enums.Noise.RANDOM, vhsNOISEProgress.value)
                    }
                    R.id.cbModeCrt -> {
                        vhsMode.value = Enums.VHSMode.CRT
                        if(v.isChecked) noiseType.value = NoiseSettings(Enums.Noise.CRT, vhsCRTProgress.value)
                    }
                    // VHS and SCAN modes leave noiseType unchanged.
                    R.id.cbModeVHS -> vhsMode.value = Enums.VHSMode.VHS
                    R.id.cbModeSCAN -> vhsMode.value = Enums.VHSMode.SCAN
                    R.id.cbRGB -> {
                        ghostColor.value = GhostType.RGB
                        lastAction()?.takeIf { it.effect == Enums.GlitchEffect.GHOST }?.option = GhostType.RGB
                    }
                    R.id.cbCMYK -> {
                        ghostColor.value = GhostType.CMYK
                        lastAction()?.takeIf { it.effect == Enums.GlitchEffect.GHOST }?.option = GhostType.CMYK
                    }
                    R.id.cbBLACK -> {
                        ghostColor.value = GhostType.BLACK
                        lastAction()?.takeIf { it.effect == Enums.GlitchEffect.GHOST }?.option = GhostType.BLACK
                    }
                }
            }
        }
    }}

    /**
     * Keeps the current intensity and replaces only the text.
     */
    fun onZalgoTextChanged(s: Editable) { zalgo.value = ZalgoSettings(s.toString(), zalgo.value?.random) }

    fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean){
        when{
            // Changes not made by the user are ignored.
            fromUser -> when (seekBar.id) {
                R.id.zalgoSeekbar -> zalgo.value = ZalgoSettings(zalgo.value?.text, progress)
                R.id.pixelSeekbar -> pixelSize.value = progress
                // Three seek bars share one alpha value.
                R.id.triangleSeekbar, R.id.ghostSeekbar, R.id.fieldSeekbar -> alpha.value = progress
                // Each VHS mode keeps its own level; with no mode chosen the progress is dropped.
                R.id.vhsSeekbar -> when (vhsMode.value) {
                    VHSMode.NOISE -> vhsNOISEProgress.value = progress
                    VHSMode.CRT -> vhsCRTProgress.value = progress
                    VHSMode.VHS -> vhsVHSProgress.value = progress
                    VHSMode.SCAN -> vhsSCANProgress.value = progress
                    else -> {}
                }
                else -> {}
            }
        }
    }

    fun onStopTrackingTouch(seekBar: SeekBar) { when (seekBar.id) {
        // On release the final progress becomes the last action's end alpha, whatever its effect.
        R.id.triangleSeekbar, R.id.ghostSeekbar, R.id.fieldSeekbar -> gaList.lastOrNull()?.run {
            endAlpha = seekBar.progress
        }
    }}

    fun recordMotion(x: Int, y: Int, alpha: Int) {
        // No-op when no action has been started.
        lastAction()?.points?.add(GlitchPoint(x, y, alpha))
    }

    fun stopAction(x: Int, y: Int, motion: Enums.Motion?, alpha: Int, effects: EffectFactory) {
        lastAction()?.also { current ->
            current.endX = x
            current.endY = y
            current.endAlpha = alpha
            current.motion = motion
            // Pixel, pixel-sort and chromatic options are read from the factory at gesture end,
            // anaglyph from the current settings; any other effect keeps the option set at start
            // or by later control changes.
            current.option = when(current.effect){
                Enums.GlitchEffect.PIXEL -> effects.getPixelData()
                Enums.GlitchEffect.PIXELSORT -> effects.getPixelsortValue()
                Enums.GlitchEffect.ANAGLYPH -> anaglyph.value
                Enums.GlitchEffect.CHROMATIC -> effects.getChromaticData()
                else -> current.option
            }
        }
        Timber.d("------------ $motion ------------")
        // Logs the whole history on every gesture end.
        gaList.forEach { Timber.d("effect: ${it.effect}, option: ${it.option}")}
    }

    fun startAction(glitchEffect: Enums.GlitchEffect, x: Int, y: Int, alpha: Int) {
        // Scanner, win and ghost options are captured at gesture start; every other effect starts
        // with a null option until stopAction or a control fills it.
        gaList.add( GlitchAction(effect = glitchEffect, startX = x, startY = y, startAlpha = alpha, option = when(glitchEffect){
            Enums.GlitchEffect.SCANNER -> scannerMode.value
            Enums.GlitchEffect.WIN -> winSticky.value
            Enums.GlitchEffect.GHOST -> ghostColor.value
            else -> null
        }))
    }

    fun removeLastAction() {
        // Does nothing on an empty history.
        if (gaList.isNotEmpty()) gaList.removeLast()
    }

    fun selectFrame(checked: Boolean, frameId: Int) {
        // Matches by frame number and takes the first hit; an unknown id is ignored. The item is
        // changed in place and frames is not given a new value here.
        val frameSelected = frames.value?.firstOrNull { it.frameNumber == frameId }
        if (checked) frameSelected?.select() else frameSelected?.deselect()
    }

    fun updateColor(hashEffect: Int, color: Int) {
        // An enum's hashCode is its identity hash, so hashEffect must be computed in the same
        // process; values other than these two are ignored.
        when {
            hashEffect == Enums.GlitchEffect.ZALGO.hashCode() -> zalgoColor.value = color
            hashEffect == Enums.GlitchEffect.ANAGLYPH.hashCode() -> {
                // Mirror defaults to false when no settings exist yet; type is carried over.
                anaglyph.value = AnaglyphSettings(color, anaglyph.value?.mirror ?: false, anaglyph.value?.type )
                lastAction()?.takeIf { it.effect == Enums.GlitchEffect.ANAGLYPH }?.option = anaglyph.value
            }
        }
    }

    /**
     * Appends each character followed by progress random entries from the zalgo string array, so
     * "ab" with 2 gives a, two marks, b, two marks; entries may repeat.
     */
    fun zalgoGlitchText(text: String?, progress: Int?): String{
        val resource = getApplication<GlitchApp>().resources
        val zalgoSet = resource.getStringArray(R.array.zalgo)
        val zText = StringBuilder("")
        text?.forEach { charText ->
            zText.append(charText)
            // progress must be non-null whenever text has characters; a null text returns an empty
            // string without reading it.
            for (i in 0 until progress!!) {
                zText.append(zalgoSet[Random.nextInt(zalgoSet.size)])
            }
        }
        return zText.toString()
    }

    fun unlockEffect(SKU: String) {
        // Publishes the SKU to observers.
        unlock.value = SKU
    }

    /**
     * Switches to a fresh selected GLITCH item and clears all five mode flags; other settings are
     * kept.
     */
    fun reset() {
        selected.value = MenuGlitchItem().also { it.effectId = Enums.GlitchEffect.GLITCH; it.isSelected = true }
        isAnimation.value = false
        isDatamosh.value = false
        isVHS.value = false
        isVideo.value = false
        isZalgo.value = false
    }

    val spinnerListener  = object : AdapterView.OnItemSelectedListener{
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The spinner position indexes the AnaglyphType constants, so its entries must follow
            // the enum's order; color and mirror are kept.
            anaglyph.value = AnaglyphSettings(anaglyph.value?.color, anaglyph.value?.mirror ?: false,  Enums.AnaglyphType.values()[position])
            lastAction()?.takeIf { it.effect == Enums.GlitchEffect.ANAGLYPH }?.option = anaglyph.value
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

}
