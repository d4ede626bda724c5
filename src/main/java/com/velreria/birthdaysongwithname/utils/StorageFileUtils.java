/*
 * Builds and caches the app's folder tree on external storage and prepares user images for saving
 * into it. Every path getter runs through getOurAppFolder, creates its directory when missing, and
 * writes its absolute path into a static field. Later calls overwrite those fields, so what
 * APPDIRECTORY holds depends on which getter ran last. saveBitmapTemp calls scaleBitmap, which
 * uses scaleCenterCrop for the background, then writes the result as a JPEG into the hidden
 * user-image folder.
 */
package com.velreria.birthdaysongwithname.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.velreria.birthdaysongwithname.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class StorageFileUtils {

    /**
     * Holds the app root after any getOurAppFolder call. After setAppDir it holds MyCreation/Video
     * instead, until the next getter runs through getOurAppFolder again.
     */
    public static String APPDIRECTORY = "";
    private static String MyCreationDIRECTORY;
    private static String MyCreation_AudioDIRECTORY;
    private static String MyCreation_VideoDIRECTORY;
    public static String HideThemesDIRECTORY = "";

    public static String HideMusicDIRECTORY = "";
    public static String HideMusicDIRECTORY1 = "";
    public static String HideUserImagesDIRECTORY = "";
    private static String Collection_Of_SongsDIRECTORY;

    /**
     * The suffix "1" in getTemp_MusicPath1 turns this into a second folder, ".Music1", beside
     * ".Music".
     */
    public static String strTemp_MusicFolder_Name = ".Music";
    public static String strTemp_UserImageFolder_Name = ".UserImages";

    /**
     * File.delete removes only empty directories, so children are deleted depth first before the
     * entry itself. The recursion runs only on KITKAT and later; below that, only the entry itself
     * is passed to delete.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            fileOrDirectory.delete();
        }
    }

    /**
     * Called for its side effects. The audio and video getters each create MyCreation and the app
     * root on the way, and the result is always null.
     */
    public static String createBaseFolders(Context context)
    {
        getOurAppFolder(context);
        get_my_creation_Audio_Path(context);
        get_my_creation_Video_Path(context);
        getHideThemes_OutputPath(context);


        return null;
    }

    public static String getTemp_UserImagePath(Context context){
        File mediaStorageDir = new File(getOurAppFolder(context) + File.separator + strTemp_UserImageFolder_Name);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        HideUserImagesDIRECTORY = mediaStorageDir.getAbsolutePath();
        return mediaStorageDir.getAbsolutePath();
    }

    public static String getTemp_MusicPath(Context context){
        File mediaStorageDir = new File(getOurAppFolder(context) + File.separator + strTemp_MusicFolder_Name);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        HideMusicDIRECTORY = mediaStorageDir.getAbsolutePath();
        return mediaStorageDir.getAbsolutePath();
    }

    public static String getTemp_MusicPath1(Context context){
        File mediaStorageDir = new File(getOurAppFolder(context) + File.separator + strTemp_MusicFolder_Name + "1");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        HideMusicDIRECTORY1 = mediaStorageDir.getAbsolutePath();
        return mediaStorageDir.getAbsolutePath();
    }

    /**
     * getOutputPathMagical calls getOurAppFolder, which sets APPDIRECTORY to the root first. This
     * assignment then replaces it with the MyCreation/Video path.
     */
    public static void setAppDir(Context context) {
        APPDIRECTORY = getOutputPathMagical(context);
    }

    public static String getOutputPathMagical(Context context) {
        String pathMagical = get_my_creation_Path(context) + File.separator + "Video";
        File mediaStorageDirMagical = new File(pathMagical);
        if (!mediaStorageDirMagical.exists()) {
            mediaStorageDirMagical.mkdirs();
        }
        return pathMagical;

    }

    /**
     * Returns the path string as built, while HideThemesDIRECTORY gets the absolute form from
     * File.
     */
    public static String getHideThemes_OutputPath(Context context){
        String pathThemes = getOurAppFolder(context) + File.separator + ".Themes";
        File mediaStorageDirThemes = new File(pathThemes);
        if (!mediaStorageDirThemes.exists()) {
            mediaStorageDirThemes.mkdirs();
        }
        HideThemesDIRECTORY = mediaStorageDirThemes.getAbsolutePath();
        return pathThemes;
    }

    /**
     * The folder is named after the app_name string resource and sits directly under the external
     * storage root. mkdirs also creates any missing parents.
     */
    public static String getOurAppFolder(Context context) {
        String pathOuter = Environment.getExternalStorageDirectory()
                + File.separator + getAppName(context);
        File mediaStorageDirOuter = new File(pathOuter);
        if (!mediaStorageDirOuter.exists()) {
            mediaStorageDirOuter.mkdirs();
        }
        APPDIRECTORY = mediaStorageDirOuter.getAbsolutePath();
        return pathOuter;
    }

    public static String get_my_creation_Path(Context context){
        File mediaStorageDir = new File(getOurAppFolder(context) + File.separator + "MyCreation");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        MyCreationDIRECTORY = mediaStorageDir.getAbsolutePath();
        return mediaStorageDir.getAbsolutePath();
    }
    public static String get_my_creation_Audio_Path(Context context){
        File mediaStorageDir = new File(get_my_creation_Path(context) + File.separator + "Audio");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        MyCreation_AudioDIRECTORY = mediaStorageDir.getAbsolutePath();
        return mediaStorageDir.getAbsolutePath();
    }

    public static String get_my_creation_Video_Path(Context context){
        File mediaStorageDir = new File(get_my_creation_Path(context) + File.separator + "Video");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        MyCreation_VideoDIRECTORY = mediaStorageDir.getAbsolutePath();
        return mediaStorageDir.getAbsolutePath();
    }

    public static String get_Collection_Of_Songs_Path(Context context){
        File mediaStorageDir = new File(getOurAppFolder(context) + File.separator + "Collection Of Songs");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        Collection_Of_SongsDIRECTORY = mediaStorageDir.getAbsolutePath();
        return mediaStorageDir.getAbsolutePath();
    }

    public static String getAppName(Context context)
    {
        return context.getString(R.string.app_name);
    }

    public static String saveBitmapTemp(Context context, Bitmap bitmap, String strWhichBackground){

        // Cropper_height and cropper_width from Utils are passed in scaleBitmap's
        // height-then-width order, so the saved image takes that size. If scaling throws, the
        // original bitmap passes through unchanged.
        bitmap = scaleBitmap(context,bitmap,Utils.cropper_height,Utils.cropper_width, 0);
        String strImagePath = getTemp_UserImagePath(context);
        OutputStream imageBitmapOutputStream = null;

        try{
            File dir;
            dir = new File(strImagePath);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            // strWhichBackground is the file name, so saving twice with the same name overwrites
            // the earlier image in the same folder.
            File file = new File(dir,strWhichBackground);
            file.deleteOnExit();

            imageBitmapOutputStream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBitmapOutputStream);

            imageBitmapOutputStream.flush();
            imageBitmapOutputStream.close();
            // This recycles whatever scaleBitmap returned, which is the caller's own bitmap when
            // scaling fell back.
            bitmap.recycle();

            strImagePath = file.getAbsolutePath();
            Utils.scanMedia(context, strImagePath);
        }
        catch (Exception ex){
            Log.e("error in saving image" , "" + ex.getMessage());
            // A failed save throws, so the caller does not take the folder for the image.
            throw new IllegalStateException(ex);
        }
        finally {
            closeQuietly(imageBitmapOutputStream);
        }
        return strImagePath;
    }

    /** Closes each stream that was opened, on every path; a failing close is ignored. */
    public static void closeQuietly(Closeable... streams) {
        // Null entries are skipped. Because every exception from close is swallowed, calling this
        // on a stream that is already closed does not fail.
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Takes height before width. Any exception during composition returns the input bitmap
     * unchanged at its original size, not newWidth x newHeight.
     */
    public static Bitmap scaleBitmap(Context context,Bitmap bitmap, int newHeight, int newWidth, int defaultColor) {
        Matrix matrix = new Matrix();

        try {
            // CENTER fits the whole source inside the target and keeps its aspect ratio. For
            // example, 1000x500 into 600x600 gives scale 0.6. createBitmap sizes the result to the
            // mapped bounds, so scaledBitmap is 600x300 and is drawn centred on the 600x600 output,
            // over the blurred, dimmed center crop that fills the rest.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(),bitmap.getHeight()), new RectF(0, 0, newWidth, newHeight), Matrix.ScaleToFit.CENTER);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);

            // The background is built from the same source and fills the whole target.
            Bitmap _bmp = scaleCenterCrop(context,bitmap, newHeight,newWidth);
            Bitmap outputBitmap = Bitmap.createBitmap(newWidth, newHeight, _bmp.getConfig());

            Canvas canvas = new Canvas(outputBitmap);

            Paint paint = new Paint();
            paint.setColor(defaultColor);
            paint.setStyle(Paint.Style.FILL);
            // setAlpha keeps the RGB of the color but replaces its alpha. With the defaultColor of
            // 0 that saveBitmapTemp passes, this gives black at 120 of 255, which darkens the
            // background.
            paint.setAlpha(120);

            Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            // Order matters: background first, then the translucent overlay, then the fitted image
            // on top, so only the uncovered margins show the dimmed layer.
            canvas.drawBitmap(_bmp, null, rect, null);
            canvas.drawRect(rect, paint);
            canvas.drawBitmap(scaledBitmap, (newWidth - scaledBitmap.getWidth()) / 2f, (newHeight - scaledBitmap.getHeight()) / 2f, new Paint());

            return outputBitmap;
        } catch (Exception ex) {
            return bitmap;
        }
    }

    protected static Bitmap addBorderToBitmap(Context context, Bitmap bmp, int borderWidth, int borderColor) {
        // The output is 2 x borderWidth taller than the source, with the same width. For a 100x50
        // source and a border of 4, the output is 100x58, the colored rectangle spans y 2 to 56,
        // and the source covers y 4 to 54. This leaves 2-pixel colored bands, plus transparent
        // strips above and below them in the new ARGB_8888 bitmap.
        Bitmap dstBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight() + borderWidth * 2, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBmp);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(borderColor);

        // borderWidth / 2 uses integer division, so an odd border of 5 insets the rectangle by 2.
        Rect rectBorder = new Rect(0, borderWidth / 2, canvas.getWidth(), canvas.getHeight() - borderWidth / 2);
        // Draw changed border rectangle
        canvas.drawRect(rectBorder, p);

        // Draw source bitmap to canvas
        canvas.drawBitmap(bmp, 0, borderWidth, null);

        return dstBmp;
    }

    /**
     * Takes height before width. Example: 1000x500 into 600x600 gives xScale 0.6 and yScale 1.2,
     * so scale is 1.2 and the scaled size is 1200x600. Left is -300 and top is 0, so 300 pixels
     * are cut from each side.
     */
    public static Bitmap scaleCenterCrop(Context context, Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        // Below JELLY_BEAN_MR1, FastBlur.doBlur is used without a Context. Otherwise FastBlur.blur
        // receives the context. Both are given dest and 15.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return FastBlur.doBlur(dest, 15, false);
        } else {
            return FastBlur.blur(context, dest, 15);
        }
    }

}
