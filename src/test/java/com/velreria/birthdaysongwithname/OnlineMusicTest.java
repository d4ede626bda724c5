/*
 * Drives a theme's online music screen through Robolectric, with the backend answered by StandIns.
 * setUp makes a bare activity to stand as the engine, sets the cake theme as
 * Utils.currentBaseModel and clears UnityPlayer.messages. It then builds OnlineMusicActivity from
 * the intent that OnlineMusicActivity.Call started on that engine. Each message the screen sends
 * to the engine is read from UnityPlayer.messages as an array of target, method and argument.
 * Clearing the list in setup makes index 0 the screen's first message.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.unity3d.player.UnityPlayer;
import com.velreria.birthdaysongwithname.activities.OnlineMusicActivity;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** A theme's music replaced by a song from the backend, cut to a chosen part. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicTest {
    private OnlineMusicActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Activity engine = Robolectric.setupActivity(Activity.class);
        Utils.currentBaseModel = StandIns.theme(engine, "cake");
        UnityPlayer.messages.clear();
        OnlineMusicActivity.Call(engine);
        activity = Robolectric.buildActivity(OnlineMusicActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSongIsDownloadedPlayedInItsPartAndUsed() throws Exception {
        RecyclerView list = activity.findViewById(R.id.songRecycler);
        // The list fills only after the backend answers, so the test waits for its three rows
        // before reading the first.
        StandIns.until(() -> list.getChildCount() == 3);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString();
        // The download is expected in the temp music folder, named after the row's title plus
        // .mp3.
        File song = new File(StorageFileUtils.getTemp_MusicPath(activity), name + ".mp3");
        list.getChildAt(0).findViewById(R.id.img2).performClick();
        // The second icon turning into effect_use1 is the sign the test waits for that the song is
        // on disk.
        StandIns.until(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.img2)).getDrawable())
                .getCreatedFromResId() == R.drawable.effect_use1);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/MAA_BirthdaySongWithName_Songs/songs", name + ".mp3").toPath()),
                Files.readAllBytes(song.toPath()));

        // The shadows know nothing of the file's content, so its length of 40000 ms is given to
        // both the player and the metadata retriever before play is tapped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.fromFile(song)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        list.getChildAt(0).findViewById(R.id.img1).performClick();
        // The platform reports the created player prepared, as it does on a device.
        shadowOf(OnlineMusicActivity.online_mediaPlayer).invokePreparedListener();
        assertTrue(OnlineMusicActivity.online_mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layMusic).getVisibility());
        // The 40000 ms song shows as 00:40 at the end of the title.
        assertEquals("00:00 - 00:40", ((TextView) activity.findViewById(R.id.tvSongTitle)).getText().toString());
        RangeSeekBar range = activity.findViewById(R.id.sb_range_3);
        // Before any change the right thumb sits at 29900, not at the full 40000.
        assertEquals(29900f, range.getRightSeekBar().getProgress(), 0);

        // The range is set in milliseconds and sent in whole seconds: 0 and 38000 become ?0?38
        // after the file URL.
        range.setProgress(0, 38000);
        list.getChildAt(0).findViewById(R.id.img2).performClick();
        assertArrayEquals(new String[]{"UserData", "FromMusicReplacedMagic", "file:///" + song.getAbsolutePath() + "?0?38"},
                UnityPlayer.messages.get(0));
        // Using the song finishes the screen, yet the second use below still sends a message, with
        // a start of 5000 ms sent as ?5.
        assertTrue(activity.isFinishing());
        range.setProgress(5000, 38000);
        list.getChildAt(0).findViewById(R.id.img2).performClick();
        assertArrayEquals(new String[]{"UserData", "FromMusicReplacedMagic", "file:///" + song.getAbsolutePath() + "?5?38"},
                UnityPlayer.messages.get(1));
    }

    @Test
    public void aListThatFailsToLoadClosesTheLoadingDialog() throws Exception {
        Utils.base_url = StandIns.start().url() + "missing.php";
        Activity engine = Robolectric.setupActivity(Activity.class);
        OnlineMusicActivity.Call(engine);
        OnlineMusicActivity failed = Robolectric.buildActivity(OnlineMusicActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
        // The failure has to close the loading dialog and show the no-connection toast.
        StandIns.until(() -> !failed.progressDialog.isShowing());
        assertEquals("No Internet Connection. Please try again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backResumesTheTheme() {
        activity.onBackPressed();
        // Leaving without choosing a song asks the engine to resume the theme, with an empty
        // argument.
        assertArrayEquals(new String[]{"UserData", "ResumeTheme", ""}, UnityPlayer.messages.get(0));
    }
}
