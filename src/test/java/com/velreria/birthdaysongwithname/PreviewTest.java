/*
 * Checks PreviewActivity when opened from the creations list and when opened after an export. The
 * creations list is the static CreationFragment.songModels, which the screen steps through and
 * deletes from, so each test fills it first. An export's path is given through
 * Recorder.documentsPath, which PreviewActivity.Call puts in the outputPath extra. The videos are
 * real files made by MyCreationsTest.creation, so deletions are checked on disk and sharing is
 * read back through the content resolver.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.velreria.birthdaysongwithname.activities.PreviewActivity;
import com.velreria.birthdaysongwithname.fragments.CreationFragment;
import com.velreria.birthdaysongwithname.model.SongModel;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.yusufolokoba.natcorder.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A video plays, steps through the creations, is shared and deleted (the one on screen, or the export); the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void aCreationPlaysSeeksStepsSharesAndIsDeleted() throws Exception {
        String folder = StorageFileUtils.get_my_creation_Video_Path(RuntimeEnvironment.getApplication());
        File first = MyCreationsTest.creation(folder, "first.mp4", 1), second = MyCreationsTest.creation(folder, "second.mp4", 2);
        // songModels is static and outlives a test, so it is cleared before the two creations are
        // added in order.
        CreationFragment.songModels.clear();
        for (File file : new File[]{first, second}) {
            SongModel model = new SongModel();
            model.setPath(file.getAbsolutePath());
            CreationFragment.songModels.add(model);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("outputPath", second.getAbsolutePath()).putExtra("pos", "1").putExtra("fromCreation", true);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoview);
        assertEquals(second.getAbsolutePath(), shadowOf(video).getVideoPath());

        activity.findViewById(R.id.iv_play).performClick();
        assertTrue(video.isPlaying());
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(60);
        // Setting the progress does not seek by itself. The listener's stop-tracking call does,
        // and the video then sits at 60, the bar's value taken as is.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(60, video.getCurrentPosition());
        activity.findViewById(R.id.img2).performClick();
        assertFalse(video.isPlaying());

        activity.findViewById(R.id.img3).performClick();
        // From the last item, next is refused. Back then moves to the first item, and a second
        // back is refused at index 0.
        assertEquals("No Video For Play Next", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img1).performClick();
        assertEquals(first.getAbsolutePath(), shadowOf(video).getVideoPath());
        activity.findViewById(R.id.img1).performClick();
        assertEquals("No Video For Play Back", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_done).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a FileProvider URI under the package name plus .provider, with a
        // read grant. Reading it back gives the bytes of the first file, the one on screen after
        // stepping back.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Files.readAllBytes(first.toPath()), activity.getContentResolver().openInputStream(uri).readAllBytes());

        activity.findViewById(R.id.iv_done1).performClick();
        // Confirming the dialog deletes the video on screen (the first), removes its model so the
        // second moves to index 0, and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(second.getAbsolutePath(), CreationFragment.songModels.get(0).getPath());
        assertEquals(1, CreationFragment.songModels.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAfterAnExportRemovesTheExportedVideoOnly() throws Exception {
        File earlier = MyCreationsTest.creation(StorageFileUtils.get_my_creation_Video_Path(RuntimeEnvironment.getApplication()), "earlier.mp4", 5);
        SongModel model = new SongModel();
        model.setPath(earlier.getAbsolutePath());
        CreationFragment.songModels.clear();
        CreationFragment.songModels.add(model);
        // The export sits in the cache folder, apart from the creations folder, and has no model
        // in songModels.
        File export = MyCreationsTest.creation(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "export.mp4", 0);
        Recorder.documentsPath = export.getAbsolutePath();
        Activity engine = Robolectric.setupActivity(Activity.class);
        // Calling with an empty string opens the screen on Recorder.documentsPath.
        PreviewActivity.Call(engine, "");
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, shadowOf(engine).getNextStartedActivity()).setup();
        PreviewActivity activity = controller.get();

        activity.findViewById(R.id.iv_done1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Only the export is deleted; the earlier creation and its model stay.
        assertFalse(export.exists());
        assertTrue(earlier.exists());
        assertEquals(1, CreationFragment.songModels.size());

        // Once the screen is gone, its time ticks stop too.
        controller.pause().stop().destroy();
        // After five seconds the next scheduled task time is Duration.ZERO, which means nothing is
        // left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void backAfterAnExportAsksForARatingUntilDismissedTwice() {
        // The path need not exist, because only the back flow is checked.
        Recorder.documentsPath = "file:///sdcard/export.mp4";
        int[] dismissButtons = {R.id.close, R.id.cancle};
        // Round 0 dismisses the rate dialog with close and round 1 with cancle. Round 2 sees no
        // new dialog, because two dismissals end the prompt.
        for (int round = 0; round < 3; round++) {
            Activity engine = Robolectric.setupActivity(Activity.class);
            PreviewActivity.Call(engine, "");
            Intent intent = shadowOf(engine).getNextStartedActivity();
            assertEquals(Recorder.documentsPath, intent.getStringExtra("outputPath"));
            PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
            // The latest dialog before back is kept so that a dialog shown by back can be told
            // apart from it.
            Dialog before = ShadowDialog.getLatestDialog();
            activity.onBackPressed();
            if (round < 2) {
                Dialog rate = ShadowDialog.getLatestDialog();
                assertTrue(rate != before && rate.isShowing());
                rate.findViewById(dismissButtons[round]).performClick();
            } else {
                assertEquals(before, ShadowDialog.getLatestDialog());
            }
            // In every round, with or without the prompt, back opens HomeActivity and finishes the
            // screen.
            assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
