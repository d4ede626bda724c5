package com.velreria.birthdaysongwithname.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class helper {
    /** Deletes a file or folder with everything in it and tells the media store. */
    public static void deleteDirectory(Context context, File file) {
        StorageFileUtils.deleteRecursive(file);
        Utils.scanMedia(context, file.getAbsolutePath());
    }

    /** The file path behind a picked image's uri; the uri itself where the media store has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        }
        return uri.toString();
    }
}
