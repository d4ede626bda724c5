/*
 * Plays one local audio file chosen through the static Constant.path, with play/pause, a seek bar
 * and the elapsed time. onCreate builds the player and starts playback. play and pause keep the
 * button icon and the updateTime loop in step, so the loop runs only while audio plays. Leaving
 * the screen pauses playback, and destroying it stops the loop and releases the player.
 */
package com.velreria.birthdaysongwithname.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.Utils;

import java.io.File;

/**
 * Plays the song at Constant.path, titled Constant.name: play/pause, a seek bar and the time.
 */
public class AudioPreviewActivity extends AppCompatActivity {
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView iv_play;
    private SeekBar seekBar;
    private TextView tv_current;

    /**
     * Reposts itself every 500 ms on the main thread to refresh the bar and the elapsed time; only
     * removeCallbacks stops it.
     */
    private final Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            tv_current.setText(Utils.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_preview);
        iv_play = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.seekBar);
        tv_current = findViewById(R.id.tv_current);
        ((TextView) findViewById(R.id.tv_title)).setText(Constant.name);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        // MediaPlayer.create returns null when it cannot prepare the file; the screen then shows a
        // toast and closes before any listener can touch the player.
        mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(Constant.path)));
        if (mediaPlayer == null) {
            Utils.displayToast(this, "Sorry, Facing Issue in playing audio");
            finish();
            return;
        }
        // The bar counts in milliseconds, so a dragged position goes straight to seekTo and to the
        // timer text.
        seekBar.setMax(mediaPlayer.getDuration());
        ((TextView) findViewById(R.id.tv_total)).setText(Utils.milliSecondsToTimer(mediaPlayer.getDuration()));
        // On completion the bar is set to its end, because the last 500 ms tick may have stopped
        // short of it.
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(updateTime);
            seekBar.setProgress(seekBar.getMax());
            tv_current.setText(Utils.milliSecondsToTimer(seekBar.getMax()));
            iv_play.setImageResource(R.drawable.play);
        });
        iv_play.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from updateTime also reach this
                // listener and must not seek the player.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    tv_current.setText(Utils.milliSecondsToTimer(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        play();
    }

    private void play() {
        mediaPlayer.start();
        iv_play.setImageResource(R.drawable.pause);
        handler.post(updateTime);
    }

    private void pause() {
        mediaPlayer.pause();
        iv_play.setImageResource(R.drawable.play);
        handler.removeCallbacks(updateTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the failed-create path, where onPause can still run after finish.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateTime);
        // Frees the native player; the null check covers the same failed-create path.
        if (mediaPlayer != null) mediaPlayer.release();
    }
}
