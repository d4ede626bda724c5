/*
 * Covers picking photos for the cake theme in GallleryActivity and cropping them in
 * CropAllActivity. The device's pictures are served by a content provider registered under
 * MediaStore's authority. setUp writes two 400 by 300 pictures, one red and one blue, to external
 * storage and lists their paths in the static pictures list that the provider reads. It also sets
 * a crop size of 72 by 128 and exactly three pictures per theme. pickAndCrop takes the gallery
 * through to the crop screen, and assertSentCroppedPictures checks the message the engine gets
 * once all three are cropped.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.player.UnityPlayer;
import com.velreria.birthdaysongwithname.activities.CropAllActivity;
import com.velreria.birthdaysongwithname.activities.GallleryActivity;
import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The theme's photos picked from the device and cropped at the theme's size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {
    /**
     * Static so that the provider, which Robolectric creates, can read the paths this test wrote;
     * setUp clears it, so each test starts with just two pictures.
     */
    private static final ArrayList<String> pictures = new ArrayList<>();
    private BaseModel theme;
    private GallleryActivity gallery;

    /** The device's media store, holding the pictures this test made. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor.addRow needs as many values as the projection has columns, so a query
            // must ask for four, matched by position: the index, the name "p" plus the index, the
            // file path and the bucket "Camera".
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) cursor.addRow(new Object[]{i, "p" + i, pictures.get(i), "Camera"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        pictures.clear();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            File file = new File(Environment.getExternalStorageDirectory(), "pic" + color + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(file.getAbsolutePath());
        }
        // Registered under MediaStore.AUTHORITY so that the gallery's image queries reach
        // MediaStoreImages.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        Utils.cropper_width = 72;
        Utils.cropper_height = 128;
        // Minimum and maximum are both 3, so the gallery accepts exactly three picks.
        Utils.Max_ImgCount = Utils.Min_ImgCount = 3;
        Activity engine = Robolectric.setupActivity(Activity.class);
        theme = StandIns.theme(engine, "cake");
        Utils.currentBaseModel = theme;
        UnityPlayer.messages.clear();
    }

    /** Picks the first picture twice and the second once in the gallery, then goes on to cropping. */
    private CropAllActivity pickAndCrop() throws Exception {
        Activity engine = Robolectric.setupActivity(Activity.class);
        GallleryActivity.Call(engine);
        gallery = Robolectric.buildActivity(GallleryActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rvImages);
        // The grid shows one cell per provider row, which is two here.
        StandIns.until(() -> grid.getChildCount() == 2);
        gallery.findViewById(R.id.done).performClick();
        // Done with nothing picked is refused with a toast naming the needed count.
        assertEquals("Please Select 3 Images", ShadowToast.getTextOfLatestToast());

        // The taps go to picture 0, 0, 1 and 1. The fourth would be a fourth pick, over the limit
        // of 3, so it is refused with a toast and the picks stay 0, 0, 1.
        for (int i : new int[]{0, 0, 1, 1}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            grid.getChildAt(i).findViewById(R.id.imageViewIteam).performClick();
        }
        assertEquals("You Can Select Only 3 Images", ShadowToast.getTextOfLatestToast());
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.tvCount)).getText().toString());
        // The first cell's own badge counts its two picks.
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());

        gallery.findViewById(R.id.done).performClick();
        Intent crop = shadowOf(gallery).getNextStartedActivity();
        // The crop screen gets the picks in order, with the repeat kept, under selectedImages.
        assertEquals(Arrays.asList(pictures.get(0), pictures.get(0), pictures.get(1)), crop.getStringArrayListExtra("selectedImages"));
        return Robolectric.buildActivity(CropAllActivity.class, crop).setup().get();
    }

    /** The engine got the cropped pictures, each at the theme's size, with the theme's audio and bundle. */
    private void assertSentCroppedPictures(CropAllActivity activity) {
        assertTrue(activity.isFinishing());
        assertTrue(gallery.isFinishing());
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("AfterReArrangeImagesDone", message[1]);
        // The argument has four backtick-separated parts: the cropped paths, the theme's audio URL
        // followed by ?0?-1, the bundle URL, and the theme name.
        String[] parts = message[2].split("`");
        assertEquals(Arrays.asList("file:///" + theme.getOffline_audioPath() + "?0?-1", "file:///" + theme.getOffline_assentBundlePath(), "cake"),
                Arrays.asList(parts[1], parts[2], parts[3]));
        // The cropped paths are joined by ?, one per pick, in the order of list_new_pic_selected.
        String[] cropped = parts[0].split("\\?");
        assertEquals(3, cropped.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(GallleryActivity.list_new_pic_selected.get(i).getCroppedPath(), cropped[i]);
            Bitmap saved = BitmapFactory.decodeFile(cropped[i]);
            // Each saved file is 72 wide and 128 high, the crop size set in setUp.
            assertArrayEquals(new int[]{72, 128}, new int[]{saved.getWidth(), saved.getHeight()});
        }
    }

    @Test
    public void picturesCroppedOneByOneGoToTheEngine() throws Exception {
        CropAllActivity activity = pickAndCrop();
        for (int i = 0; i < 3; i++) {
            // Each tap crops the picture on screen. The 600 ms of looper time that follows lets
            // the next picture come in before the next tap, and after the third crop the result
            // goes to the engine.
            activity.findViewById(R.id.crop_btn).performClick();
            // Off until the next picture is in, so one picture is not cropped twice.
            assertFalse(activity.findViewById(R.id.crop_btn).isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertSentCroppedPictures(activity);
    }

    /** A picture's crop that fails to save, one by one or all at once, gives the screen back with a message. */
    @Test
    public void aCropThatCannotBeSavedGivesTheScreenBack() throws Exception {
        CropAllActivity activity = pickAndCrop();
        // Replacing the .UserImages folder with a plain file of that name makes each crop fail to
        // save.
        File pictures = new File(StorageFileUtils.getOurAppFolder(activity), ".UserImages");
        StorageFileUtils.deleteRecursive(pictures);
        assertTrue(pictures.createNewFile());
        // The same screen is checked twice: first the single crop button, then the crop-all
        // button.
        for (int button : new int[]{R.id.crop_btn, R.id.autocrop}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            activity.findViewById(button).performClick();
            // After a failure the progress and crop layers are hidden, the manual layout shows
            // again, both buttons are enabled and the processing list is empty, so the user can
            // try again.
            assertEquals(activity.getString(R.string.fail_to_crop), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.lay_Pg).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.cropLayer).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.llManual).getVisibility());
            assertTrue(activity.findViewById(R.id.crop_btn).isEnabled() && activity.findViewById(R.id.autocrop).isEnabled());
            assertTrue(Utils.kru_selectedList_process.isEmpty());
        }
        // Back still closes the screen after both failures.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A picture of another shape than the theme's is fitted in the middle, over a dimmed, blurred fill of itself. */
    @Test
    public void aPictureOfAnotherShapeIsCentredOnItsBlurredSelf() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        // The call takes height 128 before width 72, and the result is 72 wide and 128 high. A 200
        // by 100 picture fitted to width 72 is 36 high, centred on row 64. Pixel (36, 64) is
        // therefore the picture's own red, while row 10 lies in the fill.
        Bitmap fitted = StorageFileUtils.scaleBitmap(RuntimeEnvironment.getApplication(), wide, 128, 72, 0);
        assertArrayEquals(new int[]{72, 128}, new int[]{fitted.getWidth(), fitted.getHeight()});
        assertEquals(Color.RED, fitted.getPixel(36, 64));
        int fill = fitted.getPixel(36, 10);
        assertEquals(255, Color.alpha(fill));
        // The fill is opaque but dimmed red: its red lies between 60 and 200 out of 255, with no
        // green or blue.
        assertTrue(Color.red(fill) > 60 && Color.red(fill) < 200 && Color.green(fill) == 0 && Color.blue(fill) == 0);
    }

    @Test
    public void picturesCroppedAllAtOnceGoToTheEngine() throws Exception {
        CropAllActivity activity = pickAndCrop();
        activity.findViewById(R.id.autocrop).performClick();
        // Three seconds of looper time let all three crops finish before the message is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSentCroppedPictures(activity);
    }
}
