/*
 * Decodes image files into bitmaps sized to a pixel budget and rotated per EXIF, saves them as
 * JPEGs, registers images and videos with MediaStore, and keeps an undo history of raw pixel dumps
 * in a "history" folder under the external cache. The constructor must run before any history or
 * list-serialization call, because it sets the static historyFolder that those methods read.
 * SaveHistory and LoadHistory share static width, height and row-size fields, so a dump can be
 * read back only with the dimensions of the last bitmap saved in this process. The resizing
 * methods turn a pixel budget and aspect ratio into a target height with MPToWH, decode at a
 * power-of-two sample size from calculateInSampleSize, then scale to exact dimensions.
 */
package com.ixtelio.ImageGlitcher.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.Gson;
import com.ixtelio.ImageGlitcher.GlitchApp;
import com.ixtelio.imageGlitcher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class Utilities {
    /**
     * Supplies the context for Save, the integer resources and GlitchApp error logging in the
     * resizing methods.
     */
    private Activity mActivity;
    /**
     * Static and reassigned by every constructor call, so all instances use the folder of the most
     * recently constructed one.
     */
    private static File historyFolder;

    public Utilities(Activity activity) {
        mActivity = activity;
        historyFolder = new File(activity.getApplicationContext().getExternalCacheDir(), "history");
    }

    /**
     * Only the three rotation orientations change the bitmap; flips, transposes and unreadable
     * EXIF map to 0 degrees and return the input untouched. When a rotated copy is made the input
     * is recycled, so callers must use only the returned bitmap; on OutOfMemoryError the unrotated
     * input is returned.
     */
    private static Bitmap rotateBitmap(File src, Bitmap bitmap) {
        int orientation = getRotationForImage(src.getPath());
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            Matrix matrix = new Matrix();
            int rotationAngle = getRotationForOrientation(orientation);
            if (rotationAngle != 0) {
                matrix.setRotate(rotationAngle);
                try {
                    Bitmap updatedBitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = updatedBitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns 0 when the EXIF block cannot be read, and ORIENTATION_NORMAL when the tag is absent.
     */
    private static int getRotationForImage(String path) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Writes the tag as a decimal string and rewrites the file's metadata in place; the returned
     * value is always 0 and carries no result.
     */
    private static int setRotationForImage(String path, int ori) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ori + "");
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Any orientation other than the three rotations, including the flip and transpose values,
     * yields 0.
     */
    private static int getRotationForOrientation(int orientation) {
        int rotationInDegrees = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationInDegrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationInDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationInDegrees = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                rotationInDegrees = 0;
                break;
        }
        return rotationInDegrees;
    }


    /**
     * Writes a JPEG at quality 100, creating missing parent folders first. The result comes only
     * from compress, so an IOException from flush or close after a successful compress is logged
     * and true is still returned.
     */
    public static boolean Save(Context context, Bitmap image, File filePath, boolean viewInGallery) {
        boolean success = false;
        if (image == null) {
            return false;
        }
        if(!filePath.getParentFile().exists())
            filePath.getParentFile().mkdirs();

        try {
            OutputStream fOut = new FileOutputStream(filePath);
            success = image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            // Adding a MediaStore row is what makes the file appear in gallery apps.
            if(viewInGallery){
                ContentResolver contentResolver =  context.getContentResolver();
                InsertImageContent(filePath, "image/jpeg", contentResolver);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return success;
    }


    /**
     * Removes every entry in the folder, including list files written by SerializeGalist, but
     * keeps the folder; does nothing if the folder was never created.
     */
    public void ClearHistory(){
        if(historyFolder.exists()){
            for (File f : historyFolder.listFiles()){
                f.delete();
            }
        }
    }

    /**
     * Dimensions and bytes per row of the last bitmap passed to SaveHistory; LoadHistory sizes its
     * mapping and bitmap from these, so every dump is assumed to match the latest one.
     */
    private static int origWidth;
    private static int origHeight;
    private static int rowBytes;
    /**
     * Each dump is raw pixels with no header, named by the current time in milliseconds.
     * Exceptions are printed and swallowed, so a failed save leaves no trace for the caller.
     */
    public void  SaveHistory (Context context,Bitmap bmp){
        try {
            if(!historyFolder.exists()){
                historyFolder.mkdirs();
            }
            File[] files = historyFolder.listFiles();
            // At most one file is removed per call, so the folder settles at history_depth plus
            // one files: with a depth of 5 and 6 files present, one is deleted and one added,
            // leaving 6.
            if(files.length > context.getResources().getInteger(R.integer.history_depth)){
                File oldest = getOldestFilefromDir(files);
                if(oldest != null){
                    oldest.delete();
                }
            }
            File file = new File(historyFolder, System.currentTimeMillis() + "");
            RandomAccessFile memoryFile = new RandomAccessFile(file, "rw");
            origWidth = bmp.getWidth();
            origHeight = bmp.getHeight();
            rowBytes = bmp.getRowBytes();
            FileChannel channel= memoryFile.getChannel();
            // Mapping READ_WRITE past the end of a new, empty file grows it to rowBytes × height
            // bytes, which is what gives copyPixelsToBuffer room to write.
            MappedByteBuffer buf = channel.map(FileChannel.MapMode.READ_WRITE, 0, rowBytes * origHeight);
            bmp.copyPixelsToBuffer(buf);
            channel.close();
            memoryFile.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts as an undo step: the newest dump is taken to be the current state, is deleted, and the
     * next newest is decoded. Returns null when the folder is empty or held one file, and also
     * when no dump has been saved in this process, since the static dimensions are then 0.
     */
    public Bitmap LoadHistory () throws IOException {
        if(!historyFolder.exists()){
            historyFolder.mkdirs();
        }

        File[] files = historyFolder.listFiles();
        File newestFile = getLatestFilefromDir(files);
        if(newestFile != null){
            newestFile.delete();
            // files still lists the deleted entry, but File.lastModified returns 0 for a missing
            // file, so the second search picks the newest remaining one.
            if(files.length > 1) {
                newestFile = getLatestFilefromDir(files);
                try (RandomAccessFile memoryFile = new RandomAccessFile(newestFile, "rw");
                     FileChannel channel= memoryFile.getChannel()) {
                    MappedByteBuffer buf = channel.map(FileChannel.MapMode.READ_WRITE, 0, rowBytes * origHeight);
                    Bitmap bmp = null;
                    if (origWidth > 0 || origHeight > 0) {
                        // The bitmap is always ARGB_8888, so the copy matches only when the saved
                        // bitmap used that config and the same row size.
                        bmp = Bitmap.createBitmap(origWidth, origHeight, Bitmap.Config.ARGB_8888);
                        buf.position(0);
                        bmp.copyPixelsFromBuffer(buf);
                    }
                    return bmp;
                }
            }
        }

        return null;
    }

    /**
     * Newest by lastModified; on a tie the earlier array entry wins, and null or empty input gives
     * null.
     */
    private static File getLatestFilefromDir(File[] files){
        if (files == null || files.length == 0) {
            return null;
        }

        File lastModifiedFile = files[0];
        for (File file : files) {
            if (lastModifiedFile.lastModified() < file.lastModified()) {
                lastModifiedFile = file;
            }
        }
        return lastModifiedFile;
    }

    /**
     * Needs at least two entries, so SaveHistory never prunes a lone file. The search seeds with
     * files[1] and skips any other file named "0" when comparing.
     */
    private static File getOldestFilefromDir(File[] files) {
        if (files == null || files.length <= 1) {
            return null;
        }

        File firstModifiedFile = files[1];
        for (File file : files) {
            if(!file.getName().equals("0")) {
                if (firstModifiedFile.lastModified() > file.lastModified()) {
                    firstModifiedFile = file;
                }
            }
        }
        return firstModifiedFile;
    }



    /**
     * Copies in 1 KB chunks until read reports end of stream, then closes both streams.
     */
    private static void CopyFile(File sourceFile, File destinationFile) throws IOException {
        InputStream in = new FileInputStream(sourceFile);
        OutputStream out = new FileOutputStream(destinationFile);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Always registers the copy as image/jpeg whatever the file's extension.
     */
    static void CopyImage (Context context, File sourceFile, File destinationFile, boolean viewInGallery) throws IOException {
        CopyFile(sourceFile,destinationFile);
        if(viewInGallery) {
            ContentResolver contentResolver = context.getContentResolver();
            InsertImageContent(destinationFile, "image/jpeg", contentResolver);
        }
    }

    /**
     * The MIME type comes from the destination extension, matched case-sensitively; anything but
     * "mp4" or "gif" leaves it as an empty string.
     */
    public static void CopyVideo(Context context, File sourceFile, File destinationFile,int duration,boolean viewInGallery) throws IOException {
        CopyFile(sourceFile,destinationFile);
        String mime_type = "";
        String ext = FilenameUtils.getExtension(destinationFile.getName());
        switch (ext){
            case "mp4" : mime_type = "video/mp4"; break;
            case "gif" : mime_type = "image/gif"; break;
        }
        if(viewInGallery) {
            ContentResolver contentResolver = context.getContentResolver();
            InsertVideoContent(destinationFile, mime_type, duration, contentResolver);
        }
    }

    /**
     * DATE_TAKEN is stored in milliseconds while DATE_MODIFIED and DATE_ADDED are in seconds, as
     * those MediaStore columns expect.
     */
    private static void InsertVideoContent(File file, String mime_type,int duration, ContentResolver contentResolver){
        long currentTimeMs = System.currentTimeMillis();
        long currentTimeSecond = currentTimeMs / 1000;
        ContentValues values = new ContentValues(8);
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, mime_type);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, currentTimeMs);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, currentTimeSecond);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, currentTimeSecond);
        values.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);

        try {
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values);
        } catch (Exception e) {
            contentResolver.insert(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                    values);
        }
    }

    private static void InsertImageContent(File file, String mime_type, ContentResolver contentResolver){
        long currentTimeMs = System.currentTimeMillis();
        long currentTimeSecond = currentTimeMs / 1000;
        ContentValues values = new ContentValues(8);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime_type);
        // The row records orientation 0; the file's own EXIF tag is left as written.
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTimeMs);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTimeSecond);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTimeSecond);

        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());

        try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }


    }

    /**
     * Closes the caller's input stream as well as the output once copying ends.
     */
    public static void CopyFile(InputStream is,File DestinationFile) throws IOException {
        OutputStream out = new FileOutputStream(DestinationFile);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        is.close();
        out.close();
    }


    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
     * pixels; inMutable is set so callers that reuse these options get a mutable bitmap on the
     * full decode.
     */
    public static BitmapFactory.Options GetSizeFromFilepath (File path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        BitmapFactory.decodeFile(path.getPath(), options);
        return options;
    }


    /**
     * The resolution is a pixel count: a 4000 × 3000 image with a budget of 1,200,000 gives a
     * target height of 948 and a sample size of 4, so the decode is 1000 × 750 before EXIF
     * rotation. No exact scaling follows.
     */
    public Bitmap decodeSampledBitmapFromFile (File path, int resolution) {
        BitmapFactory.Options options  = GetSizeFromFilepath(path);

        double ratio  = (double) options.outWidth / options.outHeight ;
        int reqSize = MPToWH(resolution,ratio);

        options.inMutable = true;
        options.inSampleSize = calculateInSampleSize(options, reqSize);
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path.getAbsolutePath(), options);
        return rotateBitmap(path, bmp);
    }

    /**
     * Saves a JPEG of dest at the target size, then returns a second, smaller copy sized to the
     * resolution_1 budget. On any exception, including a null decode reaching createScaledBitmap,
     * the error is logged and the current value of bmp is returned.
     */
    Bitmap copyBitmapToTargetResolution (File path,File dest, int megaPixel){
        BitmapFactory.Options options  = GetSizeFromFilepath(path);

        double ratio  = (double) options.outWidth / options.outHeight ;
        int reqSize = MPToWH(megaPixel,ratio);

        int reqWidth;
        int reqHeight;


        Bitmap bmp = null;
        int ori = getRotationForImage(path.getPath());
        // megaPixel is compared with width × height, so it is a pixel count; images already within
        // it keep their own dimensions.
        if((options.outWidth * options.outHeight) <= megaPixel){
            reqHeight = options.outHeight;
            reqWidth = options.outWidth;
        }else {
            reqHeight = reqSize;
            reqWidth = (int)(reqSize * ratio);
        }

        options.inMutable = true;
        options.inSampleSize = calculateInSampleSize(options, reqSize);
        options.inJustDecodeBounds = false;

        try {
            bmp = ConvertBitmap(path, options);
            bmp = Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, false);
            Save(mActivity, bmp, dest, false);
            if (dest.exists()) {
                // The JPEG written by compress carries no orientation tag, so the source's EXIF
                // value is copied over; the pixels themselves stay unrotated.
                setRotationForImage(dest.getPath(), ori);
            }

            reqSize = MPToWH(mActivity.getResources().getInteger(R.integer.resolution_1),ratio);
            bmp = Bitmap.createScaledBitmap(bmp, (int)(reqSize * ratio), reqSize, false);
        }catch (Exception e) {
            ((GlitchApp) mActivity.getApplication()).LogError(e);
        }

        return bmp;
    }

    /**
     * Same steps as copyBitmapToTargetResolution but returns nothing, skips scaling when decoding
     * yields null, and recycles the scaled bitmap once it is saved.
     */
    public void CopyBitmapToTargetResolution (File path,File dest, int megaPixel) {
        BitmapFactory.Options options  = GetSizeFromFilepath(path);

        double ratio  = (double) options.outWidth / options.outHeight ;
        int reqSize = MPToWH(megaPixel,ratio);
        int reqWidth;
        int reqHeight;

        Bitmap bmp = null;
        int ori = getRotationForImage(path.getPath());
        if((options.outWidth * options.outHeight) <= megaPixel){
            reqHeight = options.outHeight;
            reqWidth = options.outWidth;
        }else {
            reqHeight = reqSize;
            reqWidth = (int)(reqSize * ratio);
        }
        options.inMutable = true;
        options.inSampleSize = calculateInSampleSize(options, reqSize);
        options.inJustDecodeBounds = false;

        try {
            bmp = ConvertBitmap(path, options);
            if(bmp != null) {
                bmp = Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, false);
                Save(mActivity, bmp, dest, false);
                if (dest.exists()) {
                    setRotationForImage(dest.getPath(), ori);
                }
            }

            if(bmp!= null){
                bmp.recycle();
            }
        }catch (Exception e) {
            ((GlitchApp) mActivity.getApplication()).LogError(e);
        }
    }

    /**
     * Scales an in-memory bitmap instead of a file; only shrinks when width × height exceeds the
     * budget, saves it to dest, then returns a copy sized to the resolution_1 budget. The source
     * is not recycled.
     */
    public Bitmap CopyBitmapToTargetResolution (Bitmap source,File dest, int megaPixel) {

        int reqWidth = source.getWidth();
        int reqHeight = source.getHeight();
        double ratio  = (double) reqWidth / reqHeight ;
        int reqSize = MPToWH(megaPixel,ratio);

        if((reqWidth * reqHeight) > megaPixel){
            reqHeight = reqSize;
            reqWidth  = (int)(reqSize * ratio);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // These options carry no decoded bounds, so outWidth and outHeight are 0 and the computed
        // sample size is 1.
        options.inSampleSize = calculateInSampleSize(options, reqSize);
        options.inJustDecodeBounds = false;

        try {
            source = Bitmap.createScaledBitmap(source, reqWidth, reqHeight, false);
            Save(mActivity, source, dest, false);

            if(source != null) {
                reqSize = MPToWH(mActivity.getResources().getInteger(R.integer.resolution_1), ratio);
                source = Bitmap.createScaledBitmap(source, (int) (reqSize * ratio), reqSize, false);
            }
        }catch (Exception e) {
            ((GlitchApp) mActivity.getApplication()).LogError(e);
        }
        return source;
    }


    /**
     * Returns the height h for which h × (h × ratio) equals the budget, truncated: 2,000,000
     * pixels at ratio 16/9 gives 1060, and a width of 1884.
     */
    private int MPToWH (int megaPixel, double ratio){
        return (int) Math.sqrt((double) megaPixel/ratio) ;
    }


    /**
     * Decodes through the file descriptor with a 32 KB temporary buffer, honoring the options'
     * sample size and mutability. A missing file or read error is printed and yields null; the
     * stream is closed in every case.
     */
    public static Bitmap ConvertBitmap (File path,BitmapFactory.Options options) {
        Bitmap b = null;
        options.inTempStorage = new byte[32 * 1024];
        FileInputStream fs = null;

        try {
            fs = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (fs != null) {
                b = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }


    /**
     * Measures the longer side and doubles the sample size while half that side divided by it
     * stays at or above reqSize, so the decoded longer side stays at least reqSize. For 4000 and
     * reqSize 948: 2000 gives 2, 1000 gives 4, 500 stops, so 4. A side already at or below reqSize
     * gives 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqSize) {
        int inSampleSize = 1;
        boolean landscape = (options.outWidth > options.outHeight);
        int size = landscape ? options.outWidth : options.outHeight;

        if (size > reqSize) {
            int halfSize = size / 2;
            while ((halfSize / inSampleSize) >= reqSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Suffix checks are case-sensitive, so ".JPG" does not match; the last check matches a literal
     * substring anywhere in the path.
     */
    public boolean IsImage(File file){
        String path = file.getPath();
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") ||
                path.endsWith(".bmp") || path.endsWith(".gif") || path.contains("image%");
    }




    /**
     * Quality is scaled to 90 percent with integer math, so 100 becomes 90 and 55 becomes 49. The
     * Base64 encode and decode return the same bytes that compress wrote.
     */
    public byte[] convertToByteArray (Bitmap scaledBmp, int compressionRate, Bitmap.CompressFormat format){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        //format: JPEG, PNG, WEBP
        scaledBmp.compress(format,  compressionRate * 90/100, out);
        String encodedImageData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        return Base64.decode(encodedImageData, Base64.DEFAULT);
    }


    public boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as online; no active network gives false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Decodes mutable so the result can be drawn on; an open or read failure returns null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath){
        final AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inMutable = true;

        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr, null, opt);
            istr.close();
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Reads a Java-serialized list from the history folder, so these files are also counted and
     * pruned by SaveHistory and removed by ClearHistory. An unknown class in the stream yields
     * null; the cast is unchecked.
     */
    public List<GlitchAction> DeserializeGalist(String filename) throws IOException {
        List<GlitchAction> galist = null;
        File galistFile = new File(historyFolder,filename);
        FileInputStream fis = new FileInputStream(galistFile);
        ObjectInputStream is = new ObjectInputStream(fis);

        try{
            galist = (List<GlitchAction>) is.readObject();
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }

        is.close();
        fis.close();

        return galist;
    }

    /**
     * Overwrites any existing file of the same name in the history folder.
     */
    public void SerializeGalist(List<GlitchAction> galist,String filename) throws IOException {

        File galistFile = new File(historyFolder,filename);
        FileOutputStream fos = new FileOutputStream(galistFile);
        ObjectOutputStream os = new ObjectOutputStream(fos);

        os.writeObject(galist);

        os.close();
        fos.close();
    }

    public void serializeJsonGalist(List<GlitchAction> galist) {
        // Writes to the app cache directory, not the history folder, replacing any earlier
        // galist.json; the writer uses the platform default charset and any error is printed and
        // swallowed.
        File errorLogFile = new File(((GlitchApp)mActivity.getApplication()).GetAppCacheDir(), "galist.json");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(errorLogFile);
            Gson gson = new Gson();
            String json = gson.toJson(galist);

            OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
            myOutWriter.write(json);

            myOutWriter.close();
            fos.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps linearly with integer division truncating toward zero, maxima given before minima: 50
     * from 0..100 into 0..255 gives 12750 / 100 = 127. Equal oldMax and oldMin throws
     * ArithmeticException, and large products can overflow int.
     */
    public static int ConvertRange( int value, int oldMax, int oldMin,int newMax,int newMin) {
        int oldRange  = oldMax - oldMin;
        int newRange = newMax - newMin;
        return newMin + ((( value - oldMin) * newRange) / oldRange);
    }
}
