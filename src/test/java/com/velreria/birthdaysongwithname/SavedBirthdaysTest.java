/*
 * Checks the saved-birthdays tab of AgeCalculatorActivity: the empty notice, adding two birthdays
 * through the "+" dialog, and the rows listed newest first. The first birthday is picked through
 * AgeCalculatorTest's calendar helper, and the second is typed into day, month and year fields.
 * Both dialogs show the weekday of the date before it is saved, and each row shows the name, the
 * date, the age and the wait until the next birthday.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.activities.AgeCalculatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

/** The saved birthdays, newest first, and adding one with "+". */
@RunWith(RobolectricTestRunner.class)
public class SavedBirthdaysTest {

    /**
     * Reads the text of one view in a visible row, so it only works for rows already laid out.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void addedBirthdaysAreListedNewestFirst() throws Exception {
        AgeCalculatorActivity activity = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
        activity.findViewById(R.id.tabList).performClick();
        View empty = activity.findViewById(R.id.llRecordReFind);
        // With nothing saved, the empty notice shows once loading ends.
        StandIns.until(() -> empty.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Month 0 here is January, and 20 January 2000 was a Thursday.
        AgeCalculatorTest.pick(add.findViewById(R.id.ic_cal), 2000, 0, 20);
        assertEquals("Thursday", ((TextView) add.findViewById(R.id.tvSDDayOrError)).getText().toString());
        add.findViewById(R.id.btnds_save).performClick();
        // Saving without a name is refused and the same dialog stays open, so it is filled in and
        // saved again.
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etds_name)).setText("Ann");
        ((EditText) add.findViewById(R.id.etds_mobileno)).setText("9876543210");
        add.findViewById(R.id.btnds_save).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.add).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.etSD_dd)).setText("5");
        ((EditText) second.findViewById(R.id.etSD_mm)).setText("7");
        ((EditText) second.findViewById(R.id.etSD_yyyy)).setText("1995");
        // Typed as day 5, month 7, year 1995, this is 5 July 1995, a Wednesday.
        assertEquals("Wednesday", ((TextView) second.findViewById(R.id.tvSDDayOrError)).getText().toString());
        ((EditText) second.findViewById(R.id.etds_name)).setText("Ben");
        ((EditText) second.findViewById(R.id.etds_mobileno)).setText("9123456789");
        second.findViewById(R.id.btnds_save).performClick();

        RecyclerView list = activity.findViewById(R.id.rcvList);
        StandIns.until(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        // Ben, saved last, comes first.
        assertEquals("Ben", row(list, 0, R.id.tvNamelv));
        assertEquals("Date of Birth   :  5/7/1995", row(list, 0, R.id.tvDatelv));
        // The age is the number of whole years from the birth date to today.
        int years = Period.between(LocalDate.of(1995, 7, 5), LocalDate.now()).getYears();
        assertEquals(years + " years old", row(list, 0, R.id.tvYearOldlv));
        LocalDate next = LocalDate.of(LocalDate.now().getYear(), 7, 5);
        // The next birthday is this year's 5 July, or next year's once that has passed. On the day
        // itself the wait is 0 Months 0 Days; on 6 July it is 11 Months 29 Days.
        if (next.isBefore(LocalDate.now())) next = next.plusYears(1);
        Period wait = Period.between(LocalDate.now(), next);
        assertEquals("Next Birthday  :  " + wait.getMonths() + " Months  " + wait.getDays() + " Days", row(list, 0, R.id.tvNextDatelv));
        assertEquals("Ann", row(list, 1, R.id.tvNamelv));
    }
}
