/*
 * Drives CreateSongActivity against the StandIns backend. A name is typed, download is tapped, and
 * the save dialog is answered with a file name. The song is saved in the creations audio folder as
 * that file name plus .mp3, holding the bytes StandInServer.tune gives for the name, and
 * AudioPreviewActivity opens. The progress text and loading dialog are static fields of
 * CreateSongActivity and are read after the work ends. Wrong names, file names and a failing song
 * site are each refused with their own toast.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velreria.birthdaysongwithname.activities.AudioPreviewActivity;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import standin.StandInServer;

/** A birthday song made for a typed name. */
@RunWith(RobolectricTestRunner.class)
public class SongWithNameTest {
    private CreateSongActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        activity = Robolectric.buildActivity(CreateSongActivity.class).setup().get();
    }

    /** Types the name, taps download and answers the save dialog with the file name. */
    private void makeSong(String name, String fileName) {
        ((EditText) activity.findViewById(R.id.editText)).setText(name);
        activity.findViewById(R.id.dwnld).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.et_name)).setText(fileName);
        save.findViewById(R.id.yes).performClick();
    }

    @Test
    public void theSongForTheNameIsSavedAsACreationAndPlayed() throws Exception {
        // The name is sent with its first letter capitalised and the rest in lower case, so aLICE
        // becomes Alice.
        makeSong("aLICE", "for alice");
        StandIns.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), next.getComponent().getClassName());
        File song = new File(StorageFileUtils.get_my_creation_Audio_Path(activity), "for alice.mp3");
        assertArrayEquals(StandInServer.tune("Alice"), Files.readAllBytes(song.toPath()));
        // Progress ends at "100 %" and the loading dialog is closed.
        assertEquals("100 %", CreateSongActivity.txt_perc.getText().toString());
        assertFalse(CreateSongActivity.loading_d.isShowing());
    }

    @Test
    public void aNameOfTwoWordsGetsTheSongForTheWholeName() throws Exception {
        // Only the first letter of the whole name is capitalised, so mary ann becomes Mary ann,
        // not Mary Ann.
        makeSong("mary ann", "for mary ann");
        StandIns.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File song = new File(StorageFileUtils.get_my_creation_Audio_Path(activity), "for mary ann.mp3");
        assertArrayEquals(StandInServer.tune("Mary ann"), Files.readAllBytes(song.toPath()));
    }

    @Test
    public void eachWrongInputIsRefusedWithItsToast() throws Exception {
        ((EditText) activity.findViewById(R.id.editText)).setText("");
        activity.findViewById(R.id.dwnld).performClick();
        assertEquals("Please Enter A Name", ShadowToast.getTextOfLatestToast());

        // A file name of a single space counts as no name at all.
        makeSong("bob", " ");
        assertEquals("Please Enter A Name", ShadowToast.getTextOfLatestToast());

        // An existing taken.mp3 in the folder makes the file name taken refused.
        new File(StorageFileUtils.get_my_creation_Audio_Path(activity), "taken.mp3").createNewFile();
        makeSong("bob", "taken");
        assertEquals("Please Enter Different File Name", ShadowToast.getTextOfLatestToast());

        makeSong("R2-D2!", "robot");
        // The refusal for R2-D2! arrives some time after the tap, so the test waits for it. No
        // file is written and the loading dialog closes.
        StandIns.until(() -> "Please Enter A Proper Person Name".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CreateSongActivity.loading_d.isShowing());
        assertFalse(new File(StorageFileUtils.get_my_creation_Audio_Path(activity), "robot.mp3").exists());

        // The song site answers with an error: the loading dialog closes with a message.
        Utils.song_url = Base64.getEncoder().encodeToString((StandIns.start().url() + "missing.php?name=").getBytes(StandardCharsets.UTF_8));
        makeSong("bob", "for bob");
        StandIns.until(() -> "No Internet Connection. Please try again..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CreateSongActivity.loading_d.isShowing());
    }
}
