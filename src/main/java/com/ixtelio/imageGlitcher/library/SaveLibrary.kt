/*
 * Replays recorded glitch actions onto full-size bitmaps and writes the results to app storage,
 * the cache, or the shared MediaStore collections. For a still image, save(bmp, share, iv, galist)
 * calls renderBitmap, which scales each action from the on-screen view size to the bitmap size and
 * drives an EffectFactory; the result then goes to shareBitmap or saveBitmap. For video,
 * glitchVideoFrame decodes one frame file, applies a single action scaled from the preview size
 * and shifted by the frame index, and overwrites the file. The MediaStore writers first insert an
 * entry through insertImageContent or insertVideoContent and then stream bytes into it.
 * setPreviewSize must run before glitchVideoFrame whenever the preview is not 800x800.
 */
package com.ixtelio.imageGlitcher.library

import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.ixtelio.imageGlitcher.effects.ChromaticData
import com.ixtelio.imageGlitcher.effects.EffectFactory
import com.ixtelio.imageGlitcher.effects.PixelData
import com.ixtelio.imageGlitcher.interfaces.ApplicationContextInterface
import com.ixtelio.imageGlitcher.models.AnaglyphSettings
import com.ixtelio.imageGlitcher.models.GlitchAction
import com.ixtelio.imageGlitcher.models.Size
import com.ixtelio.imageGlitcher.widget.ImageViewFrameLayout
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
import timber.log.Timber

/**
 * Holds the Application for filesDir, cacheDir and contentResolver; the class is open, so
 * toByteArray and the other public methods can be overridden.
 */
open class SaveLibrary(var app: Application) {
    /**
     * Reference size that GlitchAction coordinates are scaled from in glitchVideoFrame;
     * renderBitmap ignores it and uses the view size instead.
     */
    private var previewWidth = 800
    private var previewHeight = 800
    /**
     * Fixed cache path; within this class only deleteTmpFile acts on it.
     */
    var tmpFilePath: File = File(app.cacheDir, "tmpImage.jpg")
    /**
     * Gets onShareFile after shareBitmap writes its JPEG; while null, the file is still written
     * but no one is notified.
     */
    var view: ApplicationContextInterface? = null
    /**
     * Read only by the PIXEL branch of glitchVideoFrame, which passes it to pixelData.SetStroke.
     */
    var pixelStroke = false

    companion object {
        @JvmStatic
        fun getMimeType(file: File): String{
            return when{
                file.name.lowercase().endsWith(".jpg") -> "image/jpeg"
                file.name.lowercase().endsWith(".gif") -> "image/gif"
                file.name.lowercase().endsWith(".png") -> "image/png"
                file.name.lowercase().endsWith(".mp4") -> "video/mp4"
                file.name.lowercase().endsWith(".avi") -> "video/avi"
                else -> ""
            }
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Only the input is closed, through use; the
     * caller owns and closes out.
     */
    private fun copyStream(input: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        input.use { ins ->
            while (true) {
                val count = ins.read(buffer)
                if (count <= 0) break
                out.write(buffer, 0, count)
            }
        }
    }

    /**
     * Reads the whole file into memory. The FileInputStream is closed inside copyStream, and
     * closing a ByteArrayOutputStream has no effect, so toByteArray still works inside use.
     */
    open fun toByteArray(file: File): ByteArray {
        val buff = ByteArrayOutputStream()
        return buff.use {
            val fis = FileInputStream(file)
            copyStream(fis, buff)
            buff.toByteArray()
        }
    }

    /**
     * Writes a quality-100 JPEG to filesDir/glitchshare/<epoch millis>.jpg. Each share therefore
     * adds a new file, and two shares in the same millisecond write to the same name. mkdir
     * creates one level, which is enough because filesDir already exists.
     */
    private fun shareBitmap(image: Bitmap) {
        val time = Date().time
        val directory = File(app.filesDir, "glitchshare")
        val file = File(directory, "$time.jpg")
        try {
            // The return inside the use block leaves shareBitmap itself, after the stream is
            // closed, so a failed compress skips the share callback.
            if (file.parentFile != null) file.parentFile!!.mkdir()
            FileOutputStream(file).use { fOut ->
                // compress answers false when writing fails (e.g. storage full).
                if (!image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) return
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        // The share callback runs only when the JPEG was written.
        view?.onShareFile(file)
    }

    /**
     * The File is used only to pick the MIME type and the SIZE value for the new MediaStore entry;
     * nothing is written to it.
     */
    private fun saveBitmap(bmp: Bitmap) {
        /** saved bitmap with MediaStore API */
        val file = File(app.filesDir, "image.jpg")
        val resolver = app.contentResolver
        val uri = insertImageContent(file, resolver)
        if (uri != null) {
            // openOutputStream may return null; the entry is then left as inserted, with no bytes
            // written.
            resolver.openOutputStream(uri).use { stream ->
                if (stream != null) {
                    try {
                        // compress answers false when writing fails, leaving the entry empty.
                        if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)) resolver.delete(uri, null, null)
                    } catch (e: IOException) {
                        resolver.delete(uri, null, null)
                    }
                }
            }
        }
    }

    /**
     * The MIME type comes from sourceFile's name, so the name must end in .jpg, .gif or .png. The
     * source is deleted only after the copy finishes without throwing; if the resolver gives no
     * stream, the file stays.
     */
    fun moveImage(sourceFile: File) {
        /** moved image with MediaStore API */
        val resolver = app.contentResolver
        val uri = insertImageContent(sourceFile, resolver)
        if (uri != null) {
            resolver.openOutputStream(uri)?.use { os ->
                val fis = FileInputStream(sourceFile)
                copyStream(fis, os)
                sourceFile.delete()
            }
        }
    }

    /**
     * Same flow as moveImage, but the name must end in .mp4 or .avi, and the entry goes to the
     * video collection under Movies.
     */
    fun moveVideo(sourceFile: File) {
        /** moved video with MediaStore API */
        val resolver = app.contentResolver
        val uri = insertVideoContent(sourceFile, resolver)
        if(uri != null){
            resolver.openOutputStream(uri)?.use { os ->
                val fis = FileInputStream(sourceFile)
                copyStream(fis, os)
                sourceFile.delete()
            }
        }

    }

    /**
     * Inserts a video entry built from destination's name and its current length, then copies
     * sourceFile into destination through a file URI opened by the resolver. IOExceptions from the
     * copy reach the caller.
     */
    @Throws(IOException::class)
    fun copyVideo(sourceFile: File, destination: File) {
        /** copy video with MediaStore API */
        val resolver = app.contentResolver
        val uri = insertVideoContent(destination, resolver)
        if(uri != null){
            resolver.openInputStream(Uri.fromFile(sourceFile))?.use { fis ->
                FileOutputStream(destination).use { fos ->
                    copyStream(fis, fos)
                }
            }
        }
    }

    /**
     * Copies a content URI into a local file and overwrites destinationFile. If the resolver
     * returns no stream, the method does nothing.
     */
    fun copyFile(data : Uri, destinationFile: File){
        app.contentResolver.openInputStream(data)?.use { inputStream ->
            FileOutputStream(destinationFile).use { fileOutputStream ->
                copyStream(inputStream, fileOutputStream)
            }
        }
    }

    fun deleteTmpFile() {
        if (tmpFilePath.exists()) tmpFilePath.delete()
    }

    /**
     * The frame number is zero-padded to three digits, so frame 7 becomes gif_007.jpg and file
     * names sort in frame order up to 999; frame 1000 gives gif_1000.jpg.
     */
    fun captureFrame(bmp: Bitmap, frame: Int) {
        val tmpFramesPlace = File(app.cacheDir, "gif_" + String.format(Locale.getDefault(), "%03d", frame) + ".jpg")
        save(bmp, tmpFramesPlace)
        Timber.d("file saved: ${tmpFramesPlace.name}")
    }

    /**
     * Returns false only when the frame file cannot be decoded; otherwise the glitched frame
     * replaces the file in place.
     */
    fun glitchVideoFrame(file: File, frame: Int, ga: GlitchAction): Boolean {
        Timber.i("glitching frame: $frame")
        var bitmap: Bitmap?
        val effectFactory = EffectFactory(app)

        // The bitmap must be mutable because Canvas(bitmap) draws into it directly.
        val bmpOptionsM = BitmapFactory.Options().also { it.inMutable = true }
        bitmap = BitmapFactory.decodeFile(file.absolutePath, bmpOptionsM)
        if(bitmap == null) return false

        val hiWidth = bitmap.width
        val hiHeight = bitmap.height
        // Action coordinates are recorded against the preview size (800x800 unless setPreviewSize
        // changed it), e.g. a 1600 px frame gives a width scale of 2.0.
        val widthScale = hiWidth.toFloat()/previewWidth
        val heightScale = hiHeight.toFloat()/previewHeight

        // The factory gets its own copy, so its source pixels do not change while canvasLive draws
        // into bitmap.
        effectFactory.UpdateBitmap(bitmap.copy(bitmap.config!!, true))
        val canvasLive = Canvas(bitmap)
        canvasLive.drawBitmap(bitmap, 0F, 0F, null)

        effectFactory.initEffect(ga.effect)

        // Scales the recorded preview coordinates to frame pixels; for example, endX 400 with a
        // scale of 2.0 gives 800.
        val startX = (ga.startX*widthScale).toInt()
        val startY = (ga.startY*heightScale).toInt()
        val endX = (ga.endX*widthScale).toInt()
        val endY = (ga.endY*heightScale).toInt()

        // move the effect position along an elliptical path as the frames advance
        val x = endX + hiWidth/8 * sin(frame/80F * Math.PI)
        val y = endY + hiHeight/8 * cos(frame/80F * Math.PI)

        when(ga.effect){
            Enums.GlitchEffect.XOR -> effectFactory.DrawXOR(canvasLive, x.toInt(), y.toInt())
            Enums.GlitchEffect.GHOST -> {
                // The casts impose preconditions: GHOST needs a GhostType option, PIXELSORT an Int
                // and SCANNER a Boolean; any other option type throws ClassCastException.
                effectFactory.setGhostColor(ga.option as Enums.GhostType)
                effectFactory.DrawGhost(canvasLive, x.toInt(), y.toInt(), ga.endAlpha, ga.motion)
            }
            Enums.GlitchEffect.FIELD -> effectFactory.DrawField(canvasLive, x.toInt(), y.toInt(), ga.endAlpha, ga.motion)
            // GLITCH, PAINT, PNG and WEBP replace bitmap with the factory's result, and that
            // result is what gets saved and recycled below.
            Enums.GlitchEffect.GLITCH -> bitmap = effectFactory.Glitch(endX, endY, ga.effect)
            Enums.GlitchEffect.PAINT -> {
                bitmap = effectFactory.Glitch(endX, endY, Enums.GlitchEffect.GLITCH)
                effectFactory.UpdateCanvas(bitmap)
            }
            Enums.GlitchEffect.QUAKE -> effectFactory.DrawQuake(canvasLive, x.toInt(), y.toInt(), 1F, ga.motion)
            Enums.GlitchEffect.ANAGLYPH -> {
                if(ga.option is AnaglyphSettings) {
                    val data = ga.option as AnaglyphSettings
                    effectFactory.setMirror(data.mirror)
                    effectFactory.updateAnaglyphMatrix(data.color!!, data.type!!)
                }
                effectFactory.drawAnaglyph(canvasLive, endX-startX, endY-startY)
            }
            Enums.GlitchEffect.CHROMATIC -> {
                if(ga.option != null) effectFactory.SetChromaticData(ga.option as ChromaticData)
                effectFactory.ShuffleChromatic(ga.motion)
                effectFactory.DrawChromatic(canvasLive, endX, endY, ga.motion)
            }
            Enums.GlitchEffect.PNG -> bitmap = effectFactory.DrawPng(endX, effectFactory.GetPixelColor(endX, endY))
            Enums.GlitchEffect.WEBP -> bitmap = effectFactory.DrawWebp(endY)
            Enums.GlitchEffect.PIXELSORT -> {
                effectFactory.PixelSort(ga.motion, ga.option as Int)
                canvasLive.drawBitmap(effectFactory.GetBitmap(), 0F, 0F, null)
            }
            // WIN only records its start point here; the strokes are drawn per point in the loop
            // below, so WIN appears in both when blocks.
            Enums.GlitchEffect.WIN -> effectFactory.setWinFirst(startX, startY)
            Enums.GlitchEffect.SCANNER -> {
                effectFactory.setScannerMode(ga.option as Boolean)
                effectFactory.DrawScanner(canvasLive, endX, endY, startX, startY, ga.motion)
            }
            Enums.GlitchEffect.PIXEL -> {
                effectFactory.pixelData.SetStroke(pixelStroke)
                effectFactory.pixelData.ActivateAllPixels()
                effectFactory.Pixelize(canvasLive)
            }
            else -> {}
        }

        // Handles only the point-based effects. After each drawn point the factory is refreshed
        // from bitmap, so the next point builds on the earlier ones.
        ga.points.forEach { p ->
            val drawX = (p.x*widthScale).toInt()
            val drawY = (p.y*heightScale).toInt()
            var update = false
            when (ga.effect) {
                Enums.GlitchEffect.DRONE -> {effectFactory.DrawDrone(drawX, drawY); update = true}
                Enums.GlitchEffect.BURN -> {effectFactory.DrawBurn(drawX, drawY); update = true}
                Enums.GlitchEffect.HACKER -> {effectFactory.DrawHacker(drawX, drawY); update = true}
                Enums.GlitchEffect.WARP -> {effectFactory.DrawWarp(effectFactory.GetCanvas(), drawX, drawY, 1F); update = true}
                Enums.GlitchEffect.WIN -> {effectFactory.DrawWin(drawX, drawY, ga.motion); update = true}
                Enums.GlitchEffect.WAVE -> {effectFactory.DrawWave(drawX, drawY, ga.motion); update = true}
                Enums.GlitchEffect.TRIANGLE -> {effectFactory.DrawTriangle(drawX, drawY, p.alpha); update = true}
                else -> {}
            }
            if(update) effectFactory.UpdateBitmap(bitmap)
        }

        // When VHS_ENABLED is set, VHS is the last layer applied, on top of every other effect.
        if(EffectFactory.VHS_ENABLED){
            effectFactory.initEffect(Enums.GlitchEffect.VHS)
            effectFactory.Vhs(canvasLive)
        }
        
        // The bitmap is recycled straight after saving and must not be used afterwards.
        save(bitmap, file)
        bitmap.recycle()
        return true
    }

    /**
     * Sets the reference size for glitchVideoFrame; for example, a 400x400 preview with 1600 px
     * frames gives scale 4.0.
     */
    fun setPreviewSize(size: Size){
        previewWidth = size.width
        previewHeight = size.height
    }

    /**
     * A null image is ignored, and mkdirs creates every missing parent folder. The compress result
     * is not checked, and a FileNotFoundException from opening the stream is thrown outside the
     * try, so it reaches the caller.
     */
    fun save(image: Bitmap?, filePath: File) {
        if (image == null) return
        filePath.parentFile?.mkdirs()
        FileOutputStream(filePath).use {
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 100, it)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replays galist onto a copy of hiResBitmap at full size. Scales come from the view size: a
     * 3000 px wide image in a 1000 px wide view gives widthScale 3.0. Returns null if any step
     * throws.
     */
    private fun renderBitmap(hiResBitmap: Bitmap, iv: ImageViewFrameLayout, galist: List<GlitchAction>): Bitmap? {

        // Logging only; this loop has no effect on the render.
        for (ga in galist){
            val effect = ga.effect
            val option = ga.option
            Timber.d("effect: $effect, option: $option")
        }

        // bmp is the drawing target, so hiResBitmap itself is left unchanged.
        val bmp = hiResBitmap.copy(hiResBitmap.config!!, true)
        val widthScale = hiResBitmap.width/iv.imageViewWidth.toFloat()
        val heightScale = hiResBitmap.height/iv.imageViewHeight.toFloat()

        // Used only to stretch the view's effectBitmap up to bmp's size in the bitmap-based
        // branch.
        val transformationMatrix = Matrix()
        transformationMatrix.postScale(widthScale, heightScale)

        val effectFactory = EffectFactory(app)

        val canvasLive = Canvas(bmp)
        val liveOperation = Paint()
        liveOperation.isFilterBitmap = true

        try {
            effectFactory.UpdateBitmap(hiResBitmap)
            // The brush grows with the picture, by the view's rule (3 px per full 100 px).
            effectFactory.SetlRect((maxOf(hiResBitmap.width, hiResBitmap.height) / 100) * 3)

            for( (i, ga) in galist.withIndex()) {
                val effect = ga.effect

                //ignore multiple glitch effect that goes in trail mode and should be drawn only once
                if(effect in listOf(Enums.GlitchEffect.GHOST, Enums.GlitchEffect.FIELD, Enums.GlitchEffect.XOR, Enums.GlitchEffect.GLITCH,
                        Enums.GlitchEffect.PNG, Enums.GlitchEffect.WEBP, Enums.GlitchEffect.PAINT, Enums.GlitchEffect.DELAUNAY,
                        Enums.GlitchEffect.ANAGLYPH, Enums.GlitchEffect.CHROMATIC)){
                    // Only the last action of a run of the same effect is rendered: for [GHOST,
                    // GHOST, XOR], index 0 is skipped, and indexes 1 and 2 are drawn.
                    if (galist.size > i+1 && galist[i+1].effect == effect) continue
                }

                // Each action re-initialises the factory for its own effect before any drawing.
                effectFactory.initEffect(effect)

                val endX = (ga.endX * widthScale).toInt()
                val endY = (ga.endY * heightScale).toInt()
                val startX = (ga.startX * widthScale).toInt()
                val startY = (ga.startY * heightScale).toInt()

                when (effect) {
                    Enums.GlitchEffect.XOR -> effectFactory.DrawXOR(canvasLive, endX, endY)
                    Enums.GlitchEffect.GHOST -> {
                        val mode = ga.option as Enums.GhostType
                        effectFactory.setGhostColor(mode)
                        effectFactory.DrawGhost(canvasLive, endX, endY, ga.endAlpha, ga.motion)
                    }
                    Enums.GlitchEffect.FIELD -> effectFactory.DrawField(canvasLive, endX, endY, ga.endAlpha, ga.motion)
                    // These effects do not re-render at full size; the view's finished
                    // effectBitmap is scaled onto bmp, and then the factory canvas is pointed at
                    // bmp.
                    Enums.GlitchEffect.PAINT, Enums.GlitchEffect.GLITCH, Enums.GlitchEffect.PNG, Enums.GlitchEffect.WEBP -> {
                        canvasLive.drawBitmap(iv.effectBitmap, transformationMatrix, liveOperation)
                        effectFactory.UpdateCanvas(bmp)
                    }
                    // QUAKE gets widthScale as its scale factor here, while glitchVideoFrame
                    // passes 1F.
                    Enums.GlitchEffect.QUAKE -> effectFactory.DrawQuake(canvasLive, endX, endY, widthScale, ga.motion)
                    Enums.GlitchEffect.ANAGLYPH -> {
                        if(ga.option is AnaglyphSettings) {
                            val data = ga.option as AnaglyphSettings
                            effectFactory.setMirror(data.mirror)
                            effectFactory.updateAnaglyphMatrix(data.color!!, data.type!!)
                        }
                        effectFactory.drawAnaglyph(canvasLive, endX-startX, endY-startY)
                    }
                    Enums.GlitchEffect.WARP -> effectFactory.UpdateCanvas(bmp)
                    Enums.GlitchEffect.CHROMATIC -> {
                        if(ga.option != null) effectFactory.SetChromaticData(ga.option as ChromaticData)
                        effectFactory.DrawChromatic(canvasLive, endX, endY, ga.motion)
                    }
                    Enums.GlitchEffect.PIXELSORT -> {
                        val sortColor = effectFactory.GetSortColor(ga.motion, endX, endY, startX, startY)
                        effectFactory.PixelSort(ga.motion, sortColor)
                        canvasLive.drawBitmap(effectFactory.GetBitmap(), 0F, 0F, null)
                    }
                    Enums.GlitchEffect.WIN -> {
                        effectFactory.setWinSticky(ga.option as Boolean)
                        effectFactory.setWinFirst(startX, startY)
                    }
                    Enums.GlitchEffect.SCANNER -> {
                        effectFactory.setScannerMode(ga.option as Boolean)
                        effectFactory.DrawScanner(canvasLive, endX, endY, startX, startY, ga.motion)
                    }
                    Enums.GlitchEffect.PIXEL -> {
                        if(ga.option is PixelData)  effectFactory.SetPixelData(ga.option as PixelData)
                        effectFactory.Pixelize(canvasLive)
                    }
                    Enums.GlitchEffect.DELAUNAY -> {
                        // The view's vertices are scaled to bitmap pixels and appended to the
                        // factory's vertices list before triangulating.
                        for (v in iv.delaunayVertices) {
                            val x = (v.x * widthScale).toInt()
                            val y = (v.y * heightScale).toInt()
                            effectFactory.vertices.add(Point(x, y))
                        }
                        effectFactory.DrawDelaunay(canvasLive, endX, endY)
                    }
                    else -> {}
                }

                ga.points.forEach { p ->
                    val x = (p.x*widthScale).toInt()
                    val y = (p.y*heightScale).toInt()

                    // Before each point of a point-based effect the factory canvas is pointed at
                    // bmp, so the first point lands in bmp too and successive points build on each other.
                    when(effect){
                        Enums.GlitchEffect.WIN, Enums.GlitchEffect.TRIANGLE, Enums.GlitchEffect.DRONE,
                        Enums.GlitchEffect.HACKER, Enums.GlitchEffect.BURN, Enums.GlitchEffect.WAVE ->
                            effectFactory.UpdateCanvas(bmp)
                        else -> {}
                    }

                    when (effect) {
                        Enums.GlitchEffect.DRONE -> effectFactory.DrawDrone(x, y)
                        Enums.GlitchEffect.BURN -> effectFactory.DrawBurn(x, y)
                        Enums.GlitchEffect.HACKER -> effectFactory.DrawHacker(x, y)
                        Enums.GlitchEffect.TRIANGLE -> effectFactory.DrawTriangle(x, y, p.alpha)
                        Enums.GlitchEffect.WIN -> effectFactory.DrawWin(x, y, ga.motion)
                        Enums.GlitchEffect.WARP -> effectFactory.DrawWarp(effectFactory.GetCanvas(), x, y, widthScale)
                        Enums.GlitchEffect.WAVE -> effectFactory.DrawWave(x, y, ga.motion)
                        else -> {}
                    }
                }

                //update canvas with the newest bitmap from the effectFactory
                effectFactory.UpdateBitmap(bmp.copy(bmp.config!!, true))
            }

            // Zalgo text from the view is drawn after every action, and VHS, when enabled, after
            // that.
            effectFactory.DrawZalgo(canvasLive, iv.getTvZalgo())
            if(EffectFactory.VHS_ENABLED){
                effectFactory.initEffect(Enums.GlitchEffect.VHS)
                effectFactory.Vhs(canvasLive)
            }

        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
        return bmp
    }

    /**
     * The display name is <epoch millis>.<MIME subtype>, for example "<millis>.jpeg" for a .jpg
     * file. DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN is in milliseconds.
     * RELATIVE_PATH Pictures/ImageGlitcher is set only on Android Q and later. Returns whatever
     * resolver.insert returns, null included.
     */
    private fun insertImageContent(file: File, resolver: ContentResolver): Uri?{

        val mimeType = getMimeType(file)
        // Precondition: the file name must give an image/ MIME type; otherwise split returns one
        // element and index 1 throws IndexOutOfBoundsException.
        val extension = mimeType.split("image/")[1]
        val dateAndTime = System.currentTimeMillis()
        val date = dateAndTime / 1000
        val path = Environment.DIRECTORY_PICTURES + File.separator + "ImageGlitcher"

        val content = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, dateAndTime.toString() + "." + extension)
            Timber.d("Saving file: ${dateAndTime}.$extension")
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.DATE_MODIFIED, date)
            put(MediaStore.Images.Media.DATE_ADDED, date)
            put(MediaStore.Images.Media.SIZE, file.length())
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, path)
                put(MediaStore.Images.Media.DATE_TAKEN, dateAndTime)
            }
        }
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content)
    }

    private fun insertVideoContent(file: File, resolver: ContentResolver): Uri? {

        val mimeType = getMimeType(file)
        // Precondition: the name must end in .mp4 or .avi, or index 1 throws
        // IndexOutOfBoundsException.
        val extension = mimeType.split("video/")[1]
        val dateAndTime = System.currentTimeMillis()
        val date = dateAndTime/1000
        val path = Environment.DIRECTORY_MOVIES  + File.separator + "ImageGlitcher"

        val content = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME,   dateAndTime.toString() + "." + extension)
            put(MediaStore.Video.Media.MIME_TYPE, mimeType)
            put(MediaStore.Video.Media.DATE_MODIFIED, date)
            put(MediaStore.Video.Media.DATE_ADDED, date)
            put(MediaStore.Video.Media.SIZE, file.length())
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Video.Media.DATE_TAKEN, dateAndTime)
                put(MediaStore.Video.Media.RELATIVE_PATH, path)
            }
        }
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content)
    }

    /**
     * Entry point for a finished edit: it renders at full size, then shares or saves. If rendering
     * fails, nothing is written and no callback runs.
     */
    fun save(bmp: Bitmap, share: Boolean, iv: ImageViewFrameLayout, galist: List<GlitchAction>) {
        val bitmap = renderBitmap(bmp, iv, galist)
        if(bitmap != null) {
            if(share) shareBitmap(bitmap)
            else saveBitmap(bitmap)
        }
    }
}
