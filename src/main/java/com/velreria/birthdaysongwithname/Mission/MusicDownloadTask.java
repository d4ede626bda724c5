/*
 * Downloads one song off the main thread into the temp music path and reports the percent done to
 * the row's bar and text and to the listener. doInBackground streams the URL into the file and
 * returns its path, or returns null and keeps the error in a field. onPostExecute runs on the main
 * thread and uses that null to choose between the complete and error callbacks.
 */
package com.velreria.birthdaysongwithname.Mission;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreria.birthdaysongwithname.interfaces.OnDownloadListener;
import com.velreria.birthdaysongwithname.model.Post;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a listed song into the temp music folder as "<base name>.mp3", showing the percent on
 * the row; a failed download leaves no file behind.
 */
public class MusicDownloadTask extends AsyncTask<Void, Integer, String> {
    private final Context context;
    private final Post post;
    private final ProgressBar progressBar;
    private final TextView tvProgress;
    private final OnDownloadListener listener;
    private String error;

    public MusicDownloadTask(Context context, Post post, ProgressBar progressBar, TextView tvProgress, OnDownloadListener listener) {
        this.context = context;
        this.post = post;
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url = post.getFileName();
        // The name is the text between the last slash and the last dot, with .mp3 added: a URL
        // ending /songs/happy.mp3 gives happy.mp3. Online_MusicAdapter builds the same name to
        // test whether the file exists.
        File file = new File(StorageFileUtils.getTemp_MusicPath(context),
                url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + ".mp3");
        try {
            URLConnection connection = new URL(url).openConnection();
            // This is -1 when the server sends no length; the loop then publishes no progress.
            int length = connection.getContentLength();
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] data = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    total += count;
                    // total is a long, so total*100 does not overflow for large files: 2,500,000
                    // of 5,000,000 bytes gives 50.
                    if (length > 0) publishProgress((int) (total * 100 / length));
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Removes a partly written file, because the list treats any existing file of that
            // name as already downloaded.
            file.delete();
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
        tvProgress.setText(values[0] + "%");
        listener.onDownloadCount(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            listener.onDownload_Complete(path);
        } else {
            listener.onDownloadError(error);
        }
    }
}
