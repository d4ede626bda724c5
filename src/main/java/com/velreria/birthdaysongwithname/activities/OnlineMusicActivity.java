/*
 * Shows a list of songs fetched online, lets the user preview each one with a two-thumb range
 * slider, downloads songs that are not stored yet, and hands the chosen file and range to the
 * Unity player. On create it loads an adaptive banner, binds views, shows a blocking progress
 * dialog and requests a Firebase instance ID token; that token goes to GetCategory, whose callback
 * fills list_audio and attaches the adapter on the UI thread. Rows call back into onClick_Play or
 * onClick_Use; both look up the song's base name in the temp music folder and either use the local
 * file or start a download. Playback state lives in static fields shared by all instances: the
 * player, the playing path and the playing row index as a string, while a Handler polling loop
 * stops playback at the right thumb.
 */
package com.velreria.birthdaysongwithname.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBarState;
import com.velreria.birthdaysongwithname.Mission.MusicDownloadTask;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.Online_MusicAdapter;
import com.velreria.birthdaysongwithname.interfaces.OnCommonProgress;
import com.velreria.birthdaysongwithname.interfaces.OnDownloadListener;
import com.velreria.birthdaysongwithname.model.Post;
import com.velreria.birthdaysongwithname.utils.Alana_GridSpacing;
import com.velreria.birthdaysongwithname.utils.GetCategory;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the row click listener for Online_MusicAdapter, so the adapter's play and use buttons
 * land in onClick_Play and onClick_Use.
 */
public class OnlineMusicActivity extends AppCompatActivity implements Online_MusicAdapter.onMusicListener {
    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void Call(Activity activity) {
        activity.startActivity(new Intent(activity, OnlineMusicActivity.class));
    }

    private AdView adView1;
    FrameLayout adContainerView;

    ImageView img11, back;
    RecyclerView songRecycler;
    TextView tv_title, tvSongTitle, tvsd;
    LinearLayout layMusic, layBox;
    RelativeLayout layMain;
    ImageView img1;
    TextView img12;
    Online_MusicAdapter audioAdapter;
    RelativeLayout lay_Pg;
    Context mContext;
    RelativeLayout lay_Retry;
    public String token;
    /**
     * True after a successful list load and false after a failed one.
     */
    public Boolean isloaded = false;
    /**
     * Null unless assigned; it is checked before each call and told the outcome of every load
     * through OnComplete.
     */
    public OnCommonProgress onCommonProgress;

    /**
     * Shared with the adapter, which receives this same list object; each successful load refills
     * it in place.
     */
    public List<Post> list_audio = new ArrayList<>();
    /**
     * Static, so the player outlives this instance until onDestroy releases it; startMediaPlayer
     * releases any previous player before creating a new one.
     */
    public static MediaPlayer online_mediaPlayer;
    /**
     * Absolute path of the playing file, or null when nothing plays.
     */
    public static String online_currentPlayingMusic;
    /**
     * Row index of the playing song kept as a decimal string, null when nothing plays;
     * pauseMediaPlayer and the polling runnable parse it with Integer.parseInt.
     */
    public static String online_lastPlay_Position;
    public ProgressDialog progressDialog;
    RangeSeekBar multiSlider;
    /**
     * Posts the polling runnable; it is created per playback in startMediaPlayer and set to null
     * by pauseMediaPlayer.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);
        // The banner is set up first; it uses this directly, so it does not need mContext.
        loadAdaptiveBanner();
        mContext = OnlineMusicActivity.this;
        // init must run before resize because resize sizes views that init looks up, such as back,
        // layBox and multiSlider.
        init();
        resize();
    }


    //AdaptiveBanner================================================
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView1 = new AdView(this);
        adView1.setAdUnitId(getString(R.string.AdaptiveBanner));
        adContainerView.addView(adView1);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView1.setAdSize(adSize);
        // Example: a 50 dp tall banner on a 480 dpi screen gives 50 * 480 / 160 = 150 px for the
        // layADs holder.
        int value = (int) convertDpToPixel(adSize.getHeight(), OnlineMusicActivity.this);
        findViewById(R.id.layADs).getLayoutParams().height = value;
        adView1.loadAd(ConsentSDK.getAdRequest(this));
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density where one dp equals one pixel, so at 320 dpi, 10 dp
        // becomes 20 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Width in dp for the adaptive size; 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
//==================================================================

    private void resize() {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(findViewById(R.id.header), 1080, 140);
        HelperResizer.setSize(back, 60, 60, true);
        HelperResizer.setSize(layBox, 300, 90, true);
        HelperResizer.setHeight(mContext, layMusic, 330);
        HelperResizer.setHeight(mContext, tvsd, 80);

        // setWidth is also used for the slider's height and thumb sizes, so the whole control
        // scales with the screen width.
        multiSlider.getLayoutParams().width = HelperResizer.setWidth(1020);
        multiSlider.getLayoutParams().height = HelperResizer.setWidth(80);
        multiSlider.getLeftSeekBar().setThumbHeight(HelperResizer.setWidth(70));
        multiSlider.getRightSeekBar().setThumbHeight(HelperResizer.setWidth(70));
        multiSlider.getLeftSeekBar().setThumbWidth(HelperResizer.setWidth(20));
        multiSlider.getRightSeekBar().setThumbWidth(HelperResizer.setWidth(20));
    }

    private void init() {
        // The VM policy is replaced by one with no checks, and the thread policy permits every
        // operation, including disk and network access on the main thread.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        back = findViewById(R.id.back);
        multiSlider = findViewById(R.id.sb_range_3);
        layMusic = findViewById(R.id.layMusic);
        tvSongTitle = findViewById(R.id.tvSongTitle);
        songRecycler = findViewById(R.id.songRecycler);
        layBox = findViewById(R.id.layBox);
        tvsd = findViewById(R.id.tvsd);
        songRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        songRecycler.addItemDecoration(new Alana_GridSpacing(1, 12, false));
        // The non-cancelable dialog stays up until a load callback dismisses it, so the list
        // cannot be used until songs arrive or the load fails.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading Songs...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        FirebaseApp.initializeApp(this);


        // Starts the asynchronous token request; the adapter is attached only when its success
        // path runs.
        initOnlineData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showLoading_Preview() {
        songRecycler.setVisibility(View.GONE);
        lay_Pg.setVisibility(View.VISIBLE);
        lay_Retry.setVisibility(View.GONE);
    }

    private void dimissLoading_Preview() {
        songRecycler.setVisibility(View.VISIBLE);
        lay_Pg.setVisibility(View.GONE);
        lay_Retry.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is null until the first successful load; otherwise the rows are rebound
        // after onPause has cleared the playing markers.
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
    }

    public void initOnlineData() {

        // Emptied before each request; the success callback clears it again before adding the new
        // posts.
        list_audio.clear();

        FirebaseApp.initializeApp(mContext);

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                // Kept in the public token field; the same value is passed to GetCategory.
                token = instanceIdResult.getToken();

                GetCategory getCategory = new GetCategory(mContext, instanceIdResult.getToken(), new OnCommonProgress() {
                    @Override
                    public void OnComplete(boolean success, List<Post> posts) {

                    }

                    @Override
                    public void OnCommonProgress(boolean success, List<Post> posts) {

                        Log.e("AAA", "Response : " + success);
                        if (success) {
                            list_audio.clear();
                            // Filled in place; the adapter created below receives this same list
                            // object.
                            list_audio.addAll(posts);
                            isloaded = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("AAA", "run: " + list_audio);
                                    audioAdapter = new Online_MusicAdapter(mContext, list_audio, OnlineMusicActivity.this);
                                    songRecycler.setAdapter(audioAdapter);
                                    progressDialog.dismiss();
                                }
                            });

                            // The listener is called right after posting, so the posted adapter
                            // setup may not have run yet.
                            if (onCommonProgress != null) {
                                onCommonProgress.OnComplete(true, list_audio);
                            }
                        } else {
                            // On a failed response no adapter is set, and the dialog closes so the
                            // user can go back.
                            isloaded = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(mContext, "No Internet Connection. Please try again..", Toast.LENGTH_LONG).show();
                                }
                            });
                            if (onCommonProgress != null) {
                                onCommonProgress.OnComplete(false, posts);
                            }
                        }


                    }

                    @Override
                    public void OnCommonProgress(boolean success, String error) {

                    }
                });

                // Starts GetCategory; its result arrives through the callbacks above.
                getCategory.start();


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A token failure ends the load like a failed response: the dialog closes, a toast
                // is shown, and no adapter is set.
                progressDialog.dismiss();
                Toast.makeText(mContext, "No Internet Connection. Please try again..", Toast.LENGTH_LONG).show();
            }
        });


    }


    @Override
    public void onClick_Use(Post audioModel, int position, Online_MusicAdapter.UserViewHolder viewHolder) {

        String fileName = audioModel.getFileName();

        // Base name between the last slash and the last dot, e.g. "music/happy_bday.mp3" gives
        // "happy_bday"; a name with no dot, or with its last dot before its last slash, makes
        // substring throw.
        String baseName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
        // A null or empty path means the song is not stored yet.
        String filePath = check_In_Stoarge(baseName);

        if (!TextUtils.isEmpty(filePath)) {
            setMusic_To_Source(filePath);
        } else {
            performDownload(audioModel, viewHolder, position);
        }
    }


    @Override
    public void onClick_Play(Post audioModel, int position, Online_MusicAdapter.UserViewHolder viewHolder) {

        String fileName = audioModel.getFileName();

        String baseName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
        String filePath = check_In_Stoarge(baseName);

        if (!TextUtils.isEmpty(filePath)) {
            if (!TextUtils.isEmpty(filePath)) {
                // pauseMediaPlayer returns true only when the tapped row is the one playing, in
                // which case the tap just stops playback.
                if (online_mediaPlayer != null && online_mediaPlayer.isPlaying()) {
                    boolean pause = pauseMediaPlayer(position);
                    if (pause) {
                        return;
                    }
                }

                try {
                    // Any failure while opening the file or reading its duration ends up here and
                    // shows a toast.
                    startMediaPlayer(position, filePath, viewHolder);
                } catch (Exception e) {
                    Log.d("slider", e.toString());
                    Utils.displayToast(mContext, "Sorry, Facing Issue in playing auido");
                }

            } else {
                Utils.displayToast(mContext, "Sorry, Facing Issue in playing auido");
            }
        } else {
            performDownload(audioModel, viewHolder, position);
        }
    }


    /**
     * Returns the absolute path of the first file in the temp music folder whose name, with every
     * ".mp3" removed, equals the given base name; it returns null when the folder is missing, is
     * empty or has no match.
     */
    private String check_In_Stoarge(String fileName) {

        File folder = new File(StorageFileUtils.getTemp_MusicPath(mContext));
        String file_path = null;

        if (folder.exists()) {

            File[] subFiles = folder.listFiles();
            if (subFiles != null && subFiles.length != 0) {

                for (File file : subFiles) {
                    String mp3_Name = file.getName().replace(".mp3", "");
                    if (mp3_Name.equals(fileName)) {
                        file_path = file.getAbsolutePath();
                        break;
                    }
                }

            }
        }

        return file_path;
    }


    private void startMediaPlayer(final int position, final String path, final Online_MusicAdapter.UserViewHolder viewHolder) {
        // Only one static player exists, so the previous one is released before it is replaced.
        if (online_mediaPlayer != null) {
            online_mediaPlayer.release();
        }
        online_mediaPlayer = MediaPlayer.create(mContext, Uri.fromFile(new File(path)));
        Log.d("silder", "duration " + online_mediaPlayer.getDuration());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mContext, Uri.fromFile(new File(path)));
        // Duration as text in milliseconds; it is parsed to a float to place the right thumb.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
        float secondsLong = Float.parseFloat(duration);
        multiSlider.setProgressRight((int) secondsLong);

        // The selection is capped near 30 seconds: a 45000 ms song gets range 0 to 45000 with
        // thumbs at 0 and 29900 and a minimum gap of 29900, while a 20000 ms song gets thumbs at 0
        // and 20000 and a gap of 19900.
        if (online_mediaPlayer.getDuration() >= 30000) {
            multiSlider.setRange(0f, online_mediaPlayer.getDuration(), 29900f);
            multiSlider.setProgress(0, 29900f);
        } else {
            multiSlider.setRange(0f, online_mediaPlayer.getDuration(), online_mediaPlayer.getDuration() - 100);
            multiSlider.setProgress(0, online_mediaPlayer.getDuration());
        }

        Log.d("silder", "separation " + multiSlider.getMinProgress());
        multiSlider.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Shows the selected span as timer text while either thumb moves.
                String left_Str = Utils.milliSecondsToTimer((long) leftValue);
                String right_Str = Utils.milliSecondsToTimer((long) rightValue);
                tvSongTitle.setText(left_Str + " - " + right_Str);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }


            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {


                Log.d("silder", view.getLeftSeekBar().getProgress() + "  " + view.getRightSeekBar().getProgress());

                Float start_time = view.getLeftSeekBar().getProgress();
                Float end_time = view.getRightSeekBar().getProgress();

                float mediaPlayerCurrentPosition = online_mediaPlayer.getCurrentPosition();

                // After a thumb is released, playback jumps to the left thumb whenever the current
                // position differs from it.
                if (mediaPlayerCurrentPosition < start_time) {
                    reset_To_Position_Change(start_time);
                } else if (mediaPlayerCurrentPosition > start_time) {
                    reset_To_Position_Change(start_time);
                } else if (mediaPlayerCurrentPosition > end_time) {
                    reset_To_Position_Change(start_time);
                }

            }
        });
        layMusic.setVisibility(View.VISIBLE);
        // The initial label spans the whole song, before any thumb moves.
        tvSongTitle.setText(Utils.milliSecondsToTimer(0) + " - " + Utils.milliSecondsToTimer(online_mediaPlayer.getDuration()));
        handler = new Handler();
        // Starts the 100 ms polling that enforces the right thumb; pauseMediaPlayer cancels it.
        handler.postDelayed(runnable, 100);
        online_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // On prepare, the row shows the pause icon, the static markers record this row and
                // path, and the adapter rebinds before playback starts.
                viewHolder.img1.setImageResource(R.drawable.pause1);
                online_lastPlay_Position = position + "";
                online_currentPlayingMusic = path;
                audioAdapter.notifyDataSetChanged();
                mp.start();
            }
        });

        online_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the file, the row goes back to the play icon and the markers are
                // cleared.
                mp.stop();
                viewHolder.img1.setImageResource(R.drawable.play1);
                online_lastPlay_Position = null;
                online_currentPlayingMusic = null;
            }
        });
    }


    //reset MusicPlayer
    private void reset_To_Position_Change(Float startMillis) {
        online_mediaPlayer.pause();
        // startMillis is cut to an int for seekTo, so 1234.9 ms seeks to 1234.
        online_mediaPlayer.seekTo(startMillis.intValue());
        online_mediaPlayer.start();
    }


    /**
     * Stops the polling, pauses any playing song and clears the playing markers in both branches;
     * the result is true only when the given position matches the recorded playing row, which
     * tells onClick_Play the tap was a stop rather than a switch.
     */
    private boolean pauseMediaPlayer(int position) {

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }

        if (online_mediaPlayer != null && online_mediaPlayer.isPlaying()) {
            online_mediaPlayer.pause();
        }

        if (!TextUtils.isEmpty(online_lastPlay_Position) &&
                Integer.parseInt(online_lastPlay_Position) == position) {
            online_lastPlay_Position = null;
            online_currentPlayingMusic = null;
            audioAdapter.notifyDataSetChanged();
            return true;
        } else {
            online_lastPlay_Position = null;
            online_currentPlayingMusic = null;
            audioAdapter.notifyDataSetChanged();
        }

        return false;

    }


    /**
     * Stores the path on Utils.currentBaseModel, sends it with a range to Unity's UserData object,
     * then closes the screen; if anything throws, the stack trace is printed and the screen stays
     * open.
     */
    private void setMusic_To_Source(String audioPath) {
        try {
            Utils.currentBaseModel.setOffline_audioPath(audioPath);
            SeekBarState[] rangeSeekBarState = multiSlider.getRangeSeekBarState();
            Float lf_Value = rangeSeekBarState[0].value;
            Float ri_Value = rangeSeekBarState[1].value;


            String msg = "";
            // The chosen range is sent once a song was played here, the slider showing its range,
            // a start of 0 included.
            if (rangeSeekBarState != null && rangeSeekBarState.length == 2 && layMusic.getVisibility() == View.VISIBLE && ri_Value != 0) {
                // Seconds are truncated: thumbs at 5000 and 34900 ms give "?5?34" after the file
                // path.
                msg = "file:///" + Utils.currentBaseModel.getOffline_audioPath() + "?" + getSeconds(lf_Value) + "?" + getSeconds(ri_Value);
                Log.d("msg", " set Music " + msg);
                UnityPlayer.UnitySendMessage("UserData", "FromMusicReplacedMagic", msg);
            } else {
                // Without a previewed range, the start is the slider's minimum and -1 marks no
                // end.
                msg = "file:///" + Utils.currentBaseModel.getOffline_audioPath() + "?" + multiSlider.getMinProgress() + "?" + "-1";
                UnityPlayer.UnitySendMessage("UserData", "FromMusicReplacedMagic", msg);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getSeconds(float milliseconds) {
        // Truncates toward zero, so 29900 ms gives 29.
        return (long) (milliseconds / 1000);
    }

    // Stops playback once the position passes the right end of the selected range
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When the player is not playing, the runnable does not repost itself, so the loop
            // ends until startMediaPlayer posts it again.
            if (online_mediaPlayer != null && online_mediaPlayer.isPlaying()) {

                Float start_time = multiSlider.getLeftSeekBar().getProgress();
                Float end_time = multiSlider.getRightSeekBar().getProgress();

                float mediaPlayerDuration = online_mediaPlayer.getDuration();
                float mediaPlayerCurrentPosition = online_mediaPlayer.getCurrentPosition();


                Log.d("slider", "current " + online_mediaPlayer.getCurrentPosition() + "  " + start_time + " " + end_time + "    handler +" + mediaPlayerDuration);

                // Past the right thumb: with a recorded row, pauseMediaPlayer also clears the
                // markers and rebinds the rows; otherwise only the player is paused.
                if (online_mediaPlayer.getCurrentPosition() > end_time) {
                    if (!TextUtils.isEmpty(online_lastPlay_Position)) {
                        pauseMediaPlayer(Integer.parseInt(online_lastPlay_Position));
                    } else {
                        online_mediaPlayer.pause();
                    }
                } else {
                    handler.postDelayed(this, 100);
                }

            }
        }
    };


    /**
     * Swaps the row's use button for its progress views and runs MusicDownloadTask on the shared
     * thread pool, so several rows can download at once; both outcomes restore the button and
     * update that row in the adapter.
     */
    private void performDownload(final Post audioModel, final Online_MusicAdapter.UserViewHolder viewHolder, int position) {

        viewHolder.img2.setVisibility(View.GONE);
        viewHolder.lay_Download.setVisibility(View.VISIBLE);
        new MusicDownloadTask(mContext, audioModel, viewHolder.progressBar, viewHolder.tvProgress, new OnDownloadListener() {
            @Override
            public void onDownload_Complete(String path) {
                viewHolder.lay_Download.setVisibility(View.GONE);
                viewHolder.img2.setImageResource(R.drawable.effect_use1);
                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.lay_Download.setVisibility(View.GONE);
                audioAdapter.updateList(position, audioModel);
                audioAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDownloadCount(Integer progress) {

            }

            @Override
            public void onDownloadError(String message) {
                viewHolder.lay_Download.setVisibility(View.GONE);
                // On error, the progress views are hidden and the row is updated the same way as
                // on success, with a different icon.
                viewHolder.img2.setImageResource(R.drawable.ic_dwnld_state_pressed);
                viewHolder.img2.setVisibility(View.VISIBLE);
                audioAdapter.updateList(position, audioModel);
                audioAdapter.notifyDataSetChanged();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPause() {
        // Only pauses, keeping the player until onDestroy, while the markers are cleared so no row
        // appears as playing.
        if (online_mediaPlayer != null && online_mediaPlayer.isPlaying()) {
            online_mediaPlayer.pause();
        }
        online_currentPlayingMusic = null;
        online_lastPlay_Position = null;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases and nulls the static player, so a later instance starts without one.
        if (online_mediaPlayer != null) {
            online_mediaPlayer.release();
            online_mediaPlayer = null;
        }
        online_currentPlayingMusic = null;
        online_lastPlay_Position = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Tells Unity's UserData object to resume with an empty message, then finishes without
        // calling super.
        UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
        finish();
    }


}
