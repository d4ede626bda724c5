/*
 * Lists online themes in a filterable RecyclerView and downloads each theme's bundle and text file
 * to local paths. Each row shows a thumbnail and title, plus either a download button with a
 * blocking overlay or a use button, depending on whether Utils.checkInStorage reports the theme as
 * stored. Tapping download runs a VideoDownloader AsyncTask. It fetches the bundle and then the
 * text file with OkHttp, updates the row's progress views and reports start, progress and
 * completion through onThemeDownload. Tapping a row reads that theme's saved text file into static
 * fields on Utils, then calls ThemesActivity.showAds. Rows, filtering and moveToUnity all index
 * the same videoFilterList, and one mLastClickTime debounces taps for every row.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.ThemesActivity;
import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EE_OnlineThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The full list passed to the constructor. It is never reassigned here, and each filter pass
     * reads from it.
     */
    private ArrayList<BaseModel> videoList;
    /**
     * The list that rows are bound from and that positions refer to. It starts as the same object
     * as videoList and is replaced only in publishResults.
     */
    private ArrayList<BaseModel> videoFilterList;
    private Context mContext;
    private List<NativeAd> mAdItems;
    /**
     * Receives start, progress and completion events for every download, each tagged with the row
     * position that was captured at bind time.
     */
    onThemeDownload onThemeDownload;
    /**
     * Shared by all rows and by both the download and use buttons, so a tap anywhere within 1000
     * ms of the last accepted tap is ignored.
     */
    private long mLastClickTime = 0;


    /**
     * Each of these methods is called from VideoDownloader's onPreExecute, onProgressUpdate and
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    public interface onThemeDownload {
        void onDownloadComplete(int position);

        void onDownloadProgress(int percent, int position);

        void onDownloadStart(int position);
    }

    /**
     * The list is stored by reference in both fields, not copied. Until a filter runs, changes the
     * caller makes to it show up in the rows.
     */
    public EE_OnlineThemeAdapter(Context context, ArrayList<BaseModel> arrayList, onThemeDownload onthemedownload) {
        this.mContext = context;
        this.onThemeDownload = onthemedownload;
        this.videoList = arrayList;
        this.mAdItems = new ArrayList<>();
        this.videoFilterList = arrayList;
    }


    /**
     * Looks up the row views once and passes fixed dimensions to HelperResizer: 836 by 1256 for
     * the card, 150 for the use, download and background icons, and 172 for the progress container
     * and ring.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relMain,rrUpper,rrClick;
        public ImageView ivThumb, btn_use, imigCbg,iv_down;
        public TextView tvLyrics;
        public LinearLayout linear_bottom;
        public ProgressBar custom_progressBar;
        public RelativeLayout relative_progress;
        public TextView tv_per;


        MyViewHolder(View view) {
            super(view);
            this.relMain = view.findViewById(R.id.relMain);
            this.rrClick = view.findViewById(R.id.rrClick);
            this.rrUpper = view.findViewById(R.id.rrUpper);
            this.ivThumb = view.findViewById(R.id.iv_thumb);
            this.tvLyrics = view.findViewById(R.id.tv_lyrics);
            this.custom_progressBar = view.findViewById(R.id.custom_progressBar);
            this.btn_use = view.findViewById(R.id.btn_use);
            this.iv_down = view.findViewById(R.id.iv_down);
            this.linear_bottom = view.findViewById(R.id.linear_bottom);
            this.imigCbg = view.findViewById(R.id.imigCbg);
            this.relative_progress = view.findViewById(R.id.relative_progress);
            this.tv_per = view.findViewById(R.id.tv_per);
            HelperResizer.setHeightWidthAsWidth(EE_OnlineThemeAdapter.this.mContext, this.relMain, 836, 1256);
            HelperResizer.setMargin(this.relMain, 0, 0, 15, 0);
            HelperResizer.setHeight(EE_OnlineThemeAdapter.this.mContext, this.linear_bottom, 128);
            HelperResizer.setMargins(EE_OnlineThemeAdapter.this.mContext, this.linear_bottom, 0, 0, 0, 25);
            HelperResizer.setHeightWidthAsWidth(EE_OnlineThemeAdapter.this.mContext, this.iv_down, 150, 150);
            HelperResizer.setHeightWidthAsWidth(EE_OnlineThemeAdapter.this.mContext, this.btn_use, 150, 150);
            HelperResizer.setHeightWidthAsWidth(EE_OnlineThemeAdapter.this.mContext, this.relative_progress, 172, 172);
            HelperResizer.setHeightWidthAsWidth(EE_OnlineThemeAdapter.this.mContext, this.custom_progressBar, 172, 172);
            HelperResizer.setHeightWidthAsWidth(EE_OnlineThemeAdapter.this.mContext, this.imigCbg, 150, 150);

        }
    }


    /**
     * Every view type inflates the same row layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ee_item_online_theme, viewGroup, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        return myViewHolder;
    }

    public Filter getFilter() {
        return new Filter() {
            // Filter runs this on a worker thread, so the result is built apart and only
            // publishResults assigns videoFilterList, on the UI thread. An empty query restores the
            // same list object as videoList. Any other query keeps titles that contain it,
            // ignoring case.
            public FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                ArrayList<BaseModel> filtered;
                if (query.isEmpty()) {
                    filtered = EE_OnlineThemeAdapter.this.videoList;
                } else {
                    ArrayList arrayList = new ArrayList();
                    for (BaseModel baseModel : EE_OnlineThemeAdapter.this.videoList) {
                        if (baseModel.getFile_title().toLowerCase().contains(query.toLowerCase())) {
                            arrayList.add(baseModel);
                        }
                    }
                    filtered = arrayList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                EE_OnlineThemeAdapter.this.videoFilterList = (ArrayList) filterResults.values;
                EE_OnlineThemeAdapter.this.notifyDataSetChanged();
            }
        };
    }


    /**
     * Binds the row at position in videoFilterList. The title has underscores replaced by spaces
     * before capitalisation, so "happy_birthday" is passed to Utils.capitalizeString as "happy
     * birthday".
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final String file_title = this.videoFilterList.get(position).getFile_title();
        final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        final String title = file_title.replace("_", " ");
        myViewHolder.tvLyrics.setText(Utils.capitalizeString(title));
        final BaseModel baseModel = this.videoFilterList.get(position);
        boolean checkInStorage = Utils.checkInStorage(baseModel);
        Glide.with(this.mContext).load(baseModel.getOnline_thumbUrl()).into(myViewHolder.ivThumb);
        // Visibility is only reset while the progress container is hidden. A row that is
        // mid-download keeps its progress state on rebind, and otherwise a stored theme shows the
        // use button with no overlay, while a missing theme shows the download button and overlay.
        if (checkInStorage && myViewHolder.relative_progress.getVisibility() != View.VISIBLE) {
            myViewHolder.btn_use.setVisibility(View.VISIBLE);
            myViewHolder.iv_down.setVisibility(View.INVISIBLE);
            myViewHolder.rrUpper.setVisibility(View.GONE);
            myViewHolder.relative_progress.setVisibility(View.INVISIBLE);
        } else if (myViewHolder.relative_progress.getVisibility() != View.VISIBLE) {
            myViewHolder.iv_down.setVisibility(View.VISIBLE);
            myViewHolder.btn_use.setVisibility(View.INVISIBLE);
            myViewHolder.rrUpper.setVisibility(View.VISIBLE);
            myViewHolder.relative_progress.setVisibility(View.INVISIBLE);
        }

        myViewHolder.iv_down.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Debounce on the monotonic clock. For example, with the last accepted tap at 5000
                // ms, a tap at 5600 is dropped and one at 6000 is accepted.
                if (SystemClock.elapsedRealtime() - EE_OnlineThemeAdapter.this.mLastClickTime < 1000) {
                    return;
                }
                EE_OnlineThemeAdapter.this.mLastClickTime = SystemClock.elapsedRealtime();
                // The row switches to the progress state before download() checks the network, and
                // download() switches it back when there is no connection.
                myViewHolder.relative_progress.setVisibility(View.VISIBLE);
                myViewHolder.iv_down.setVisibility(View.INVISIBLE);
                EE_OnlineThemeAdapter.this.download(baseModel, myViewHolder.relative_progress, myViewHolder.custom_progressBar, myViewHolder.tv_per, myViewHolder.btn_use, myViewHolder.rrUpper, myViewHolder.iv_down, position);
            }
        });

        // Swallows touches so the item below cannot be used until the theme is downloaded
        myViewHolder.rrUpper.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The use area applies the same shared 1000 ms debounce, then opens the bound theme.
        myViewHolder.rrClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - EE_OnlineThemeAdapter.this.mLastClickTime < 1000) {
                    return;
                }
                EE_OnlineThemeAdapter.this.mLastClickTime = SystemClock.elapsedRealtime();
                moveToUnity(position);
            }
        });
    }


    /**
     * Sets Utils.currentBaseModel from the filtered list, reads the theme's text file, and joins
     * its lines with "\n". For "720_1280_5" this gives a cropper size of 720 by 1280, and both
     * image counts are 5. When the text contains "1080_1920", the cropper size comes from the
     * display's pixel size instead, and only the third field is used.
     */
    public void moveToUnity(int position) {
        Utils.currentBaseModel = EE_OnlineThemeAdapter.this.videoFilterList.get(position);
        BufferedReader bufferedReader = null;
        try {
            File file = new File(Utils.currentBaseModel.getOffline_textPath());
            bufferedReader = new BufferedReader(new FileReader(file));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
                stringBuilder.append("\n");
            }
            // The text file holds "<width>_<height>_<imageCount>"
            if (stringBuilder.toString().replace("\n", "")
                    .trim().contains("1080_1920")) {
                Utils.cropper_width = mContext.getResources().getDisplayMetrics().widthPixels;
                Utils.cropper_height = mContext.getResources().getDisplayMetrics().heightPixels;
                Utils.Max_ImgCount = Integer.parseInt(stringBuilder.toString()
                        .split("_")[2].replace("\n", "").trim());
                // Minimum and maximum image counts both come from the same third field, so a theme
                // always asks for an exact number of images.
                Utils.Min_ImgCount = Integer.parseInt(stringBuilder.toString()
                        .split("_")[2].replace("\n", "").trim());
            } else {
                // Width is the first underscore-separated field and height is the second, with
                // line breaks stripped.
                Utils.cropper_width = Integer.parseInt(stringBuilder.toString().split("_")[0]);
                Utils.cropper_height = Integer.parseInt(stringBuilder.toString()
                        .split("_")[1].replace("\n", "").trim());
                Utils.Max_ImgCount = Integer.parseInt(stringBuilder.toString()
                        .split("_")[2].replace("\n", "").trim());
                Utils.Min_ImgCount = Integer.parseInt(stringBuilder.toString()
                        .split("_")[2].replace("\n", "").trim());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            ((ThemesActivity) mContext).showAds();
        }
    }


    public void performDownload(int position) {
    }

    @Override
    public int getItemCount() {
        return videoFilterList.size() + mAdItems.size();
    }


    /**
     * Item ids are simply positions.
     */
    public long getItemId(int i) {
        return i;
    }


    /**
     * Each position is its own view type, so RecyclerView only reuses a holder at the position it
     * was created for. That is why a holder's progress visibility in onBindViewHolder belongs to
     * one theme.
     */
    public int getItemViewType(int i) {
        return i;
    }


    /**
     * Creates a task bound to this row's views and starts it only when Utils.isNetworkAvailable is
     * true. Returns true when the task was started and false otherwise. The empty argument array
     * is not read by doInBackground.
     */
    public boolean download(final BaseModel baseModel, RelativeLayout relative_progress, ProgressBar progress_bar,
                            TextView tv_per, ImageView btn_use, RelativeLayout rrUpper, ImageView iv_down, int position) {
        final EE_OnlineThemeAdapter.VideoDownloader currentDownloader = new EE_OnlineThemeAdapter.VideoDownloader(baseModel, relative_progress, progress_bar, tv_per, btn_use, rrUpper, iv_down, position);
        if (Utils.isNetworkAvailable(this.mContext)) {
            currentDownloader.execute(new String[0]);
            return true;
        }
        // Without a network the row goes back to its download button.
        relative_progress.setVisibility(View.INVISIBLE);
        iv_down.setVisibility(View.VISIBLE);
        Toast.makeText(this.mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * AsyncTask whose progress values are whole percentages from 0 to 100 and whose result tells
     * whether both files were saved. It holds the row views it was started from.
     */
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {
        BaseModel download;
        ProgressBar progress_bar;
        ImageView btn_use;
        ImageView btn_down;
        RelativeLayout relative_progress;
        RelativeLayout rrUpper;
        TextView tv_per;
        int position;

        public VideoDownloader(BaseModel download, RelativeLayout relative_progress, ProgressBar progress_bar,
                               TextView tv_per, ImageView btn_use, RelativeLayout rrUpper, ImageView btn_down, int position) {
            this.progress_bar = progress_bar;
            this.relative_progress = relative_progress;
            this.btn_use = btn_use;
            this.rrUpper = rrUpper;
            this.tv_per = tv_per;
            this.download = download;
            this.btn_down = btn_down;
            this.position = position;

        }

        /**
         * Runs on the main thread before the background work. It creates the theme's base folder,
         * caps the ring at 100, and parses the advertised file size used as the percentage
         * denominator.
         */
        public void onPreExecute() {
            super.onPreExecute();
            new File(this.download.getOffline_baseFolder()).mkdirs();
            this.progress_bar.setMax(100);
            this.download.size = Double.parseDouble(this.download.getFile_size());
            EE_OnlineThemeAdapter.this.onThemeDownload.onDownloadStart(position);
        }

        /**
         * Resets the byte counter and downloads the bundle first. The text file is fetched only if
         * the bundle succeeded, so the result is false on a bundle failure and otherwise the text
         * download's result.
         */
        public Boolean doInBackground(String... strings) {
            this.download.sizedone = 0;
            this.download.size = Double.parseDouble(this.download.file_size);
            if (this.downloadTask(this.download.getOnline_assentBundleUrl(), this.download.getOffline_assentBundlePath(), true, false)) {
                return this.downloadTask(this.download.getOnline_textUrl(), this.download.getOffline_textPath(), false, true);
            } else {
                return false;
            }

        }


        /**
         * onDownloadComplete fires first on both success and failure. Success shows the use button
         * and removes the overlay, and failure returns the row to its download state with a toast.
         */
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            EE_OnlineThemeAdapter.this.onThemeDownload.onDownloadComplete(position);
            if (success) {
                try {
                    this.relative_progress.setVisibility(View.INVISIBLE);
                    this.btn_down.setVisibility(View.INVISIBLE);
                    this.btn_use.setVisibility(View.VISIBLE);
                    this.rrUpper.setVisibility(View.GONE);

                } catch (Exception e) {
                    this.btn_use.setVisibility(View.INVISIBLE);
                    this.rrUpper.setVisibility(View.VISIBLE);
                    this.btn_down.setVisibility(View.VISIBLE);
                    this.relative_progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(EE_OnlineThemeAdapter.this.mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                }

            } else {
                try {
                    this.rrUpper.setVisibility(View.VISIBLE);
                    this.btn_use.setVisibility(View.INVISIBLE);
                    this.btn_down.setVisibility(View.VISIBLE);
                    this.relative_progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(EE_OnlineThemeAdapter.this.mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {

                }

            }

        }


        /**
         * Shows the percentage on the ring and as text, for example "42%", forwards it to the
         * listener, and keeps the row in its downloading state.
         */
        public void onProgressUpdate(Long... progress) {
            super.onProgressUpdate(progress);
            this.progress_bar.setProgress(progress[0].intValue());
            this.tv_per.setText(progress[0].intValue() + "%");
            EE_OnlineThemeAdapter.this.onThemeDownload.onDownloadProgress(progress[0].intValue(), position);
            ((Activity) EE_OnlineThemeAdapter.this.mContext).runOnUiThread(new Runnable() {
                public void run() {

                    VideoDownloader.this.relative_progress.setVisibility(View.VISIBLE);
                    VideoDownloader.this.btn_down.setVisibility(View.INVISIBLE);
                    VideoDownloader.this.btn_use.setVisibility(View.INVISIBLE);
                    VideoDownloader.this.rrUpper.setVisibility(View.VISIBLE);

                }
            });
        }

        /**
         * Sends a fresh GET request and accepts only HTTP 200 or 201, closing the response
         * otherwise. It then streams the body in 4096-byte chunks into sPath, replacing any
         * existing file. Returns true only when the stream reaches its end.
         */
        private boolean downloadTask(String strUrl, String sPath, boolean isBundle, boolean isTextFile) {
            File file;
            FileOutputStream fos = null;
            InputStream is = null;
            Response response;
            try {
                response = new OkHttpClient().newCall(new Request.Builder().url(strUrl).get().build()).execute();
                if (response.code() != 200 && response.code() != 201) {
                    response.close();
                    return false;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
            try {
                try {
                    is = response.body().byteStream();
                    byte[] buffer = new byte[4096];
                    int byteCount;
                    // Counting starts from the bytes recorded for earlier files, and size is the
                    // advertised total. The percentage only reaches 100 when file_size is given in
                    // bytes.
                    long sizeDone = this.download.sizedone;
                    double size = this.download.size;
                    file = new File(sPath);
                    fos = new FileOutputStream(file);
                    while (true) {
                        byteCount = is.read(buffer);
                        if (-1 != byteCount) {
                            // Progress is only reported for the bundle, the text file is small
                            if (!isTextFile) {
                                // The percentage uses the bytes written before this chunk. For
                                // example, with size 2000000 and 500000 bytes done, it reports 25.
                                publishProgress((long) (sizeDone * 100 / size));
                            }
                            fos.write(buffer, 0, byteCount);
                            sizeDone += byteCount;
                            // Cancellation is checked after each chunk. It returns false and
                            // leaves the partly written file in place, with the streams closed by
                            // the finally block.
                            if (isCancelled()) {
                                return false;
                            }
                        } else {
                            // Adds the bytes counted for this file to the model's running total,
                            // and the stream is flushed and closed before reporting success.
                            this.download.sizedone += sizeDone;
                            fos.flush();
                            fos.close();
                            return true;
                        }
                    }
                } catch (IOException ex) {
                    return false;
                } finally {
                    // Closes the response stream and the file stream on every exit path, including
                    // early returns and read or write errors.
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }
}
