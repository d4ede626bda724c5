/*
 * Plays one saved video in a VideoView with play/pause controls, a seek bar and elapsed/total time
 * labels, and lets the user share it, delete it, or step through CreationFragment.songModels when
 * opened with fromCreation set. onCreate reads the path and flags from the launching intent, sizes
 * the views in xml(), and then setUp binds the video and every listener; previous and next call
 * setUp again with another path. current_pos is the resume position written on pause and
 * completion and read back by onResume and both play buttons, while myHandler runs the
 * UpdateSongTime ticker. Back either goes through an interstitial ad in the creation flow or
 * through a rate-us dialog, counted in SharedPreferences, before returning to HomeActivity.
 */
package com.velreria.birthdaysongwithname.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.velreria.birthdaysongwithname.HomeActivity;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.fragments.CreationFragment;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.Utils;
import com.velreria.birthdaysongwithname.utils.helper;
import com.yusufolokoba.natcorder.Recorder;

import java.io.File;

public class PreviewActivity extends Activity {
    private SeekBar seekBar;
    private VideoView videoview;
    private String pathvideo;

    /**
     * Playback position in milliseconds that the play buttons and onResume seek back to; set on
     * pause, reset to 0 when playback completes.
     */
    private int current_pos = 0;
    /**
     * Read from the "fromCreation" extra; it decides between setVideoPath and setVideoURI, what
     * the delete dialog removes, and which back flow runs.
     */
    private boolean fromCreation;
    private ImageView iv_play;
    private GestureDetector detector;
    private ConstraintLayout layBody;


    private TextView tv1;
    private TextView tv2;
    private boolean isStopped = false;

    /**
     * Created while the activity is constructed on the main thread, so UpdateSongTime runs on the
     * UI thread and may touch the views.
     */
    private Handler myHandler = new Handler();
    /**
     * Requested in loadInterstitial only when SplashActivity.isFromPlayStore is set; onBackPressed
     * shows it only if it has finished loading.
     */
    InterstitialAd interstitialAd;
    private ImageView ivBack, img1, img2, img3, imgDone, imgDone1;
    RelativeLayout relative_seek, layTv, body_rl;
    LinearLayout dsds;

    private TextView tvTitle;

    LinearLayout relativeTop;

    private View frameBack;
    private View frameDone;


    Context mContext = this;
    /**
     * Index of the shown video in CreationFragment.songModels; it stays 0 unless a non-empty "pos"
     * extra or a previous/next step sets it.
     */
    private int position;
    /**
     * String form of position; it is null outside the creation flow, which disables previous and
     * next, and each step rewrites it so the next click parses the new index.
     */
    private String str_Pos;

    /**
     * Starts this screen with outputPath set to Recorder.documentsPath; fromCreation is not put,
     * so it reads as false and the preview uses the URI path and the rate-us back flow.
     */
    public static void Call(Activity activity, String pathvideo) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("outputPath", Recorder.documentsPath);
        intent.putExtra("from", "edit");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        loadInterstitial();
        xml();
        // Path of the video to play; setUp gets it, and the delete dialog uses it outside the
        // creation flow.
        pathvideo = getIntent().getStringExtra("outputPath");
        fromCreation = getIntent().getBooleanExtra("fromCreation", false);
        // Only the creation flow carries "pos"; e.g. "3" makes position 3, the index used by
        // previous, next and delete.
        if (fromCreation) {

            str_Pos = getIntent().getStringExtra("pos");
            if (!TextUtils.isEmpty(str_Pos))
                position = Integer.parseInt(str_Pos);

            videoview.setVideoPath(pathvideo);

        }
        setUp(pathvideo);


    }

    /**
     * Binds every view and scales fixed sizes, given in units of a 1080-wide design, through
     * HelperResizer; it must run before setUp, which uses these fields.
     */
    private void xml() {


        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);


        relativeTop = findViewById(R.id.relative_top);

        frameBack = findViewById(R.id.frame_back);
        frameDone = findViewById(R.id.frame_done);

        relative_seek = findViewById(R.id.relative_seek);

        tvTitle = findViewById(R.id.tv_title);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        layBody = findViewById(R.id.layBody);
        body_rl = findViewById(R.id.body_rl);

        seekBar = findViewById(R.id.seekBar);
        iv_play = findViewById(R.id.iv_play);
        videoview = findViewById(R.id.videoview);


        imgDone = findViewById(R.id.iv_done);
        imgDone1 = findViewById(R.id.iv_done1);
        layTv = findViewById(R.id.layTv);
        dsds = findViewById(R.id.dsds);

        tvTitle.setText("Preview");

        HelperResizer.setHeight(mContext, relativeTop, 150);


        HelperResizer.setHeightWidth(mContext, ivBack, 70, 70);
        HelperResizer.setHeightWidth(mContext, img1, 100, 100);
        HelperResizer.setHeightWidth(mContext, img2, 150, 150);
        HelperResizer.setHeightWidth(mContext, img3, 100, 100);
        HelperResizer.setHeightWidth(mContext, imgDone, 100, 100);
        HelperResizer.setHeightWidth(mContext, imgDone1, 100, 100);
        HelperResizer.setHeightWidth(mContext, iv_play, 120, 120);
        HelperResizer.setWidth(this, seekBar, 880);
        HelperResizer.setWidth(this, layTv, 880);
        HelperResizer.setHeight(this, dsds, 160);
        // Scales 30 design units to the screen: if HelperResizer.getwidth returns 1440, each side
        // gets 1440 * 30 / 1080 = 40 px, and integer division drops any fraction.
        seekBar.setPadding(HelperResizer.getwidth(mContext) * 30 / 1080, 0, HelperResizer.getwidth(mContext) * 30 / 1080, 0);


        // Sends the back frame through onBackPressed so the ad or rating flow runs, rather than
        // just finishing.
        frameBack.setOnClickListener(view -> {
            onBackPressed();

            Utils.onClickEvent(view);
        });



    }

    /**
     * Builds the interstitial with the unit id from resources; when the flag is false no request
     * is made, isLoaded stays false and back finishes at once.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(PreviewActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_video_preview_id));


        if (SplashActivity.isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(PreviewActivity.this));
        }


    }



    /**
     * Seeks to the position onPause saved; this only restores the frame and does not restart
     * playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            videoview.seekTo(current_pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the given path, resets the time label and seek bar, and replaces every listener;
     * finalPathvideo is captured by the share handler, so sharing always uses the path of the
     * latest setUp call.
     */
    private void setUp(final String finalPathvideo) {


        // The creation flow passes file paths, the other flow a string parsed as a URI.
        if (fromCreation)
            videoview.setVideoPath(finalPathvideo);
        else
            videoview.setVideoURI(Uri.parse(finalPathvideo));

        tv1.setText("00:00");
        seekBar.setProgress(0);
        seekBar.setVisibility(View.VISIBLE);
        relative_seek.setVisibility(View.VISIBLE);

        iv_play.setVisibility(View.VISIBLE);
        iv_play.setImageResource(R.drawable.play);
        img2.setImageResource(R.drawable.play_button);
        // Once prepared the seek bar's max becomes the duration in milliseconds, so progress,
        // seekTo and UpdateSongTime share one unit; playback then starts on its own.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                tv1.setText("00:00");
                tv2.setText("" + Utils.milliSecondsToTimer(videoview.getDuration()));
                seekBar.setProgress(0);
                seekBar.setMax(videoview.getDuration());
                iv_play.setImageResource(R.drawable.pause);
                // hide the controls shortly after playback starts
                iv_play.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoview.isPlaying()) {
                            iv_play.setVisibility(View.GONE);
                            relative_seek.setVisibility(View.GONE);
                            seekBar.setVisibility(View.GONE);
                        }
                    }
                }, 1500);
                isStopped = false;
                mediaPlayer.start();
            }
        });


        // Rewinds to the start and resets current_pos to 0 so the next play begins at the
        // beginning, then shows the play icon and the controls again.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                seekBar.setProgress(0);
                isStopped = true;
                current_pos = 0;
                tv1.setText("00:00");
                iv_play.setImageResource(R.drawable.play);
                img2.setImageResource(R.drawable.play_button);
                relative_seek.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
            }
        });

        // Starts the ticker that keeps the seek bar and elapsed time in step with playback.
        updateProgressBar();

        // Every touch on layBody goes to the detector; returning true consumes it so the detector
        // sees whole gesture sequences, as GestureTap needs.
        detector = new GestureDetector(PreviewActivity.this, new GestureTap());
        layBody.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        // Toggles playback: a pause saves the position and shows the controls, a play seeks to
        // current_pos and hides the controls after 2 s if still playing.
        findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (videoview.isPlaying()) {
                        current_pos = videoview.getCurrentPosition();
                        videoview.pause();
                        iv_play.setImageResource(R.drawable.play);
                        img2.setImageResource(R.drawable.play_button);
                        iv_play.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        relative_seek.setVisibility(View.VISIBLE);
                    } else {
                        videoview.seekTo(current_pos);
                        videoview.start();
                        img2.setImageResource(R.drawable.pause_button);
                        iv_play.setImageResource(R.drawable.pause);
                        iv_play.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoview.isPlaying()) {
                                    iv_play.setVisibility(View.GONE);
                                    seekBar.setVisibility(View.GONE);
                                    relative_seek.setVisibility(View.GONE);
                                }
                            }
                        }, 2000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Same toggle as iv_play; both handlers set both icons, so a change to one should go into
        // the other.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (videoview.isPlaying()) {
                        current_pos = videoview.getCurrentPosition();
                        videoview.pause();
                        iv_play.setImageResource(R.drawable.play);
                        img2.setImageResource(R.drawable.play_button);
                        iv_play.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        relative_seek.setVisibility(View.VISIBLE);
                    } else {
                        videoview.seekTo(current_pos);
                        videoview.start();
                        img2.setImageResource(R.drawable.pause_button);
                        iv_play.setImageResource(R.drawable.pause);
                        iv_play.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoview.isPlaying()) {
                                    iv_play.setVisibility(View.GONE);
                                    seekBar.setVisibility(View.GONE);
                                    relative_seek.setVisibility(View.GONE);
                                }
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Dragging stops the ticker so it cannot move the thumb while the user holds it; on
        // release the video seeks to the thumb's position in milliseconds and the ticker restarts.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                myHandler.removeCallbacks(UpdateSongTime);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myHandler.removeCallbacks(UpdateSongTime);
                int currentPosition = seekBar.getProgress();
                // forward or backward to certain seconds
                videoview.seekTo(currentPosition);

                // update timer progress again
                updateProgressBar();

            }
        });

        // Previous works only in the creation flow with more than one entry; e.g. str_Pos "2"
        // gives position 1, str_Pos becomes "1" and setUp loads entry 1, while at index 0 only a
        // toast appears.
        img1.setOnClickListener(view -> {

            if (!TextUtils.isEmpty(str_Pos)) {

                position = Integer.parseInt(str_Pos);

                if (CreationFragment.songModels != null && !CreationFragment.songModels.isEmpty() && CreationFragment.songModels.size() > 1) {
                    if (position == 0) {
                        Utils.displayToast(mContext, "No Video For Play Back");
                    } else {
                        videoview.pause();
                        position--;

                        str_Pos = position + "";
                        setUp(CreationFragment.songModels.get(position).getPath());

                    }


                }
            }

        });

        // Next is bounded by the last index: with 3 entries, position 1 steps to 2, and at 2 (size
        // - 1) only a toast appears.
        img3.setOnClickListener(view -> {

            if (!TextUtils.isEmpty(str_Pos)) {

                position = Integer.parseInt(str_Pos);
                if (CreationFragment.songModels != null && !CreationFragment.songModels.isEmpty() && CreationFragment.songModels.size() > 1) {
                    if (position == CreationFragment.songModels.size() - 1) {
                        Utils.displayToast(mContext, "No Video For Play Next");
                    } else {
                        videoview.pause();
                        position++;

                        str_Pos = position + "";
                        setUp(CreationFragment.songModels.get(position).getPath());

                    }


                }
            }

        });


        // Asks for confirmation before deleting the video shown.
        imgDone1.setOnClickListener(view -> {

            deletePopUp();

        });

        // Shares the video from the path captured by setUp, with a promotional text alongside.
        imgDone.setOnClickListener(view -> {


            Uri oldFile = Uri.fromFile(new File(finalPathvideo));

            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("video/*");

            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Before Android N a plain file URI goes out; from N on a content URI from
            // FileProvider is used, whose authority package name + ".provider" has to match a
            // provider declared for the app, and the read grant lets the receiving app open it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                share.putExtra(Intent.EXTRA_STREAM, oldFile);
            } else {


                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(finalPathvideo)));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            share.putExtra(Intent.EXTRA_TEXT, "Make your video by downloading this app : \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(share);
        });

    }


    /**
     * Pauses playback and opens a non-cancelable confirmation dialog, so only yes or no closes it.
     */
    private void deletePopUp() {
        if (videoview.isPlaying()) {
            videoview.pause();
        }


        String strPath = null;
        // Uses the entry at position whenever the list has items, but the lines below pick this
        // path only in the creation flow.
        if (CreationFragment.songModels != null && CreationFragment.songModels.size() != 0) {
            strPath = CreationFragment.songModels.get(position).getPath();
        }


        // The dialog deletes the video on screen: from My Creations the one previous and next
        // stepped to, otherwise pathvideo, the path read from the launching intent.
        final String deletePath = fromCreation ? strPath : pathvideo;
        Dialog delete_d = new Dialog(mContext);
        delete_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        delete_d.setCancelable(false);
        delete_d.setContentView(R.layout.delete_dialog);
        delete_d.show();
        final RelativeLayout rr_d = delete_d.findViewById(R.id.papa);
        final ConstraintLayout cl_d = delete_d.findViewById(R.id.dialogg);
        final LinearLayout layasd_d = delete_d.findViewById(R.id.layasd);
        final LinearLayout bi = delete_d.findViewById(R.id.bii);
        final TextView no = delete_d.findViewById(R.id.no);
        final TextView yes = delete_d.findViewById(R.id.yes);

        // Scales the dialog's layouts from the same 1080-wide design units used in xml().
        HelperResizer.getheightandwidth(this);
        HelperResizer.setSize(rr_d, 1008, 528, true);
        HelperResizer.setSize(cl_d, 900, 420, true);
        HelperResizer.setHeight(1080);
        HelperResizer.setHeight(mContext, layasd_d, 100);
        HelperResizer.setHeight(mContext, bi, 100);

        no.setOnClickListener(view -> {
            delete_d.dismiss();
        });

        // Yes deletes the file through helper.deleteDirectory and, in the creation flow, removes
        // the list entry at position, ignoring any exception from that removal; the screen
        // finishes even when there was no path to delete.
        yes.setOnClickListener(view -> {
            delete_d.dismiss();
            if (!TextUtils.isEmpty(deletePath)) {
                File file = new File(deletePath);
                helper.deleteDirectory(mContext, file);
                try {
                    if (fromCreation) CreationFragment.songModels.remove(position);
                } catch (Exception e) {
                }
            }


            finish();

        });
    }


    /**
     * Sets a 1:1 ratio on body_rl inside layBody's constraints, then sizes layBody to 1006 by 1180
     * design units.
     */
    private void squareUIResize() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layBody);
        constraintSet.setDimensionRatio(body_rl.getId(), "1:1");
        constraintSet.applyTo(layBody);
        HelperResizer.setHeightWidth(mContext, layBody, 1006, 1180);
    }

    /**
     * Clones layBody's current constraints and applies them again with no change.
     */
    private void portraitUIResize() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layBody);
        constraintSet.applyTo(layBody);
    }

    /**
     * Shows a cancelable alert with the given message and a single Close button that dismisses it.
     */
    private void showWarningDialog(Context ctx, String warning) {
        new AlertDialog.Builder(ctx)
                .setMessage(warning)
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .create()
                .show();
    }


    public void updateProgressBar() {
        // The first tick comes after 20 ms, and each tick then reschedules itself every 100 ms
        // until its callbacks are removed, at the latest in onDestroy.
        myHandler.postDelayed(UpdateSongTime, 20);
    }

    /**
     * Each tick copies the position in milliseconds into the seek bar and elapsed label and sets
     * the pause icons while playing; the play icons are set by the click and completion handlers,
     * not here.
     */
    Runnable UpdateSongTime = new Runnable() {
        public void run() {
            long currentDuration = videoview.getCurrentPosition();
            //Displaying time completed playing

            seekBar.setProgress((int) currentDuration);
            tv1.setText("" + Utils.milliSecondsToTimer(currentDuration));
            if (videoview.isPlaying()) {
                iv_play.setImageResource(R.drawable.pause);
                img2.setImageResource(R.drawable.pause_button);
            }

            // Running this thread after 100 milliseconds
            myHandler.postDelayed(this, 100);
        }
    };


    /**
     * Pauses and saves the position so onResume can seek back to it; exceptions are swallowed so a
     * video view in a bad state cannot break the lifecycle call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (videoview != null && videoview.isPlaying()) {
                videoview.pause();
                iv_play.setImageResource(R.drawable.play);
                current_pos = videoview.getCurrentPosition();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The time ticks stop with the screen.
        myHandler.removeCallbacks(UpdateSongTime);
        super.onDestroy();
    }

    /**
     * Playback is paused first, so the ad or dialog that follows does not play over the video.
     */
    @Override
    public void onBackPressed() {
        try {
            videoview.pause();
        } catch (Exception ignored) {
        }

        // Creation flow: if the ad has loaded, the screen finishes only when the ad is closed;
        // otherwise it finishes at once.
        if (fromCreation) {

            if (interstitialAd.isLoaded()) {

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                finish();
            }


        } else {

            // Other flow: the rate-us dialog shows unless isRatedUs is true or ratecount equals 2;
            // e.g. a count of 0 shows it, closing makes 1, it shows again, closing makes 2, and
            // from then on back goes straight to HomeActivity.
            SharedPreferences sharedPreferences = getSharedPreferences("ratepreffmy", Context.MODE_PRIVATE);
            boolean isRatedUs = sharedPreferences.getBoolean("isRatedUs", false);
            if (!isRatedUs) {
                if (sharedPreferences.getInt("ratecount", 0) != 2) {
                    showRateUsDialog();

                } else {
                    startActivity(new Intent(mContext, HomeActivity.class));
                    finish();

                }
            } else {
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();

            }
        }


    }


    /**
     * Pauses playback and shows a non-cancelable rating dialog whose star, rate, close and cancel
     * views are sized from 1080-wide design units.
     */
    public void showRateUsDialog() {
        if (videoview != null && videoview.isPlaying()) {
            videoview.pause();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = getWindowManager().getDefaultDisplay();
            display.getRealMetrics(displayMetrics);
        }
        final Dialog rate_dialog = new Dialog(PreviewActivity.this);

        rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        rate_dialog.setCancelable(false);
        rate_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rate_dialog.setContentView(R.layout.rate_dialog);
        rate_dialog.show();
        ImageView close = rate_dialog.findViewById(R.id.close);
        ImageView Star1 = rate_dialog.findViewById(R.id.star1);
        ImageView Star2 = rate_dialog.findViewById(R.id.star2);
        ImageView Star3 = rate_dialog.findViewById(R.id.star3);
        ImageView Star4 = rate_dialog.findViewById(R.id.star4);
        ImageView Star5 = rate_dialog.findViewById(R.id.star5);

        ImageView cancle = rate_dialog.findViewById(R.id.cancle);
        ImageView rate = rate_dialog.findViewById(R.id.myrate);

        HelperResizer.getheightandwidth(PreviewActivity.this);
        HelperResizer.setSize(rate_dialog.findViewById(R.id.popup), 1052, 1252, true);
        HelperResizer.setSize(close, 45, 45, true);
        HelperResizer.setSize(Star1, 162, 162, true);
        HelperResizer.setSize(Star2, 162, 162, true);
        HelperResizer.setSize(Star3, 162, 162, true);
        HelperResizer.setSize(Star4, 162, 162, true);
        HelperResizer.setSize(Star5, 162, 162, true);
        HelperResizer.setSize(cancle, 322, 107);
        HelperResizer.setSize(rate, 322, 107);


        rate.setOnClickListener(view -> {

            rate_dialog.dismiss();
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        // Tapping star N lights stars 1 to N and clears the rest; the choice only changes these
        // images.
        Star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Star1.setImageResource(R.drawable.star_press);
                Star2.setImageResource(R.drawable.star);
                Star3.setImageResource(R.drawable.star);
                Star4.setImageResource(R.drawable.star);
                Star5.setImageResource(R.drawable.star);


            }
        });

        Star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Star1.setImageResource(R.drawable.star_press);
                Star2.setImageResource(R.drawable.star_press);
                Star3.setImageResource(R.drawable.star);
                Star4.setImageResource(R.drawable.star);
                Star5.setImageResource(R.drawable.star);
            }
        });


        Star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Star1.setImageResource(R.drawable.star_press);
                Star2.setImageResource(R.drawable.star_press);
                Star3.setImageResource(R.drawable.star_press);
                Star4.setImageResource(R.drawable.star);
                Star5.setImageResource(R.drawable.star);


            }
        });

        Star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Star1.setImageResource(R.drawable.star_press);
                Star2.setImageResource(R.drawable.star_press);
                Star3.setImageResource(R.drawable.star_press);
                Star4.setImageResource(R.drawable.star_press);
                Star5.setImageResource(R.drawable.star);


            }
        });

        Star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Star1.setImageResource(R.drawable.star_press);
                Star2.setImageResource(R.drawable.star_press);
                Star3.setImageResource(R.drawable.star_press);
                Star4.setImageResource(R.drawable.star_press);
                Star5.setImageResource(R.drawable.star_press);


            }
        });
        // Close raises the stored ratecount by one, which onBackPressed compares with 2, then
        // opens HomeActivity and finishes.
        close.setOnClickListener(view -> {

            rate_dialog.dismiss();
            return_flag = 1;
            SharedPreferences.Editor editor = getSharedPreferences("ratepreffmy", Context.MODE_PRIVATE).edit();
            SharedPreferences sharedPreferences = getSharedPreferences("ratepreffmy", Context.MODE_PRIVATE);
            int ratecount = sharedPreferences.getInt("ratecount", 0);
            ratecount += 1;
            editor.putInt("ratecount", ratecount);
            editor.apply();
            editor.commit();
            Intent home = new Intent(mContext, HomeActivity.class);
            mContext.startActivity(home);
            finish();
        });


        // Cancel raises ratecount the same way as close, without touching return_flag.
        cancle.setOnClickListener(view -> {
            rate_dialog.dismiss();
            SharedPreferences.Editor editor = getSharedPreferences("ratepreffmy", Context.MODE_PRIVATE).edit();
            SharedPreferences sharedPreferences = getSharedPreferences("ratepreffmy", Context.MODE_PRIVATE);
            int ratecount = sharedPreferences.getInt("ratecount", 0);
            ratecount += 1;
            editor.putInt("ratecount", ratecount);
            editor.apply();
            editor.commit();
            Intent home = new Intent(mContext, HomeActivity.class);
            mContext.startActivity(home);
            finish();
        });
    }

    int return_flag = 0;


    /**
     * Shows the hidden controls on a confirmed single tap, which the detector reports only once a
     * double tap is ruled out; a double tap is consumed and only logged.
     */
    class GestureTap extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.i("onDoubleTap :", event.getAction() + "");
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            Log.i("onSingleTap :", event.getAction() + "");


            // Taps while the controls are visible do nothing; once shown, they hide again after 2
            // s only if the video is still playing.
            if (relative_seek.getVisibility() == View.GONE) {
                relative_seek.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
                relative_seek.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoview.isPlaying()) {
                            relative_seek.setVisibility(View.GONE);
                            seekBar.setVisibility(View.GONE);
                            iv_play.setVisibility(View.GONE);
                        }
                    }
                }, 2000);


            }

            return true;
        }
    }

    /**
     * A result for request code 4565 opens HomeActivity and finishes, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4565) {

            Intent home = new Intent(mContext, HomeActivity.class);
            mContext.startActivity(home);
            finish();
        }
    }
}
