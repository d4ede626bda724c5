package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velreria.birthdaysongwithname.activities.AudioPreviewActivity;
import com.velreria.birthdaysongwithname.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The saved song plays, pauses, seeks and ends, with its time shown. */
@RunWith(RobolectricTestRunner.class)
public class AudioPreviewTest {

    @Test
    public void playsTheSongWithPauseSeekAndTime() {
        Constant.path = "/sdcard/MyCreation/Audio/for alice.mp3";
        Constant.name = "Alice";
        // Every source reports 3000 ms, so the total reads 00:03 and the seek bar's maximum is
        // 3000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioPreviewActivity activity = Robolectric.buildActivity(AudioPreviewActivity.class).setup().get();
        ImageView play = activity.findViewById(R.id.iv_play);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView current = activity.findViewById(R.id.tv_current);

        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Seeking to 1500 ms shows 00:01, since 1.5 seconds is shown as whole seconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        assertEquals("00:01", current.getText().toString());
        // Advancing 600 ms lets playback and the bar's updates run; the bar never falls back below
        // the seek point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(seekBar.getProgress() >= 1500);

        // Pausing swaps the icon to play, and a further 600 ms leaves the progress where it
        // stopped.
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        int pausedAt = seekBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(pausedAt, seekBar.getProgress());

        play.performClick();
        // Resuming and advancing the whole 3000 ms runs the song to its end, where the icon
        // returns to play and the bar and time sit at 3000 ms and 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(3000, seekBar.getProgress());
        assertEquals("00:03", current.getText().toString());
    }
}
