package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;
import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The song for a name goes into the chosen theme, and the engine previews it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSongTest {

    /**
     * Starts the screen the way the app does, through CreateSongActivity.Call on a host activity,
     * and builds it from the intent that call produced, so its extras are the real ones.
     */
    private CreateSongActivity open() {
        Activity engine = Robolectric.setupActivity(Activity.class);
        CreateSongActivity.Call(engine);
        return Robolectric.buildActivity(CreateSongActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theNamesSongGoesIntoTheThemeAndIsReusedWhileOnDisk() throws Exception {
        StandIns.start();
        CreateSongActivity activity = open();
        BaseModel theme = StandIns.theme(activity, "cake");
        Utils.currentBaseModel = theme;
        // UnityPlayer.messages is static; clearing it makes index 0 below the message from this
        // save.
        UnityPlayer.messages.clear();
        ((EditText) activity.findViewById(R.id.editText)).setText("bob");
        activity.findViewById(R.id.dwnld).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.et_name)).setText("bob");
        save.findViewById(R.id.yes).performClick();
        StandIns.until(() -> !UnityPlayer.messages.isEmpty());

        File song = new File(StorageFileUtils.getTemp_MusicPath1(activity), "bob.mp3");
        assertArrayEquals(StandInServer.tune("Bob"), Files.readAllBytes(song.toPath()));
        String preview = "file:///" + song.getAbsolutePath() + "?0?-1`file:///" + theme.getOffline_assentBundlePath() + "`cake`1`Bob";
        assertArrayEquals(new String[]{"MainCamera", "LoadMainMenuPreview", preview}, UnityPlayer.messages.get(0));
        assertTrue(activity.isFinishing());

        UnityPlayer.messages.clear();
        CreateSongActivity again = open();
        assertEquals("Bob", ((EditText) again.findViewById(R.id.editText)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dwnld).performClick();
        // The latest dialog is unchanged, so the second click opened no save dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{"MainCamera", "LoadMainMenuPreview", preview}, UnityPlayer.messages.get(0));
        assertTrue(again.isFinishing());
    }
}
