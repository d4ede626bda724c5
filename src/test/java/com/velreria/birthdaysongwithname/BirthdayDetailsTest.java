/*
 * Builds its data through the age calculator: two people are saved with a small PNG photo, the
 * list tab is opened, and the first row starts the details screen, which each test then drives.
 * The second person's day and month are today's, so that screen takes the birthday path. The age
 * figures are checked with Constant.ageModel and the current date set by hand and calculateAge
 * called again, which gives fixed numbers.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.activities.AgeCalculatorActivity;
import com.velreria.birthdaysongwithname.activities.AgeSelectedDetailsActivity;
import com.velreria.birthdaysongwithname.fragments.AgeCalculationFragment;
import com.velreria.birthdaysongwithname.model.AgeModel;
import com.velreria.birthdaysongwithname.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Arrays;

/** A saved person's details, with call, SMS, share, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdayDetailsTest {
    /**
     * Read once, so Ben's saved birthday and the date checks use the same day.
     */
    private final LocalDate today = LocalDate.now();
    private AgeSelectedDetailsActivity details;

    /** Saves Ann, then Ben whose birthday is today, and opens the newest row, Ben's. */
    @Before
    public void setUp() throws Exception {
        AgeCalculatorActivity activity = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A real 20×20 PNG, so the saved photo decodes later into a BitmapDrawable.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        AgeCalculationFragment.myDataBaseHelper.insertData("Ann", 20, 1, 2000, "9876543210", photo.toByteArray());
        AgeCalculationFragment.myDataBaseHelper.insertData("Ben", today.getDayOfMonth(), today.getMonthValue(), 1990, "9123456789", photo.toByteArray());
        activity.findViewById(R.id.tabList).performClick();
        RecyclerView list = activity.findViewById(R.id.rcvList);
        StandIns.until(() -> list.getChildCount() == 2);
        // Row 0 is Ben, the later insert, because the list shows the newest first.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        details = Robolectric.buildActivity(AgeSelectedDetailsActivity.class, open).setup().get();
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePersonWithAGreetingOnTheBirthday() throws Exception {
        assertEquals("Ben", text(R.id.user_name));
        assertEquals("9123456789", text(R.id.user_number));
        // The date of birth text ends with day, month number and year, so Ben's reads like ", 9 6
        // 1990" for a birthday on 9 June.
        assertTrue(text(R.id.dob_txt).endsWith(", " + today.getDayOfMonth() + " " + today.getMonthValue() + " 1990"));
        // birrthday_box shows because today matches Ben's day and month; the close button hides
        // it.
        assertEquals(View.VISIBLE, details.findViewById(R.id.birrthday_box).getVisibility());
        details.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.birrthday_box).getVisibility());

        // The age on fixed dates: from 05-03-2025, born 20-01-2000, February lends its days.
        Constant.ageModel = new AgeModel(1, "Ann", 20, 1, 2000, "9876543210", null);
        Constant.current_date = 5;
        Constant.current_month = 3;
        Constant.current_year = 2025;
        details.calculateAge();
        // Born 20-01-2000, on 05-03-2025: 25 years, and March minus January is 2 months, but day 5
        // is before day 20, so 1 month and 5 + 28 − 20 = 13 days.
        assertEquals(Arrays.asList("25", "1", "13"), Arrays.asList(text(R.id.tvyear), text(R.id.tvmonth), text(R.id.tvday)));
        // The next birthday, 20-01-2026, is 10 months and 15 days after 05-03-2025.
        assertEquals(Arrays.asList("10", "15"), Arrays.asList(text(R.id.tvNBmonth), text(R.id.tvNBday)));
        // 25 × 12 + 1 = 301 months; 9132 days to 20-01-2025 plus 44 days gives 9176 days, 1310
        // whole weeks, and 9176 × 86400 = 792806400 seconds.
        assertEquals(Arrays.asList("301", "1310", "9176", "792806400"),
                Arrays.asList(text(R.id.tvAIMResult), text(R.id.tvAIWResult), text(R.id.tvAIDResult), text(R.id.tvAISResult)));
        // The upcoming birthdays are read through StandIns.until rather than at once; they run one
        // a year, so the seventh is 20-01-2032.
        StandIns.until(() -> text(R.id.tvUB_DateOne).equals("20-01-2026"));
        assertEquals("20-01-2032", text(R.id.tvUB_DateSeven));

        // Ninety years on, the seconds need more than an int.
        Constant.ageModel = new AgeModel(1, "Ann", 20, 1, 1950, "9876543210", null);
        Constant.current_year = 2040;
        details.calculateAge();
        // 2844028800 exceeds the int maximum of 2147483647, so it only shows right if the seconds
        // are counted in a long.
        assertEquals("2844028800", text(R.id.tvAISResult));
    }

    @Test
    public void callSmsAndShareStartTheirIntents() {
        details.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialed number gets a leading 0, while the SMS below uses the saved number unchanged.
        assertEquals(Uri.parse("tel:09123456789"), call.getData());
        details.findViewById(R.id.msg_btn).performClick();
        assertEquals(Uri.parse("sms:9123456789"), shadowOf(details).getNextStartedActivity().getData());
        details.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text begins with the name and then the number, each on its own indented line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Name :\n   Ben\nContact No :\n   9123456789"));
    }

    @Test
    public void editUpdatesTheRowAndDeleteRemovesIt() throws Exception {
        ImageView photo = details.findViewById(R.id.user_img);
        // The photo is loaded after setup, so the test waits for it before it edits.
        StandIns.until(() -> photo.getDrawable() instanceof BitmapDrawable);
        details.findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The month argument 5 is June in zero-based picker months, so the row later holds month 6
        // and the day shown is Friday, 15 June 1990.
        AgeCalculatorTest.pick(edit.findViewById(R.id.ic_cal), 1990, 5, 15);
        assertEquals("Friday", ((TextView) edit.findViewById(R.id.tvSDDayOrError)).getText().toString());
        ((EditText) edit.findViewById(R.id.etds_name)).setText("Benjamin");
        edit.findViewById(R.id.btnds_save).performClick();
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Benjamin", text(R.id.user_name));
        // Saving refreshes the screen and reloads the photo; the next dialog also waits for its
        // own photo before its fields are changed.
        StandIns.until(() -> photo.getDrawable() instanceof BitmapDrawable);
        details.findViewById(R.id.edit).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        StandIns.until(() -> ((ImageView) again.findViewById(R.id.imgds_profile)).getDrawable() instanceof BitmapDrawable);
        ((EditText) again.findViewById(R.id.etds_mobileno)).setText("0912345678");
        again.findViewById(R.id.btnds_save).performClick();
        details.findViewById(R.id.call_btn).performClick();
        // A number that already begins with 0 is dialed without another 0.
        assertEquals(Uri.parse("tel:0912345678"), shadowOf(details).getNextStartedActivity().getData());
        Cursor row = AgeCalculationFragment.myDataBaseHelper.getData("SELECT name, date, month, year FROM age ORDER BY id DESC");
        assertTrue(row.moveToFirst());
        // Both saves are in the row: the new name from the first edit and 15-6-1990 from the
        // picker.
        assertEquals(Arrays.asList("Benjamin", "15", "6", "1990"), Arrays.asList(row.getString(0), row.getString(1), row.getString(2), row.getString(3)));

        details.findViewById(R.id.delete).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.yes).performClick();
        assertEquals("Deleted Successsfully", ShadowToast.getTextOfLatestToast());
        assertFalse(delete.isShowing());
        // Confirming the delete dismisses the dialog and closes the details screen, since the
        // person is gone.
        assertTrue(details.isFinishing());
        Cursor left = AgeCalculationFragment.myDataBaseHelper.getData("SELECT name FROM age");
        assertTrue(left.moveToFirst());
        // Only Ann, the first insert, is left.
        assertEquals("Ann", left.getString(0));
        assertFalse(left.moveToNext());
    }
}
