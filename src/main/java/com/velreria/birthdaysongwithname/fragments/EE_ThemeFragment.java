/*
 * Loads a list of birthday-song themes from a server and shows them in a horizontal curved
 * gallery, with download, progress and "selected" controls for the theme in the centre.
 * onViewCreated binds and sizes the views, then initData obtains a Firebase instance-id token. The
 * token is passed to LoadVideoTask, which posts it to Utils.base_url and parses the JSON reply
 * into BaseModel items carrying remote URLs and local file paths. setAdapater then builds the
 * gallery and adapter; the list is kept in videos and the centred item in currentPosition. The
 * host activity must implement TaskListener, which receives the loading and connection-error
 * signals.
 */
package com.velreria.birthdaysongwithname.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.EE_OnlineThemeAdapter;
import com.velreria.birthdaysongwithname.interfaces.TaskListener;
import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;
import com.velreria.birthdaysongwithname.utils.gellerylayout.FlingRecycleView;
import com.velreria.birthdaysongwithname.utils.gellerylayout.GalleryLayoutManager;
import com.velreria.birthdaysongwithname.utils.gellerylayout.impl.CurveTransformer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EE_ThemeFragment extends Fragment {
    Context mContext;
    private GalleryLayoutManager layoutManager;
    private FlingRecycleView rvSongs;
    EE_OnlineThemeAdapter adapter;

    /**
     * Stays null until LoadVideoTask finishes; onResume checks it before rebuilding the gallery.
     */
    private ArrayList<BaseModel> videos;

    LinearLayout layText;
    TextView tvThemeName;

    RelativeLayout layProgress;
    ProgressBar progressBar1, progressBar2, progressBar3;

    ImageView imgDownload, imgSelected, imgsds;
    TextView tvProgress;

    /**
     * -1 means no gallery item has been selected yet, and both click handlers ignore clicks while
     * it holds that value; the download callbacks compare against it so that only the centred item
     * drives the shared progress controls.
     */
    private int currentPosition = -1;

    TaskListener taskListener;
    /**
     * Sent as the "package" form field of the theme-list request.
     */
    private String packageName="MAA_BirthdaySongWithName_Themes_All";



    /**
     * Both arguments are ignored, so this builds the same instance as the no-argument constructor.
     */
    public EE_ThemeFragment(int number, String categoryId) {
    }

    // The framework re-creates the fragment through this one, after rotation or a restore.
    public EE_ThemeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Throws ClassCastException if the host activity does not implement TaskListener.
        taskListener = (TaskListener) mContext;
        // Views must be bound before initData, because the network callbacks later touch them.
        UI(view);
        initData();
    }


    private void UI(View v) {
        rvSongs = v.findViewById(R.id.pager_recycle_view);

        layText = v.findViewById(R.id.layText);
        tvThemeName = v.findViewById(R.id.tvThemeName);

        layProgress = v.findViewById(R.id.layProgress);
        progressBar1 = v.findViewById(R.id.progressBar1);
        progressBar2 = v.findViewById(R.id.progressBar2);
        progressBar3 = v.findViewById(R.id.progressBar3);
        imgDownload = v.findViewById(R.id.imgDownload);
        tvProgress = v.findViewById(R.id.tvProgress);

        imgSelected = v.findViewById(R.id.imgSelected);

        // All three controls stay hidden until the list is loaded and an item is chosen.
        layProgress.setVisibility(View.GONE);
        imgSelected.setVisibility(View.GONE);
        imgDownload.setVisibility(View.GONE);

        HelperResizer.getheightandwidth(mContext);

        HelperResizer.setSize(layText, 530, 110, true);
        HelperResizer.setSize(layText, 530, 110, true);

        HelperResizer.setSize(layProgress, 250, 100, true);
        HelperResizer.setSize(progressBar1, 250, 100, true);
        HelperResizer.setSize(progressBar2, 250, 100, true);
        HelperResizer.setSize(progressBar3, 240, 90, true);

        HelperResizer.setSize(imgDownload, 250, 120, true);
        HelperResizer.setSize(imgSelected, 250, 120, true);

        HelperResizer.setHeightByWidth(mContext, rvSongs, 1300);
    }

    public void initData() {

        // When offline, the loading indicator is never shown and the host is told about the
        // connection problem directly.
        if (Utils.isNetworkAvailable(mContext)) {
            taskListener.onShow_Loading();
            FirebaseApp.initializeApp(mContext);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // The token becomes params[0] of LoadVideoTask, which sends it in the
                            // request body.
                            new LoadVideoTask().execute(instanceIdResult.getToken());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // On failure only the loading indicator is dismissed; no list is
                            // loaded and no connection-error signal is raised.
                            taskListener.onDismiss_Loading();
                        }
                    });
        } else {
            taskListener.onInternetIssue_Loading();
        }
    }

    private void setAdapater() {

        layoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        // Position 0 is the first item to be centred, which the storage check after the adapter is
        // set relies on.
        layoutManager.attach(rvSongs,0);

        layoutManager.setItemTransformer(new CurveTransformer());

        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // For example, a title "happy_birthday" becomes "happy birthday" before Utils
                // capitalizes it.
                String title = videos.get(position).getFile_title().replace("_", " ");

                tvThemeName.setText(Utils.capitalizeString(title));

                currentPosition = position;

                // A theme already in storage shows only the selected button; otherwise the
                // progress layout and the download button are both shown.
                if (Utils.checkInStorage(videos.get(position))) {
                    layProgress.setVisibility(View.GONE);
                    imgSelected.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.GONE);
                } else {
                    layProgress.setVisibility(View.VISIBLE);
                    imgSelected.setVisibility(View.GONE);
                    imgDownload.setVisibility(View.VISIBLE);
                }
            }
        });


        // The progress views are shared by every item, so each callback returns early when its
        // position is not the centred one.
        adapter = new EE_OnlineThemeAdapter(getContext(), videos, new EE_OnlineThemeAdapter.onThemeDownload() {
            @Override
            public void onDownloadStart(int pos) {
                if (currentPosition != pos)
                    return;

                layProgress.setVisibility(View.VISIBLE);
                tvProgress.setText("0%");
                imgSelected.setVisibility(View.GONE);
                imgDownload.setVisibility(View.GONE);
                progressBar2.setProgress(0);
            }

            @Override
            public void onDownloadComplete(int pos) {
                if (currentPosition != pos)
                    return;

                // Resets the progress display, then lets the storage check choose the final state,
                // so a download that did not leave the theme in storage shows the download button
                // again.
                tvProgress.setText("0%");
                progressBar2.setProgress(0);
                layProgress.setVisibility(View.GONE);

                imgSelected.setVisibility(View.GONE);
                imgDownload.setVisibility(View.GONE);

                if (Utils.checkInStorage(videos.get(pos))) {
                    layProgress.setVisibility(View.GONE);
                    imgSelected.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.GONE);

                } else {
                    layProgress.setVisibility(View.VISIBLE);
                    imgSelected.setVisibility(View.GONE);
                    imgDownload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownloadProgress(int progress, int pos) {
                if (currentPosition != pos)
                    return;

                layProgress.setVisibility(View.VISIBLE);
                imgSelected.setVisibility(View.GONE);
                imgDownload.setVisibility(View.GONE);

                // For example, a progress value of 45 shows "45%" and sets the bar to 45.
                tvProgress.setText(progress + "%");
                progressBar2.setProgress(progress);

            }
        });

        rvSongs.setAdapter(adapter);
        layoutManager.attach(rvSongs, 0);

        // Sets the controls for item 0, where the gallery starts; videos is non-empty here because
        // both callers check it. Unlike the selection listener, this path keeps the progress
        // layout hidden for a theme that is not stored.
        if (Utils.checkInStorage(videos.get(0))) {
            imgSelected.setVisibility(View.VISIBLE);
            layProgress.setVisibility(View.GONE);
            imgDownload.setVisibility(View.GONE);
        } else {
            imgSelected.setVisibility(View.GONE);
            layProgress.setVisibility(View.GONE);
            imgDownload.setVisibility(View.VISIBLE);
        }

        // The loading indicator is dismissed only once the gallery and adapter are in place.
        taskListener.onDismiss_Loading();

        imgSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition != -1 && adapter != null) {
                    // The adapter receives the centred position and acts on the theme at that
                    // index.
                    adapter.moveToUnity(currentPosition);
                }
                Utils.onClickEvent(v);
            }
        });

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition != -1 && adapter != null) {

                    // The centred item's own views are passed to the adapter so that the download
                    // can update that item's progress, percentage and buttons as well.
                    EE_OnlineThemeAdapter.MyViewHolder viewHolder = (EE_OnlineThemeAdapter.MyViewHolder)
                            rvSongs.findViewHolderForAdapterPosition(currentPosition);

                    adapter.download(videos.get(currentPosition),
                            viewHolder.relative_progress,
                            viewHolder.custom_progressBar,
                            viewHolder.tv_per,
                            viewHolder.btn_use,
                            viewHolder.rrUpper,
                            viewHolder.iv_down,
                            currentPosition
                    );
                }
                Utils.onClickEvent(v);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume videos is still null, so the gallery is built later by
        // onPostExecute; later resumes rebuild it from the loaded list.
        if (rvSongs != null && videos != null && videos.size() != 0) {
            setAdapater();
        }
    }

    /**
     * Runs the theme-list request off the main thread and returns the response body as a string,
     * or null when there is no token or the request fails.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            // A null or empty token skips the request, so onPostExecute receives null and reports
            // a connection problem.
            if (params[0] != null && !params[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("package", packageName)
                        .add("token", params[0].toString())
                        .add("password", "YOUR_SERVER_PASSWORD")
                        .build();
                Request request = new Request.Builder()
                        .url(Utils.base_url)
                        .post(formBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();

                    // A non-2xx reply closes the response and is turned into an IOException, which
                    // the catch below turns into a null result.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }

                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A null or empty body is reported to the host as a connection problem.
            if (TextUtils.isEmpty(response)) {
                taskListener.onInternetIssue_Loading();
                return;
            }

            Log.d("RESPONE_RESPONE", response);

            // getVideoList never returns null; a parse error gives an empty or partial list.
            videos = getVideoList(response);

            // An empty list is also reported as a connection problem, so the gallery is only built
            // with at least one item.
            if (videos == null || videos.isEmpty()) {
                taskListener.onInternetIssue_Loading();
                return;
            }

            setAdapater();
        }


        /**
         * parsing json data and genrating model
         */

        private ArrayList<BaseModel> getVideoList(String response) {

            // Expects an object whose "data" object holds a "posts" array, each entry having
            // "file_name" and "filesize"; a JSONException stops the loop and keeps the items
            // parsed so far.
            ArrayList<BaseModel> arrayList = new ArrayList<>();

            try {

                JSONObject mainObj = new JSONObject(response);
                JSONObject jsonObject = mainObj.getJSONObject("data");

                if (jsonObject != null) {
                    arrayList.clear();
                    JSONArray postArray = jsonObject.getJSONArray("posts");
                    for (int i = 0; i < postArray.length(); i++) {
                        JSONObject posts = postArray.getJSONObject(i);

                        String file_name = posts.getString("file_name");
                        String filesize = posts.getString("filesize");

                        // For file_name "a/b/cat_love/rose.webp": file_title is "rose", parentPath
                        // is "a/b/cat_love", folder is "cat_love", tag is "love" and thumbName is
                        // "rose.webp".
                        String file_title = file_name.substring(file_name.lastIndexOf("/") + 1, file_name.lastIndexOf("."));

                        int lastSlash = file_name.lastIndexOf('/');
                        String parentPath = file_name.substring(0, lastSlash);

                        String folder = parentPath.substring(parentPath.lastIndexOf("/") + 1, parentPath.length());
                        String tag = folder.substring(folder.lastIndexOf("_") + 1, folder.length());

                        String thumbName = file_name.substring(lastSlash + 1);

                        // Remote sibling files sit in subfolders of parentPath; for the example
                        // they are mask/rose.mp4, assetbundles/rose, text/rose.txt and
                        // videos/rose.mp4. Only the ".webp" suffix is replaced, so any other
                        // extension is left unchanged.
                        String mask_url = TextUtils.concat(parentPath, "/mask/", thumbName.replace(".webp", ".mp4")).toString();
                        String asset_url = TextUtils.concat(parentPath, "/assetbundles/", thumbName.replace(".webp", "")).toString();
                        String text_url = TextUtils.concat(parentPath, "/text/", thumbName.replace(".webp", ".txt")).toString();
                        String video_url = TextUtils.concat(parentPath, "/videos/", thumbName.replace(".webp", ".mp4")).toString();

                        String fileTitle = thumbName.substring(0, thumbName.lastIndexOf("."));

                        // Each theme gets its own local folder, named after the thumbnail without
                        // its extension, under the hidden-themes output path.
                        String outputFolder = StorageFileUtils.getHideThemes_OutputPath(mContext) + File.separator + fileTitle;

                        // Local files are flat in that folder with a kind prefix, for example
                        // mask_rose.mp4, assetbundles_rose and text_rose.txt; the audio and thumb
                        // entries keep the .webp name.
                        String mask = TextUtils.concat(outputFolder, "/mask_", thumbName.replace(".webp", ".mp4")).toString();
                        String audio = TextUtils.concat(outputFolder, "/audio_", thumbName.replace(".webp", ".webp")).toString();
                        String asset = TextUtils.concat(outputFolder, "/assetbundles_", thumbName.replace(".webp", "")).toString();
                        String text = TextUtils.concat(outputFolder, "/text_", thumbName.replace(".webp", ".txt")).toString();
                        String thumb = TextUtils.concat(outputFolder, "/thumbs_", thumbName.replace(".webp", ".webp")).toString();
                        String video = TextUtils.concat(outputFolder, "/videos_", thumbName.replace(".webp", ".mp4")).toString();

                        // file_name fills three of the constructor's argument slots, and the
                        // fourth argument is always true.
                        arrayList.add(new BaseModel(file_title, file_name, filesize, true,
                                file_name, mask_url, file_name, asset_url, text_url, video_url, audio, mask, thumb, asset, text, video, outputFolder, tag));
                    }

                }

            } catch (JSONException e) {
                // Parse errors are only logged; the caller checks for an empty list.
                Log.d("RESPONE_RESPONE", e.toString());
            }
            return arrayList;
        }
    }

}
