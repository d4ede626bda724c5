/*
 * Writes two songs and two videos into the app's creation folders, ten minutes and one minute old,
 * then opens the creations screen, whose pager holds a song list and a video list. Each file holds
 * its own name as bytes, so a shared stream's content shows which file it came from. Rows are
 * ordered by last-modified time, newest first, and the tests find rows by that order. Shares wrap
 * the file's content URI in a chooser intent, and deletes go through a confirmation dialog.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.activities.AudioPreviewActivity;
import com.velreria.birthdaysongwithname.activities.MyCreationActivity;
import com.velreria.birthdaysongwithname.activities.PreviewActivity;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** The saved songs and videos, newest first, to play, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {
    /**
     * Kept to check which file a click reaches and whether a delete removed it.
     */
    private File olderSong, newerSong, olderVideo, newerVideo;
    private MyCreationActivity activity;

    /** Makes the file with the given age, in minutes. */
    static File creation(String folder, String name, int minutesOld) throws Exception {
        File file = new File(folder, name);
        // The name as content makes every file's bytes different.
        Files.write(file.toPath(), name.getBytes());
        // Ages are set through the modified time, since that is what orders the list; 10 minutes
        // is 600000 ms back.
        file.setLastModified(System.currentTimeMillis() - minutesOld * 60000L);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's folders for the process, while each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Both folders come from the app under test, so each test's storage holds its own four
        // files.
        String audio = StorageFileUtils.get_my_creation_Audio_Path(RuntimeEnvironment.getApplication());
        String video = StorageFileUtils.get_my_creation_Video_Path(RuntimeEnvironment.getApplication());
        olderSong = creation(audio, "older.mp3", 10);
        newerSong = creation(audio, "newer.mp3", 1);
        olderVideo = creation(video, "older.mp4", 10);
        newerVideo = creation(video, "newer.mp4", 1);
        // Started after the files exist, so its lists find all four.
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    /**
     * Takes the pager's child at the page index as that page's view, so the song list is 0 and the
     * video list is 1.
     */
    private RecyclerView list(int page) {
        return (RecyclerView) ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager))
                .getChildAt(page).findViewById(R.id.songRecycler);
    }

    /**
     * The confirmation is the latest dialog, and its yes button carries out the delete.
     */
    private void confirmDelete() {
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
    }

    @Test
    public void songsPlayShareAndDelete() throws Exception {
        RecyclerView songs = list(0);
        StandIns.until(() -> songs.getChildCount() == 2);
        // The one-minute-old song comes first.
        assertEquals("newer.mp3", ((TextView) songs.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        songs.getChildAt(0).performClick();
        assertEquals(AudioPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Playing sets Constant.path before AudioPreviewActivity opens, since that screen reads
        // the path there.
        assertEquals(newerSong.getAbsolutePath(), Constant.path);

        songs.getChildAt(1).findViewById(R.id.share).performClick();
        // The share starts a chooser, so the real send intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName(), uri.getAuthority());
        // The URI's authority is the package name, and reading through it gives the older song's
        // bytes, which proves row 1 maps to that file.
        assertArrayEquals(Files.readAllBytes(olderSong.toPath()), activity.getContentResolver().openInputStream(uri).readAllBytes());

        songs.getChildAt(1).findViewById(R.id.delete).performClick();
        confirmDelete();
        // After the delete the list is reloaded and only the newer song remains.
        StandIns.until(() -> songs.getChildCount() == 1);
        assertFalse(olderSong.exists());
        assertEquals("newer.mp3", ((TextView) songs.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void theVideoTabStillListsVideosOnceRecreated() throws Exception {
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        // Recreating the activity rebuilds its pager, and the video tab must still fill from the
        // folder afterwards.
        controller.recreate();
        activity = controller.get();
        activity.findViewById(R.id.tabVideo).performClick();
        RecyclerView videos = list(1);
        StandIns.until(() -> videos.getChildCount() == 2);
        assertEquals("newer.mp4", ((TextView) videos.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void videosOpenThePreviewShareAndDelete() throws Exception {
        activity.findViewById(R.id.tabVideo).performClick();
        RecyclerView videos = list(1);
        StandIns.until(() -> videos.getChildCount() == 2);
        assertTrue(activity.findViewById(R.id.tabVideo).isSelected());
        assertEquals("newer.mp4", ((TextView) videos.getChildAt(0).findViewById(R.id.tv1)).getText().toString());

        // The main looper runs 500 ms of pending work before the thumbnail is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        videos.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(olderVideo.getAbsolutePath(), preview.getStringExtra("outputPath"));
        // The preview gets the file's absolute path and the row index as the string "1".
        assertEquals("1", preview.getStringExtra("pos"));

        videos.getChildAt(0).findViewById(R.id.img3).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertArrayEquals(Files.readAllBytes(newerVideo.toPath()), activity.getContentResolver().openInputStream(uri).readAllBytes());

        // Deleting row 0 removes the newest video, so the older one moves up to the top row.
        videos.getChildAt(0).findViewById(R.id.img2).performClick();
        confirmDelete();
        StandIns.until(() -> videos.getChildCount() == 1);
        assertFalse(newerVideo.exists());
        assertEquals("older.mp4", ((TextView) videos.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
    }
}
