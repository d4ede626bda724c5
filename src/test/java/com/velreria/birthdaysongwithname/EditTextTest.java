package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.player.UnityPlayer;
import com.velreria.birthdaysongwithname.activities.EditTextActivity;
import com.velreria.birthdaysongwithname.model.BaseModel;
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

/** The engine's theme texts edited, with a new song for a changed name. */
@RunWith(RobolectricTestRunner.class)
public class EditTextTest {
    /**
     * The theme's song file, kept to compare its path in replies and its bytes after a new song is
     * fetched.
     */
    private File audio;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Activity engine = Robolectric.setupActivity(Activity.class);
        BaseModel theme = StandIns.theme(engine, "cake");
        audio = new File(StorageFileUtils.getTemp_MusicPath1(engine), "bob.mp3");
        Files.write(audio.toPath(), StandInServer.tune("Bob"));
        theme.setFirstName("Bob");
        theme.setOffline_audioPath(audio.getAbsolutePath());
        Utils.currentBaseModel = theme;
        UnityPlayer.messages.clear();
    }

    private EditTextActivity open() {
        Activity engine = Robolectric.setupActivity(Activity.class);
        // The engine's JSON gives the date field "05" and month "March", which the editor shows as
        // "05-March".
        EditTextActivity.Call(engine, "{\"date\":\"05\",\"month\":\"March\",\"messages\":[\"Bob\",\"Happy Birthday\"]}");
        return Robolectric.buildActivity(EditTextActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
    }

    @Test
    public void donePicksTheDateAndSendsTheTexts() throws Exception {
        EditTextActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.rv_edittext);
        StandIns.until(() -> rows.getChildCount() == 2);
        // Each message line becomes one row, with the engine's text as the row's hint.
        assertEquals("Happy Birthday", ((EditText) rows.getChildAt(1).findViewById(R.id.edittextRow)).getHint().toString());
        assertEquals("05-March", ((EditText) activity.findViewById(R.id.et_date)).getText().toString());

        activity.findViewById(R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months are zero-based, so 6 is July, and day 9 is sent back padded as "09".
        picker.updateDate(2024, 6, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked date reaches the field through the main looper, so it is idled before Done.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.frame_done).performClick();

        assertArrayEquals(new String[]{"UserData", "FromEditeMessageResponce",
                "{\"date\":\"09\",\"month\":\"July\",\"messages\":[\"Bob\",\"Happy Birthday\"]}`file:///" + audio.getAbsolutePath() + "?0?-1"},
                UnityPlayer.messages.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChangedNameGetsItsSongOverTheThemesAudio() throws Exception {
        EditTextActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.rv_edittext);
        StandIns.until(() -> rows.getChildCount() == 2);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edittextRow)).setText("carol");
        activity.findViewById(R.id.frame_done).performClick();
        StandIns.until(() -> !UnityPlayer.messages.isEmpty());

        // The song site's tune for "Carol" replaces the file, while the theme keeps the name as
        // typed.
        assertArrayEquals(StandInServer.tune("Carol"), Files.readAllBytes(audio.toPath()));
        assertEquals("carol", Utils.currentBaseModel.getFirstName());
        assertArrayEquals(new String[]{"UserData", "FromEditeMessageResponce",
                "{\"date\":\"05\",\"month\":\"March\",\"messages\":[\"carol\",\"Happy Birthday\"]}`file:///" + audio.getAbsolutePath() + "?0?-1"},
                UnityPlayer.messages.get(0));
    }

    @Test
    public void aSongSiteErrorClosesTheLoadingDialog() throws Exception {
        Utils.song_url = Base64.getEncoder().encodeToString((StandIns.start().url() + "missing.php?name=").getBytes(StandardCharsets.UTF_8));
        EditTextActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.rv_edittext);
        StandIns.until(() -> rows.getChildCount() == 2);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edittextRow)).setText("carol");
        activity.findViewById(R.id.frame_done).performClick();
        StandIns.until(() -> "No Internet Connection. Please try again..".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the loading dialog closes, a toast asks to retry, and no reply is sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void backResumesTheTheme() {
        open().onBackPressed();
        // Backing out sends ResumeTheme instead of a reply.
        assertArrayEquals(new String[]{"UserData", "ResumeTheme", ""}, UnityPlayer.messages.get(0));
    }
}
