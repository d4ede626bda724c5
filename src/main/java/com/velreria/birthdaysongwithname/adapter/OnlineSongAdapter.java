/*
 * Lists downloadable songs and checks, for each one, whether a file named after the URL's last
 * path segment already exists in the songs folder, which decides between a done mark and a
 * download button. Tapping a saved song stores its name and path in Constant and opens
 * AudioPreviewActivity. Tapping a missing song starts a DownloadFileFromURL task, which streams
 * the URL into that folder and reports percent progress into the row's holder. running_down blocks
 * new taps until the task finishes or is cancelled, while holder and downloadPos tie progress
 * updates to the downloading row. On success the list is rebound and the preview opens.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.AppOpenManager;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.AudioPreviewActivity;
import com.velreria.birthdaysongwithname.model.Post;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class OnlineSongAdapter extends RecyclerView.Adapter<OnlineSongAdapter.ViewHolder> {

    Context mContext;
    List<Post> songModels;
    /**
     * The task currently running; doInBackground cancels itself through this field when an error
     * occurs.
     */
    DownloadFileFromURL fileFromURL;
    /**
     * Holder that receives progress updates. It is replaced when a download starts and whenever
     * the downloading row is bound again.
     */
    ViewHolder holder;
    /**
     * Adapter position of the row being downloaded, or -1 before any download has started.
     */
    int downloadPos = -1;
    /**
     * Static, so it is shared across all adapter instances. It is set when a download starts and
     * cleared when that download ends, saved or failed.
     */
    public static boolean running_down = false;

    public OnlineSongAdapter(Context mContext, List<Post> songModels, int selected_pos) {
        this.mContext = mContext;
        this.songModels = songModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.online_song_items, parent, false);
        return new ViewHolder(view);
    }

    /**
     * One field shared by every bind. It holds whichever name was written last, not a particular
     * row's name; the download task keeps its own.
     */
    String final_namee;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        String name = songModels.get(i).getFileName();

        // Takes the text after the last slash as the file name, so .../songs/happy.mp3 becomes
        // happy.mp3; with no slash, lastIndexOf gives -1 and the whole string is kept.
        int lastSlash = name.lastIndexOf("/");
        final_namee = name.substring(lastSlash + 1);
        String songPath = StorageFileUtils.get_Collection_Of_Songs_Path(mContext) + File.separator + final_namee;

        // Any file of that name in the songs folder counts as downloaded.
        if (new File(songPath).exists()) {
            viewHolder.done_btn.setVisibility(View.VISIBLE);
            viewHolder.download.setVisibility(View.GONE);
            viewHolder.layProgress.setVisibility(View.GONE);
        } else {
            viewHolder.done_btn.setVisibility(View.GONE);
            viewHolder.layProgress.setVisibility(View.GONE);
            viewHolder.download.setVisibility(View.VISIBLE);
        }

        // A holder recycled for another row stops showing the progress; the downloading row's new
        // holder takes it.
        if (running_down && i == downloadPos) {
            holder = viewHolder;
            viewHolder.download.setVisibility(View.GONE);
            viewHolder.done_btn.setVisibility(View.GONE);
            viewHolder.layProgress.setVisibility(View.VISIBLE);
        }
        // Shows the file name, not the full URL.
        viewHolder.Songname.setText(final_namee);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While any download runs, every row only shows this message, including rows whose
                // song is already saved.
                if (running_down) {
                    Toast.makeText(mContext, "Please Wait For Download Completion...", Toast.LENGTH_SHORT).show();
                } else {

                    if (new File(songPath).exists()) {
                        // Constant carries the choice to AudioPreviewActivity: from is set to 1,
                        // and name and path are set to this row's file before the activity starts.
                        Constant.from = 1;
                        String fileName = songModels.get(i).getFileName();

                        int lastSlash = fileName.lastIndexOf("/");
                        final_namee = fileName.substring(lastSlash + 1);
                        Constant.name = final_namee;
                        Constant.path = songPath;

                        Intent intent = new Intent(mContext, AudioPreviewActivity.class);
                        mContext.startActivity(intent);

                    } else {
                        if (running_down) {
                            Toast.makeText(mContext, "Please Wait For Download Completion...", Toast.LENGTH_SHORT).show();
                        } else {
                            // Switched off for the length of the download and back on when the
                            // task ends in onPostExecute or onCancelled.
                            AppOpenManager.isAppopenShow = false;

                            running_down = true;
                            // Remembers the row that started the download. Progress updates are
                            // drawn into this holder while it still shows that row.
                            holder = viewHolder;
                            // Taken from the holder's current adapter position, not from the bound
                            // index i.
                            downloadPos = viewHolder.getAdapterPosition();
                            viewHolder.download.setVisibility(View.GONE);
                            viewHolder.done_btn.setVisibility(View.GONE);
                            viewHolder.layProgress.setVisibility(View.VISIBLE);
                            fileFromURL = new DownloadFileFromURL();
                            // The task receives the full URL string and derives the same file name
                            // on its own.
                            fileFromURL.execute(name);
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // There is no null check, so songModels must be set.
        return songModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView Songname;
        LinearLayout linear_main;
        ImageView small_thumb;
        ImageView download;
        ImageView done_btn;
        ProgressBar circularProgress;
        RelativeLayout layProgress;
        TextView tvProgress;
        ImageView imgPrg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            Songname = itemView.findViewById(R.id.Songname);
            linear_main = itemView.findViewById(R.id.linear_main);
            small_thumb = itemView.findViewById(R.id.small_thumb);
            download = itemView.findViewById(R.id.download);
            done_btn = itemView.findViewById(R.id.done_btn);
            circularProgress = itemView.findViewById(R.id.progressBar);
            layProgress = itemView.findViewById(R.id.layProgress);
            tvProgress = itemView.findViewById(R.id.tvProgress);
            imgPrg = itemView.findViewById(R.id.imgPrg);

            HelperResizer.getheightandwidth(mContext);
            HelperResizer.setSize(download, 50, 50, true);
            HelperResizer.setSize(linear_main, 1040, 160, true);
            HelperResizer.setSize(small_thumb, 110, 110, true);
            HelperResizer.setSize(done_btn, 45, 45, true);
            HelperResizer.setSize(layProgress, 83, 83, true);
            HelperResizer.setSize(imgPrg, 80, 80, true);
            HelperResizer.setSize(circularProgress, 83, 83, true);
        }
    }

    /**
     * Last percent received in onProgressUpdate; it is kept even after the row leaves the screen.
     */
    int myprogress;

    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Runs off the main thread. The URL is opened twice: once through the URLConnection only
         * to read the content length, which is -1 when the server sends none, and once through
         * openStream for the bytes.
         */
        protected String doInBackground(String... params) {
            File songFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                String name = params[0];
                int lastSlash = name.lastIndexOf("/");
                String final_namee = name.substring(lastSlash + 1);
                URL url = new URL(params[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                int lenghtOfFile = urlConnection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // The songs folder is created when missing; if it cannot be made, opening the
                // FileOutputStream fails and the catch below handles it.
                File file = new File(StorageFileUtils.get_Collection_Of_Songs_Path(mContext));

                if (!file.exists()) {
                    file.mkdirs();
                }
                songFile = new File(file, final_namee);
                output = new FileOutputStream(songFile);
                // path and name point at the target file before any byte is written, so the
                // AudioPreviewActivity opened from onPostExecute reads this file.
                Constant.path = songFile.getAbsolutePath();
                Constant.name = songFile.getName();


                // Reads up to 1024 bytes per pass; count is the number that arrived, or -1 at the
                // end of the stream.
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += count;
                    // Computed in long so 100*total cannot overflow an int. For example, 512000 of
                    // 2048000 bytes gives 25. Without a length from the server no percent is shown.
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) (100 * total / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // Success returns the absolute path; any exception returns null instead.
                return songFile.getAbsolutePath();
            } catch (Exception e) {
                // A part-saved file is removed, so the row does not show it as done.
                if (songFile != null) songFile.delete();
                // Cancelling the running task makes AsyncTask call onCancelled instead of
                // onPostExecute once this method returns.
                fileFromURL.cancel(true);
                Log.e("Error: ", "" + e.getMessage());
                return null;
            } finally {
                // Runs after the explicit closes on success, and after any exception.
                StorageFileUtils.closeQuietly(output, input);
            }
        }

        protected void onProgressUpdate(String... values) {
            // Runs on the main thread with the string published in doInBackground, for example
            // "25".
            myprogress = Integer.parseInt(values[0]);
            // Skips drawing when the remembered holder now shows another row, so progress never
            // lands on the wrong song.
            if (holder.getAdapterPosition() != downloadPos) return;
            holder.circularProgress.setProgress(myprogress);
            holder.tvProgress.setText(myprogress + "%");
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);

            // doInBackground returns the saved file's path once it is written and closed.
            if (message != null) {
                running_down = false;
                Constant.from = 1;

                // Rebinds every row; with running_down false and the file now present, the
                // downloaded row shows the done mark.
                notifyDataSetChanged();
                Intent intent = new Intent(mContext, AudioPreviewActivity.class);
                mContext.startActivity(intent);
                AppOpenManager.isAppopenShow = true;
            }

        }

        @Override
        protected void onCancelled() {
            // A failed download frees the list again, and its row shows the download button.
            running_down = false;
            AppOpenManager.isAppopenShow = true;
            notifyDataSetChanged();
            // The same message is shown for every failure, whatever caused it.
            Toast.makeText(mContext, "No Internet Connection. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }

}
