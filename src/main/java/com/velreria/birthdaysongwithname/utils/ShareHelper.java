/*
 * Opens the system chooser to send a video by uri, and grants the receiving app read access to
 * that uri.
 */
package com.velreria.birthdaysongwithname.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareHelper {
    public static void shareVideo(Context context, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share Video"));
    }
}
