/*
 * Drives CollectionOfSongActivity against the StandIns backend. The song list loads, a tapped song
 * downloads into the collection folder, and AudioPreviewActivity opens. Downloaded files are
 * compared byte for byte with the backend's stub files under stubs/data. The second test covers a
 * list that fails to load and a song that fails to download, each reported with the no-connection
 * toast and leaving the screen usable.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.activities.AudioPreviewActivity;
import com.velreria.birthdaysongwithname.activities.CollectionOfSongActivity;
import com.velreria.birthdaysongwithname.model.Post;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The song collection from the backend, downloaded on a tap and played. */
@RunWith(RobolectricTestRunner.class)
public class SongCollectionTest {

    @Test
    public void aTappedSongDownloadsOnceThenPlays() throws Exception {
        StandIns.start();
        CollectionOfSongActivity activity = Robolectric.buildActivity(CollectionOfSongActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.songRecycler);
        StandIns.until(() -> list.getChildCount() == 3);

        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.Songname)).getText().toString();
        row.performClick();
        // A tap on another row while the first song still downloads is refused with a toast.
        list.getChildAt(1).performClick();
        assertEquals("Please Wait For Download Completion...", ShadowToast.getTextOfLatestToast());
        // The preview opens only once the download ends, so the test waits for a started activity.
        StandIns.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File song = new File(StorageFileUtils.get_Collection_Of_Songs_Path(activity), name);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/MAA_BirthdaySongWithName_Songs/songs", name).toPath()),
                Files.readAllBytes(song.toPath()));
        // The row's done mark shows once the file is on disk.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.done_btn).getVisibility());

        // Setting the file's time to 0 shows whether a second tap rewrites it. The time stays 0,
        // so the saved file is played as it is, and exactly one preview is started.
        song.setLastModified(0);
        list.getChildAt(0).performClick();
        assertEquals(AudioPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, song.lastModified());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A list that fails to load, or a song that fails to download, leaves the screen usable. */
    @Test
    public void failuresLeaveTheScreenUsable() throws Exception {
        Utils.base_url = StandIns.start().url() + "missing.php";
        CollectionOfSongActivity failed = Robolectric.buildActivity(CollectionOfSongActivity.class).setup().get();
        StandIns.until(() -> !failed.progressDialog.isShowing());
        assertEquals("No Internet Connection. Please try again..", ShadowToast.getTextOfLatestToast());

        StandInServer server = StandIns.start();
        CollectionOfSongActivity activity = Robolectric.buildActivity(CollectionOfSongActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.songRecycler);
        StandIns.until(() -> list.getChildCount() == 3);
        activity.allcategory.add(0, new Post(server.url() + "files/MAA_BirthdaySongWithName_Songs/songs/Gone.mp3"));
        list.getAdapter().notifyDataSetChanged();
        StandIns.until(() -> list.getChildCount() == 4);
        // Toasts are reset so that the no-connection toast checked below can only come from the
        // failed download.
        ShadowToast.reset();
        list.getChildAt(0).performClick();
        // After the failure the row's download icon shows again, and no partial file is left.
        StandIns.until(() -> list.getChildAt(0).findViewById(R.id.download).getVisibility() == View.VISIBLE);
        assertEquals("No Internet Connection. Please try again..", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(StorageFileUtils.get_Collection_Of_Songs_Path(activity), "Gone.mp3").exists());

        // After the failure the next row still downloads and opens the preview.
        list.getChildAt(1).performClick();
        StandIns.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AudioPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
