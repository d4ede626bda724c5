/*
 * Robolectric tests that drive the age calculator screen through its text fields, date pickers and
 * buttons. They read results from its views, toasts, dialogs and the saved row in the age table.
 * setUp builds a fresh activity before each test, so typed values never carry over between tests.
 * Native graphics mode gives real bitmap encoding and decoding, which the photo check needs to
 * compare pixels.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreria.birthdaysongwithname.activities.AgeCalculatorActivity;
import com.velreria.birthdaysongwithname.fragments.AgeCalculationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The age from a birth date, its totals and next birthdays, and saving the person. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeCalculatorTest {
    private AgeCalculatorActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the date in the date picker that the view opens. */
    static void pick(View opener, int year, int month, int day) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so 5 here means June.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the fields are filled before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calculateShowsAgeTotalsAndNextBirthdaysThenSavesThePerson() throws Exception {
        // The etF fields take the date the age is counted up to, and the etT fields take the birth
        // date.
        type(R.id.etF_dd, "05");
        type(R.id.etF_mm, "03");
        type(R.id.etF_yyyy, "2025");
        type(R.id.etT_dd, "20");
        type(R.id.etT_mm, "01");
        type(R.id.etT_yyyy, "2000");
        // 20-01-2000 fell on a Thursday; the weekday shows as soon as the birth date is typed,
        // before Calculate is pressed.
        assertEquals("Thursday", text(R.id.tvTDayOrError));

        activity.findViewById(R.id.btnCalculate).performClick();
        // February lends its 28 days: 5 + 28 - 20 = 13 days.
        assertEquals(Arrays.asList("25", "1", "13"), Arrays.asList(text(R.id.tvARyear), text(R.id.tvARmonth), text(R.id.tvARday)));
        // The next birthday, 20-01-2026, is 10 months and 15 days away; the totals count the 9176 days.
        assertEquals(Arrays.asList("10", "15"), Arrays.asList(text(R.id.tvNBRmonth), text(R.id.tvNBRday)));
        // From the 9176 days come 25 * 12 + 1 = 301 months, 9176 / 7 = 1310 whole weeks, then 9176
        // * 24 = 220224 hours, times 60 for minutes and again for seconds.
        assertEquals(Arrays.asList("25", "301", "1310", "9176", "220224", "13213440", "792806400"),
                Arrays.asList(text(R.id.tvAIYResult), text(R.id.tvAIMResult), text(R.id.tvAIWResult), text(R.id.tvAIDResult),
                        text(R.id.tvAIHResult), text(R.id.tvAIMinResult), text(R.id.tvAISResult)));
        // The calculation ends by showing a dialog, the one used below to save the person; the
        // upcoming birthday rows are read only once it is showing.
        StandIns.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("20-01-2026", text(R.id.tvUB_DateOne));
        assertEquals("Tuesday", text(R.id.tvUB_DayOne));
        // Seven upcoming birthdays, one per year from 2026 to 2032.
        assertEquals("20-01-2032", text(R.id.tvUB_DateSeven));

        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.btnds_save).performClick();
        // With both fields empty, the name is refused before the mobile number is checked.
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.etds_name)).setText("Ann");
        ((EditText) save.findViewById(R.id.etds_mobileno)).setText("98765");
        save.findViewById(R.id.btnds_save).performClick();
        // A five-digit number is refused; the ten-digit one entered further down is accepted.
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());

        // A solid green 40 by 40 PNG lets the picked photo be recognised later by a single pixel.
        File photo = new File(Environment.getExternalStorageDirectory(), "ann.png");
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        save.findViewById(R.id.imgds_profile).performClick();
        // Tapping the profile image starts an activity for result, and answering it with the
        // photo's file uri hands the screen a picked image.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView profile = save.findViewById(R.id.imgds_profile);
        // Waits until the profile view holds a bitmap whose corner is green, not just any
        // drawable.
        StandIns.until(() -> profile.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) profile.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN);

        ((EditText) save.findViewById(R.id.etds_mobileno)).setText("9876543210");
        save.findViewById(R.id.btnds_save).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isShowing());
        // The row keeps the birth date as separate numbers, with month 1 lacking the typed leading
        // zero, and keeps the photo as a blob that decodes back to green.
        Cursor row = AgeCalculationFragment.myDataBaseHelper.getData("SELECT name, date, month, year, mob_no, image FROM age");
        assertTrue(row.moveToFirst());
        assertEquals(Arrays.asList("Ann", "20", "1", "2000", "9876543210"),
                Arrays.asList(row.getString(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4)));
        byte[] image = row.getBlob(5);
        assertEquals(Color.GREEN, BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(0, 0));

        // From a date years ahead, for someone 90 years old: seven birthdays still, seconds past an int.
        type(R.id.etF_yyyy, "2040");
        type(R.id.etT_yyyy, "1950");
        activity.findViewById(R.id.btnCalculate).performClick();
        // From 20-01-1950 to 05-03-2040 is 32917 days, and 32917 * 86400 = 2844028800 seconds,
        // more than an int's 2147483647.
        assertEquals("2844028800", text(R.id.tvAISResult));
        // This calculation opens a new dialog, and the upcoming birthdays now start the year after
        // the 2040 date and run to 2047.
        StandIns.until(() -> ShadowDialog.getLatestDialog() != save && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("20-01-2041", text(R.id.tvUB_DateOne));
        assertEquals("20-01-2047", text(R.id.tvUB_DateSeven));
    }

    @Test
    public void birthDateFieldsPadAndClamp() {
        // A single 5 in the day or a 2 in the month is padded, and 45 and 13 clamp to 31 and 12. A
        // lone month 1 is left as typed, since 10 to 12 can still follow it.
        List<Object[]> cases = Arrays.asList(new Object[]{R.id.etT_dd, "5", "05"}, new Object[]{R.id.etT_dd, "45", "31"},
                new Object[]{R.id.etT_mm, "2", "02"}, new Object[]{R.id.etT_mm, "13", "12"}, new Object[]{R.id.etT_mm, "1", "1"});
        for (Object[] c : cases) {
            type((Integer) c[0], (String) c[1]);
            assertEquals(c[2], text((Integer) c[0]));
        }
    }

    @Test
    public void missingOrFutureBirthDatesAreRefused() {
        type(R.id.etT_dd, "20");
        // Only the birth day is filled, so the required-fields toast shows.
        activity.findViewById(R.id.btnCalculate).performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());

        type(R.id.etF_dd, "05");
        type(R.id.etF_mm, "03");
        type(R.id.etF_yyyy, "2025");
        type(R.id.etT_mm, "01");
        type(R.id.etT_yyyy, "2030");
        // A birth date after 05-03-2025 is refused: the birth fields are emptied, the age year
        // stays at 00 and the upcoming birthday block stays hidden.
        activity.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Birthday can't in future", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("", "", "", "00"), Arrays.asList(text(R.id.etT_dd), text(R.id.etT_mm), text(R.id.etT_yyyy), text(R.id.tvARyear)));
        assertEquals(View.GONE, activity.findViewById(R.id.llUpcomingBHolder).getVisibility());
    }

    @Test
    public void pickedDatesShowTheirWeekdays() {
        // 15-06-1990 fell on a Friday; ic_cal2 fills the birth date fields and imageView2 fills
        // the other date, each showing its weekday.
        pick(activity.findViewById(R.id.ic_cal2), 1990, 5, 15);
        assertEquals("15", text(R.id.etT_dd));
        assertEquals("Friday", text(R.id.tvTDayOrError));
        pick(activity.findViewById(R.id.imageView2), 2000, 0, 20);
        assertEquals("Thursday", text(R.id.tvFDayOrError));
    }
}
