package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.activities.ThemesActivity;
import com.velreria.birthdaysongwithname.adapter.EE_OnlineThemeAdapter;
import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The theme gallery from the backend, opening centred, a theme's download and its use. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private static final String THEMES = "stubs/data/MAA_BirthdaySongWithName_Themes_All/themes_birthday/";

    @Test
    public void aDownloadedThemeIsUsedForTheThemeSong() throws Exception {
        StandIns.start();
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        RecyclerView gallery = activity.findViewById(R.id.pager_recycle_view);
        TextView name = activity.findViewById(R.id.tvThemeName);
        StandIns.until(() -> gallery.getChildCount() > 0 && name.length() > 0);
        assertEquals(3, gallery.getAdapter().getItemCount());
        // A further 100 ms of main-looper time lets pending frames run before the first row's
        // position is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = gallery.getChildAt(0);
        // The first row's centre must lie within 1 px of the gallery's centre; with a 480 px wide
        // gallery, a row from 180 to 300 has its centre at 240 and passes.
        assertEquals(gallery.getWidth() / 2f, (first.getLeft() + first.getRight()) / 2f, 1);

        activity.findViewById(R.id.imgDownload).performClick();
        // The download runs in the background; imgSelected becoming visible is taken as the sign
        // that it finished.
        StandIns.until(() -> activity.findViewById(R.id.imgSelected).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.imgSelected).performClick();

        String title = name.getText().toString().toLowerCase();
        BaseModel theme = Utils.currentBaseModel;
        assertEquals(title, theme.getFile_title());
        assertArrayEquals(Files.readAllBytes(new File(THEMES + "assetbundles/" + title).toPath()),
                Files.readAllBytes(new File(theme.getOffline_assentBundlePath()).toPath()));
        String text = new String(Files.readAllBytes(new File(THEMES + "text/" + title + ".txt").toPath()));
        // The third underscore-separated field of the text file is the picture count; for
        // "720_1280_3" that is 3.
        assertEquals(Integer.parseInt(text.split("_")[2]), Utils.Max_ImgCount);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateSongActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromTheme", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheRetryViewShowsAndRetryLoads() throws Exception {
        StandIns.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline steps.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        // A condition that is already true idles the main looper for a single 20 ms step, which
        // lets the offline load attempt run.
        StandIns.until(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_Retry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // img12 is the retry control; with the network back, its click reloads the gallery and
        // hides the retry view.
        activity.findViewById(R.id.img12).performClick();
        RecyclerView gallery = activity.findViewById(R.id.pager_recycle_view);
        StandIns.until(() -> gallery.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_Retry).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager).getVisibility());

        // A theme's download without a network leaves its row ready to try again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = gallery.getChildAt(0);
        row.findViewById(R.id.iv_down).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_down).getVisibility());
        // Any value but VISIBLE passes, so the progress view may be either invisible or gone.
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.relative_progress).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    @Test
    public void theThemesScreenIsRecreatedWithItsGallery() throws Exception {
        StandIns.start();
        ActivityController<ThemesActivity> controller = Robolectric.buildActivity(ThemesActivity.class).setup();
        // recreate() destroys the activity and builds a new instance, which controller.get() then
        // returns; that new screen must load its gallery again.
        controller.recreate();
        RecyclerView gallery = controller.get().findViewById(R.id.pager_recycle_view);
        StandIns.until(() -> gallery.getChildCount() > 0);
    }

    /** The theme's text file is "<width>_<height>_<count>"; 1080_1920 means the screen's own size. */
    @Test
    public void theTextFileGivesTheCropSizeAndPictureCount() throws Exception {
        // StandIns.start is not called here; the theme text files this test needs are written
        // directly below.
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        BaseModel fixed = StandIns.theme(activity, "fixed"), screen = StandIns.theme(activity, "screen");
        // The trailing newline in the first file is part of the check: its count must still parse
        // as 3.
        for (Object[] t : new Object[][]{{fixed, "720_1280_3\n"}, {screen, "1080_1920_2"}}) {
            File text = new File(((BaseModel) t[0]).getOffline_textPath());
            text.getParentFile().mkdirs();
            Files.write(text.toPath(), ((String) t[1]).getBytes());
        }
        EE_OnlineThemeAdapter adapter = new EE_OnlineThemeAdapter(activity, new ArrayList<>(Arrays.asList(fixed, screen)), null);

        adapter.moveToUnity(0);
        assertEquals(Arrays.asList(720, 1280, 3, 3), Arrays.asList(Utils.cropper_width, Utils.cropper_height, Utils.Max_ImgCount, Utils.Min_ImgCount));
        adapter.moveToUnity(1);
        int width = activity.getResources().getDisplayMetrics().widthPixels, height = activity.getResources().getDisplayMetrics().heightPixels;
        // A 1080_1920 file yields the display's own width and height, and Min_ImgCount follows
        // Max_ImgCount in both cases.
        assertEquals(Arrays.asList(width, height, 2, 2), Arrays.asList(Utils.cropper_width, Utils.cropper_height, Utils.Max_ImgCount, Utils.Min_ImgCount));
        assertEquals(screen, Utils.currentBaseModel);
    }
}
