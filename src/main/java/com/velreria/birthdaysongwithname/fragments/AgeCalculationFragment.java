/*
 * Computes an age from a birth date in the To fields against a reference date in the From fields,
 * which start at today. It also gives the time left until the next birthday, the span in weeks,
 * days, hours, minutes and seconds, and the dates and weekdays of the next seven birthdays.
 * onCreateView binds the views, creates the SQLite table and wires the date pickers, the input
 * watchers and the buttons. Calculate runs calculateAge, which writes the age text, then
 * nextBirthday, then displayAgeAnalysis, which reads that text back and starts LoadAgeAnalysis.
 * When that task finishes on the UI thread, it opens the save dialog, which stores a name, a
 * mobile number, the birth date and a profile image through the shared database helper.
 */
package com.velreria.birthdaysongwithname.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.test.espresso.core.internal.deps.guava.collect.Lists;

import com.bumptech.glide.Glide;
import com.velreria.birthdaysongwithname.DBHelper.MyDataBaseHelper;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.helper;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State lives in view references bound once in onCreateView, and every calculation reads its
 * numbers straight from the EditTexts rather than from stored fields.
 */
public class AgeCalculationFragment extends Fragment {

    /**
     * Public and static, so it can be reached without a fragment instance; each onCreateView
     * replaces it with a new helper.
     */
    public static MyDataBaseHelper myDataBaseHelper;
    /**
     * The container passed to onCreateView, kept only so its window token can hide the soft
     * keyboard.
     */
    ViewGroup viewGroup;
    Context mContext;
    /**
     * Profile image of the save dialog that is currently open, kept as a field so onActivityResult
     * can put a picked or cropped image into it; each saveAgeData call rebinds it to the new
     * dialog.
     */
    CircleImageView imgds_profile;
    /**
     * The T fields hold the birth date and the F fields the reference date, each as day, month and
     * four-digit year text.
     */
    EditText etT_dd, etT_mm, etT_yyyy, etF_dd, etF_mm, etF_yyyy;
    TextView tvFDayOrError, tvTDayOrError, tvARyear, tvARmonth, tvARday, tvNBRmonth,
            tvNBRday, tvAIYResult, tvAIMResult, tvAIWResult, tvAIDResult, tvAIHResult, tvAIMinResult
            , tvAISResult;
    /**
     * Seven date and weekday pairs for the upcoming birthdays, filled in order by
     * LoadAgeAnalysis.onPostExecute from its seven-entry list.
     */
    TextView tvUB_DateOne, tvUB_DayOne, tvUB_DateTwo, tvUB_DayTwo, tvUB_DateThree,
            tvUB_DayThree, tvUB_DateFour, tvUB_DayFour, tvUB_DateFive, tvUB_DayFive,
            tvUB_DateSix, tvUB_DaySix, tvUB_DateSeven, tvUB_DaySeven;
    ImageView btnCalculate, btnReset, calender_first, ic_cal2;
    LinearLayout AgeHolder, ExtraHolder, llNextBDHolder, llUpcomingBHolder, box1, box2,
            box3, box4, box5, box6;
    InputMethodManager inputMethodManager;
    /**
     * Marks the gallery pick started from the save dialog so onActivityResult can tell it apart
     * from the crop result.
     */
    final int REQUEST_CODE_GALLERY = 999;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        viewGroup = container;
        // Inflated without a parent; the container is kept separately in viewGroup for the
        // keyboard token.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.age_calc_fragment_layout, null);

        //Linear Layout Initialize
        box6 = rootView.findViewById(R.id.box6);
        box5 = rootView.findViewById(R.id.box5);
        box4 = rootView.findViewById(R.id.box4);
        box3 = rootView.findViewById(R.id.box3);
        box2 = rootView.findViewById(R.id.box2);
        box1 = rootView.findViewById(R.id.box1);
        AgeHolder = rootView.findViewById(R.id.AgeHolder);
        llNextBDHolder = rootView.findViewById(R.id.llNextBDHolder);
        ExtraHolder = rootView.findViewById(R.id.ExtraHolder);
        llUpcomingBHolder = rootView.findViewById(R.id.llUpcomingBHolder);
        // Stays hidden until Calculate passes its empty-field check.
        llUpcomingBHolder.setVisibility(View.GONE);

        //Upcoming date text view initialize
        tvUB_DateOne = rootView.findViewById(R.id.tvUB_DateOne);
        tvUB_DayOne = rootView.findViewById(R.id.tvUB_DayOne);
        tvUB_DateTwo = rootView.findViewById(R.id.tvUB_DateTwo);
        tvUB_DayTwo = rootView.findViewById(R.id.tvUB_DayTwo);
        tvUB_DateThree = rootView.findViewById(R.id.tvUB_DateThree);
        tvUB_DayThree = rootView.findViewById(R.id.tvUB_DayThree);
        tvUB_DateFour = rootView.findViewById(R.id.tvUB_DateFour);
        tvUB_DayFour = rootView.findViewById(R.id.tvUB_DayFour);
        tvUB_DateFive = rootView.findViewById(R.id.tvUB_DateFive);
        tvUB_DayFive = rootView.findViewById(R.id.tvUB_DayFive);
        tvUB_DateSix = rootView.findViewById(R.id.tvUB_DateSix);
        tvUB_DaySix = rootView.findViewById(R.id.tvUB_DaySix);
        tvUB_DateSeven = rootView.findViewById(R.id.tvUB_DateSeven);
        tvUB_DaySeven = rootView.findViewById(R.id.tvUB_DaySeven);

        //From Edittext Initialize
        tvFDayOrError = rootView.findViewById(R.id.tvFDayOrError);
        etF_yyyy = rootView.findViewById(R.id.etF_yyyy);
        etF_mm = rootView.findViewById(R.id.etF_mm);
        etF_dd = rootView.findViewById(R.id.etF_dd);

        //ImageView Initialize
        calender_first = rootView.findViewById(R.id.imageView2);
        ic_cal2 = rootView.findViewById(R.id.ic_cal2);

        //To Edittext Initialize
        etT_dd = rootView.findViewById(R.id.etT_dd);
        etT_mm = rootView.findViewById(R.id.etT_mm);
        etT_yyyy = rootView.findViewById(R.id.etT_yyyy);

        //Day error/name text view
        tvTDayOrError = rootView.findViewById(R.id.tvTDayOrError);

        //Buttons and age result text view
        btnReset = rootView.findViewById(R.id.btnReset);
        btnCalculate = rootView.findViewById(R.id.btnCalculate);
        tvARyear = rootView.findViewById(R.id.tvARyear);
        tvARmonth = rootView.findViewById(R.id.tvARmonth);
        tvARday = rootView.findViewById(R.id.tvARday);

        //Next BD Result
        tvNBRmonth = rootView.findViewById(R.id.tvNBRmonth);
        tvNBRday = rootView.findViewById(R.id.tvNBRday);

        //Age analyse result
        tvAIYResult = rootView.findViewById(R.id.tvAIYResult);
        tvAIMResult = rootView.findViewById(R.id.tvAIMResult);
        tvAIWResult = rootView.findViewById(R.id.tvAIWResult);
        tvAIDResult = rootView.findViewById(R.id.tvAIDResult);
        tvAIHResult = rootView.findViewById(R.id.tvAIHResult);
        tvAIMinResult = rootView.findViewById(R.id.tvAIMinResult);
        tvAISResult = rootView.findViewById(R.id.tvAISResult);

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens age.sqlite at version 1; the CREATE TABLE below uses IF NOT EXISTS, so recreating
        // the view keeps the existing table and its rows.
        myDataBaseHelper = new MyDataBaseHelper(mContext, "age.sqlite", null, 1);
        //create table in sqlite
        myDataBaseHelper.queryData("CREATE TABLE IF NOT EXISTS age(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date INTEGER, month INTEGER, year INTEGER, mob_no TEXT, image BLOB)");
        // Presets the From date to today, so a calculation works without opening the From picker.
        setupCurrentDate();

        calender_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int current_year = cal.get(Calendar.YEAR);
                int current_month = cal.get(Calendar.MONTH);
                int current_date = cal.get(Calendar.DATE);

                // The picker opens on today's date; the listener's parameters shadow these locals
                // and carry the chosen date, with a zero-based month that is raised by one for the
                // text and for Constant.
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int current_year, int current_month, int current_date) {
                        etF_dd.setText(addZero(current_date));
                        etF_mm.setText(addZero(current_month + 1));
                        etF_yyyy.setText(String.valueOf(current_year));

                        // Constant keeps the chosen From date in static fields with a 1-based
                        // month, the same as the EditTexts show.
                        Constant.current_date = current_date;
                        Constant.current_month = current_month + 1;
                        Constant.current_year = current_year;

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        // Date counts years from 1900.
                        Date date = new Date(current_year - 1900, current_month, current_date);
                        String dayOfTheWeek = sdf.format(date);
                        tvFDayOrError.setText(dayOfTheWeek);

                    }
                }, current_year, current_month, current_date);
                datePickerDialog.show();
            }
        });

        ic_cal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int current_year = cal.get(Calendar.YEAR);
                int current_month = cal.get(Calendar.MONTH);
                int current_date = cal.get(Calendar.DATE);

                // Same flow as the From picker, but it fills the birth-date fields, the birth-date
                // Constant fields and the To weekday line.
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int dob_current_year, int dob_current_month, int dob_current_date) {

                        etT_dd.setText(addZero(dob_current_date));
                        etT_mm.setText(addZero(dob_current_month + 1));
                        etT_yyyy.setText(String.valueOf(dob_current_year));

                        Constant.dob_current_date = dob_current_date;
                        Constant.dob_current_month = dob_current_month + 1;
                        Constant.dob_current_year = dob_current_year;

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        Date date = new Date(dob_current_year - 1900, dob_current_month, dob_current_date);
                        String dayOfTheWeek = sdf.format(date);
                        tvTDayOrError.setText(dayOfTheWeek);
                    }
                }, current_year, current_month, current_date);
                datePickerDialog.show();
            }
        });


        // Clears only the birth date and the results; the From date stays. calculateAge also
        // triggers this on a future birth date.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etT_dd.setText("");
                etT_mm.setText("");
                etT_yyyy.setText("");
                tvTDayOrError.setText("");
                tvARyear.setText("00");
                tvARmonth.setText("00");
                tvARday.setText("00");
                tvNBRmonth.setText("00");
                tvNBRday.setText("00");
                tvAIYResult.setText("0");
                tvAIMResult.setText("0");
                tvAIWResult.setText("0");
                tvAIDResult.setText("0");
                tvAIHResult.setText("0");
                tvAIMinResult.setText("0");
                tvAISResult.setText("0");
                llUpcomingBHolder.setVisibility(View.GONE);
            }
        });

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the birth-date fields are checked here; the From fields start filled by
                // setupCurrentDate.
                if (TextUtils.isEmpty(etT_dd.getText()) ||
                        TextUtils.isEmpty(etT_mm.getText()) || TextUtils.isEmpty(etT_yyyy.getText())) {
                    Toast.makeText(mContext, "All fields are required", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before calculateAge runs; if the birth date is after From, the reset
                    // inside calculateAge hides the list again.
                    llUpcomingBHolder.setVisibility(View.VISIBLE);
                    calculateAge();
                }
            }
        });

        etT_dd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two characters complete the day, so focus moves to the month. This also fires
                // when afterTextChanged pads a digit, because that setText runs the watcher again.
                int length = etT_dd.getText().toString().length();
                if (length == 2) {
                    etT_mm.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single digit from 4 to 9 cannot begin a valid day, so 5 becomes 05 and focus
                // moves on; 0 to 3 wait for a second digit.
                if (etT_dd.getText().toString().length() == 1) {
                    if ((Integer.parseInt(etT_dd.getText().toString())) > 3) {
                        etT_dd.setText("0" + etT_dd.getText().toString());
                    }
                } else {
                    // The leading 0 lets parseInt handle an emptied field, since "" becomes "0". A
                    // two-digit day above 31, such as 45, is replaced with 31, which then passes
                    // this check on the re-run that setText causes.
                    String day = "0" + etT_dd.getText().toString();
                    if (Integer.parseInt(day) > 31) {
                        etT_dd.setText("31");
                    }

                }
            }
        });

        etT_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = etT_mm.getText().toString().length();
                if (length == 2) {
                    etT_yyyy.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single digit from 2 to 9 becomes 02 to 09; 0 and 1 can still begin 01 to 12,
                // so they wait.
                if (etT_mm.getText().toString().length() == 1) {
                    if ((Integer.parseInt(etT_mm.getText().toString())) > 1) {
                        etT_mm.setText("0" + etT_mm.getText().toString());
                    }
                } else {
                    // Caps two digits at 12, so 15 becomes 12, and an empty field parses as 0
                    // through the added prefix.
                    String MM = "0" + etT_mm.getText().toString();
                    if (Integer.parseInt(MM) > 12) {
                        etT_mm.setText("12");
                    }
                }
            }
        });

        etT_yyyy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = etT_yyyy.getText().toString().length();
                // Four digits end the year, so the keyboard is hidden using the container's window
                // token.
                if (length == 4) {
                    inputMethodManager.hideSoftInputFromWindow(viewGroup.getWindowToken(), 0);
                    etT_yyyy.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every year edit, but only once all three fields hold text.
                // SimpleDateFormat is lenient by default, so 31-02 rolls into March before its
                // weekday is taken. A parse failure is printed and leaves the weekday text
                // unchanged.
                if (etT_dd.getText().toString().length() != 0 && etT_mm.getText().toString().length() != 0 && etT_yyyy.getText().toString().length() != 0) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
                        String fdob2 = etT_dd.getText().toString() + "-" + etT_mm.getText().toString() + "-" + etT_yyyy.getText().toString();
                        Date date = sdf.parse(fdob2);
                        String dayOfTheWeek = sdf2.format(date);
                        tvTDayOrError.setText(dayOfTheWeek);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        // Runs after every view above is bound, since it sizes many of them.
        resize();

        return rootView;
    }

    private void resize() {
        // Called ahead of every setSize and setMargin call, as saveAgeData also does before sizing
        // its dialog.
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(calender_first, 62, 62, true);
        HelperResizer.setSize(ic_cal2, 62, 62, true);
        HelperResizer.setSize(btnCalculate, 490, 100, true);
        HelperResizer.setSize(btnReset, 490, 100, true);
        HelperResizer.setSize(box1, 179, 193, true);
        HelperResizer.setSize(box2, 179, 193, true);
        HelperResizer.setMargin(box2, 60, 0, 60, 0);
        HelperResizer.setSize(box3, 179, 193, true);
        HelperResizer.setSize(box4, 179, 193, true);
        HelperResizer.setSize(box5, 179, 193, true);
        HelperResizer.setSize(box6, 179, 193, true);
        HelperResizer.setSize(AgeHolder, 1020, 345);
        HelperResizer.setMargin(AgeHolder, 0, 45, 0, 0);
        HelperResizer.setSize(llNextBDHolder, 1020, 345, true);
        HelperResizer.setMargin(llNextBDHolder, 0, 45, 0, 0);
        HelperResizer.setSize(ExtraHolder, 1020, 565, true);
        HelperResizer.setMargin(ExtraHolder, 0, 45, 0, 0);
        HelperResizer.setSize(llUpcomingBHolder, 1020, 565, true);
        HelperResizer.setMargin(llUpcomingBHolder, 0, 45, 0, 0);

    }

    /**
     * Reads back the year and month text that calculateAge just wrote, so it must run after those
     * setText calls. 25 years and 1 month give 301 months.
     */
    private void displayAgeAnalysis() {

        tvAIYResult.setText(tvARyear.getText().toString());
        tvAIMResult.setText("" + (Integer.parseInt(tvARyear.getText().toString()) * 12 + Integer.parseInt(tvARmonth.getText().toString())));
        int day = Integer.valueOf(etT_dd.getText().toString());
        int month = Integer.valueOf(etT_mm.getText().toString());
        int fdd = Integer.valueOf(etF_dd.getText().toString());
        int fmm = Integer.valueOf(etF_mm.getText().toString());
        int fyyyy = Integer.valueOf(etF_yyyy.getText().toString());
        // Days are counted from the birth date to From, and the weeks are the whole weeks in them.
        // From 20-01-2000 to 05-03-2025 that is 9176 days, 1310 weeks, 220224 hours and 13213440
        // minutes. Longs, as the seconds pass the int range at about 68 years.
        long d = Math.round((getDate(fyyyy, fmm - 1, fdd).getTime()
                - getDate(Integer.valueOf(etT_yyyy.getText().toString()), month - 1, day).getTime()) / 86400000d);
        // The day count above is divided as a double and rounded, so a daylight-saving shift
        // between the two local midnights from getDate, which makes the span an hour short or
        // long, still yields a whole day. Integer division then drops leftover days: 9176 days
        // leave 6 over after 1310 weeks.
        long w = d / 7;
        tvAIWResult.setText("" + w);
        tvAIDResult.setText("" + d);
        long h = d * 24;
        tvAIHResult.setText("" + h);
        long mi = h * 60;
        tvAIMinResult.setText("" + mi);
        long s = mi * 60;
        tvAISResult.setText("" + s);


        // The list starts at the next birthday on or after From and holds it and the six after
        // it. For From 10-06-2024 and birthday 05-03, that is 05-03-2025 through 05-03-2031.
        int year = fyyyy;
        // On the birthday itself this test is false, so the list starts with the From date; one
        // day past it, the list starts next year.
        if (month < fmm || (month == fmm && day < fdd)) {
            year = year + 1;
        }
        // Adding 6 years to the start gives the end date, which returnListOfDatesBetweenTwoDates
        // includes, so the list holds exactly seven yearly entries.
        final Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(getDate(year, month - 1, day));
        calendar.add(Calendar.YEAR, 6);
        Date futureDate = calendar.getTime();

        // The list is built off the UI thread, and the views are filled when the task completes.
        LoadAgeAnalysis loadAgeAnalysis = new LoadAgeAnalysis(year, month, day, futureDate);
        loadAgeAnalysis.execute();
    }

    /**
     * Builds the yearly list in doInBackground and writes the seven dates and their weekdays in
     * onPostExecute on the UI thread. As an inner class it reaches the fragment's views directly.
     * Its birthYear field receives the year of the next birthday, not the year of birth.
     */
    public class LoadAgeAnalysis extends AsyncTask<Void, Void, Void> {

        int birthYear, birthMonth, birthDay;
        List<String> listOfDates = new ArrayList<>();
        Date futureDate;

        public LoadAgeAnalysis(int birthYear, int birthMonth, int birthDay, Date futureDate) {
            this.birthYear = birthYear;
            this.birthMonth = birthMonth;
            this.birthDay = birthDay;
            this.futureDate = futureDate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listOfDates.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The month is 1-based in the fields, so it is lowered by one for getDate.
            listOfDates = returnListOfDatesBetweenTwoDates(getDate(birthYear, birthMonth - 1, birthDay), futureDate);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reads the seven entries, which the start and the six-year span above provide.
            tvUB_DateOne.setText(listOfDates.get(0));
            tvUB_DateTwo.setText(listOfDates.get(1));
            tvUB_DateThree.setText(listOfDates.get(2));
            tvUB_DateFour.setText(listOfDates.get(3));
            tvUB_DateFive.setText(listOfDates.get(4));
            tvUB_DateSix.setText(listOfDates.get(5));
            tvUB_DateSeven.setText(listOfDates.get(6));

            // Each string is parsed back with the dd-MM-yyyy pattern it was formatted with, to
            // find its weekday. A parse failure skips the remaining weekday lines and is printed.
            try {

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
                String dayOfTheWeek;

                dayOfTheWeek = sdf2.format(sdf.parse(listOfDates.get(0)));
                tvUB_DayOne.setText(dayOfTheWeek);

                dayOfTheWeek = sdf2.format(sdf.parse(listOfDates.get(1)));
                tvUB_DayTwo.setText(dayOfTheWeek);

                dayOfTheWeek = sdf2.format(sdf.parse(listOfDates.get(2)));
                tvUB_DayThree.setText(dayOfTheWeek);

                dayOfTheWeek = sdf2.format(sdf.parse(listOfDates.get(3)));
                tvUB_DayFour.setText(dayOfTheWeek);

                dayOfTheWeek = sdf2.format(sdf.parse(listOfDates.get(4)));
                tvUB_DayFive.setText(dayOfTheWeek);

                dayOfTheWeek = sdf2.format(sdf.parse(listOfDates.get(5)));
                tvUB_DaySix.setText(dayOfTheWeek);

                dayOfTheWeek = sdf2.format(sdf.parse(listOfDates.get(6)));
                tvUB_DaySeven.setText(dayOfTheWeek);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The save dialog opens only after the list is shown, so it appears once for each
            // calculation that reaches this point.
            saveAgeData();
        }
    }

    public void saveAgeData() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelable off, back presses and outside taps leave it open, so only Save or
        // Discard closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_age_details_layout);
        dialog.show();

        FrameLayout popup = dialog.findViewById(R.id.popup);
        TextView tvds_dayOrError = dialog.findViewById(R.id.tvSDDayOrError);
        TextView etds_dd = dialog.findViewById(R.id.etSD_dd);
        TextView etds_mm = dialog.findViewById(R.id.etSD_mm);
        TextView etds_yyyy = dialog.findViewById(R.id.etSD_yyyy);
        ImageView tvds_discard = dialog.findViewById(R.id.tvds_discard);
        ImageView btnds_save = dialog.findViewById(R.id.btnds_save);
        imgds_profile = dialog.findViewById(R.id.imgds_profile);
        final EditText etds_name = dialog.findViewById(R.id.etds_name);
        final EditText etds_mobileno = dialog.findViewById(R.id.etds_mobileno);

        etT_yyyy.clearFocus();
        etds_name.requestFocus();
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(popup, 993, 1212, true);
        HelperResizer.setSize(tvds_discard, 350, 90, true);
        HelperResizer.setSize(btnds_save, 350, 90, true);

        // Copies the weekday and the birth date from the main screen exactly as shown, including
        // leading zeros.
        tvds_dayOrError.setText(tvTDayOrError.getText().toString().trim());
        etds_dd.setText(etT_dd.getText().toString());
        etds_mm.setText(etT_mm.getText().toString());
        etds_yyyy.setText(etT_yyyy.getText().toString());

        imgds_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the gallery picker through the activity, tagged with
                // REQUEST_CODE_GALLERY.
                getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_GALLERY);
            }
        });

        btnds_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: an empty name, then an empty number, then the number's
                // length, and each shows its own message and stops there.
                if (TextUtils.isEmpty(etds_name.getText().toString().trim())) {
                    Toast.makeText(mContext, "Please Enter Name", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etds_mobileno.getText().toString().trim())) {
                    Toast.makeText(mContext, "Please Enter Mobile Number", Toast.LENGTH_LONG).show();
                } else {
                    // After trimming, the number must be exactly 10 characters; 9 or 11 characters
                    // are rejected before any database call.
                    if (etds_mobileno.getText().toString().trim().length() != 10) {
                        Toast.makeText(mContext, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                    } else {

                        // Any failure, including a profile image that is not a bitmap, is logged
                        // and shown, and the dialog stays open for another try.
                        try {

                            // Day, month and year are parsed to ints, so 05 is stored as 5. The
                            // image is the dialog's current drawable, stored as PNG bytes.
                            myDataBaseHelper.insertData(
                                    etds_name.getText().toString().trim(),
                                    Integer.parseInt(etT_dd.getText().toString()),
                                    Integer.parseInt(etT_mm.getText().toString()),
                                    Integer.parseInt(etT_yyyy.getText().toString()),
                                    etds_mobileno.getText().toString().trim(),
                                    imageViewToByte(imgds_profile)
                            );

                            // The keyboard is hidden before the dialog closes, so it does not stay
                            // over the main screen.
                            inputMethodManager.hideSoftInputFromWindow(viewGroup.getWindowToken(), 0);
                            Toast.makeText(mContext, "Saved Successfully", Toast.LENGTH_SHORT).show();


                            dialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Not Saved. Please try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        tvds_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(viewGroup.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The gallery URI is turned into a file path by helper, and Glide loads that path into the
        // open dialog's image.
        if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String imgPath = helper.getPathFromUri(mContext, uri);

                Glide.with(mContext).load(imgPath).into(imgds_profile);
            }

        }
        // Checked separately from the gallery branch. A cropped image URI is set directly on the
        // profile view, and a crop error is printed.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                imgds_profile.setImageURI(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
        // The superclass gets the result last, after both request codes are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns local midnight of the given date, with month zero-based as Calendar.MONTH is.
     * Calendar is lenient by default, so an out-of-range day rolls over: 31 in a 30-day month, or
     * 29 February in a common year, gives the 1st of the next month.
     */
    public static Date getDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Returns one dd-MM-yyyy string per year, from startDate up to and including endDate. If
     * endDate is before startDate, the loop never runs and the list is empty.
     */
    public List<String> returnListOfDatesBetweenTwoDates(Date startDate, Date endDate) {

        //getting one date per year from start date to end date
        List<String> listOfAllDates = Lists.newArrayList();

        // Start date
        Calendar startDateCalendar = Calendar.getInstance(Locale.ENGLISH);
        startDateCalendar.setTime(startDate);

        // End date
        Calendar endDateCalendar = Calendar.getInstance(Locale.ENGLISH);
        endDateCalendar.setTime(endDate);

        //loop
        while (startDateCalendar.getTimeInMillis() <= endDateCalendar.getTimeInMillis()) {
            Date date = startDateCalendar.getTime();
            listOfAllDates.add(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date).trim());
            // Adding a year to 29 February in a common year gives 28 February, and later additions
            // continue from the 28th.
            startDateCalendar.add(Calendar.YEAR, 1);
        }

        return listOfAllDates;
    }

    /** Shows the months and days from From to the next birthday. */
    public void nextBirthday() {
        int fdd = Integer.valueOf(etF_dd.getText().toString());
        int fmm = Integer.valueOf(etF_mm.getText().toString());

        int tdd = Integer.valueOf(etT_dd.getText().toString());
        int tmm = Integer.valueOf(etT_mm.getText().toString());

        // Only day and month are passed, so the year plays no part. From 10-06 with a birthday on
        // 05-03, days are -5 + max(28, 10) = 23 and months 3 - 6 - 1 = -4 + 12 = 8.
        int[] next = untilBirthday(fdd, fmm, tdd, tmm);
        tvNBRmonth.setText(String.valueOf(next[0]));
        tvNBRday.setText(String.valueOf(next[1]));
    }

    /**
     * Months and days from a date to the next birthday, as {months, days}, 0 and 0 on the
     * birthday. Months are 1-based. The month before the birthday's lends its days, or the date's
     * day when that month is shorter. From 05-03 to a birthday on 20-01 is 10 months and 15 days.
     */
    public static int[] untilBirthday(int fromDate, int fromMonth, int birthDate, int birthMonth) {
        // Index (birthMonth + 10) % 12 is the zero-based month before the birth month: birthMonth
        // 3 gives 1, February at 28 days, and birthMonth 1 gives 11, December.
        int month[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        int days = birthDate - fromDate;
        int months = birthMonth - fromMonth;
        if (days < 0) {
            days = days + Math.max(month[(birthMonth + 10) % 12], fromDate);
            months = months - 1;
        }
        // When the months are equal and the day is borrowed, months become -1 and then 11: from
        // 20-03 to a birthday on 05-03 gives 11 months and 13 days.
        if (months < 0) {
            months = months + 12;
        }
        return new int[]{months, days};
    }

    /**
     * Finds completed years, months and days by borrowing, writes them to the age views, then runs
     * nextBirthday and displayAgeAnalysis. displayAgeAnalysis must come after the setText calls
     * here, because it reads the year and month text back.
     */
    public void calculateAge() {
        int fdd = Integer.valueOf(etF_dd.getText().toString());
        int fmm = Integer.valueOf(etF_mm.getText().toString());
        int fyyyy = Integer.valueOf(etF_yyyy.getText().toString());
        // Both Dates are built the same way from the raw field numbers and serve only the after
        // comparison below.
        Date fromDate = new Date(fyyyy, fmm, fdd);

        int tdd = Integer.valueOf(etT_dd.getText().toString());
        int tmm = Integer.valueOf(etT_mm.getText().toString());
        int tyyyy = Integer.valueOf(etT_yyyy.getText().toString());
        Date birthDate = new Date(tyyyy, tmm, tdd);

        if (birthDate.after(fromDate)) {

            Toast.makeText(mContext, "Birthday can't in future", Toast.LENGTH_SHORT).show();
            // The reset clears the birth date and every result and hides the upcoming list.
            btnReset.performClick();

        } else {

            // Fixed month lengths, so February always counts as 28 here. The month before the From
            // month lends its days, or the birth day when that month is shorter (born on the 31st).
            int month[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

            // From 05-03-2025 with a birth date of 20-01-2000: 20 > 5, so fdd becomes 5 + max(28,
            // 20) = 33 and fmm 2; then 1 > 2 fails, giving 13 days, 1 month and 25 years.
            if (tdd > fdd) {
                fdd = fdd + Math.max(month[(fmm + 10) % 12], tdd);
                fmm = fmm - 1;
            }
            // A later birth month borrows a year as 12 months: From 05-03-2025 with 10-06-2000
            // arrives with fmm 2, which becomes 14 in 2024, giving 24 years, 8 months and 23 days.
            // A January From that borrowed days has fmm 0 here, and since tmm is at least 1, this
            // step turns it into 12.
            if (tmm > fmm) {
                fyyyy = fyyyy - 1;
                fmm = fmm + 12;
            }
            int cal_day = fdd - tdd;
            int cal_month = fmm - tmm;
            int cal_year = fyyyy - tyyyy;

            tvARday.setText(String.valueOf((cal_day)));
            tvARmonth.setText(String.valueOf(cal_month));
            tvARyear.setText(String.valueOf(cal_year));

            // Reads only the input fields, so its place before displayAgeAnalysis does not affect
            // the values.
            nextBirthday();

            displayAgeAnalysis();
        }
    }

    /**
     * Fills the From fields with today's date, zero-padded, and mirrors it into Constant in the
     * same way the From picker does.
     */
    private void setupCurrentDate() {

        Calendar calendar = Calendar.getInstance();
        etF_yyyy.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        etF_mm.setText(addZero(calendar.get(Calendar.MONTH) + 1));
        etF_dd.setText(addZero(calendar.get(Calendar.DATE)));

        Constant.current_date = calendar.get(Calendar.DATE);
        Constant.current_month = calendar.get(Calendar.MONTH) + 1;
        Constant.current_year = calendar.get(Calendar.YEAR);

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        // Date counts the year from 1900, so the day is moved back one to get the weekday shown
        Date date = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
        String dayOfTheWeek = sdf.format(date);
        tvFDayOrError.setText(dayOfTheWeek);
    }

    /**
     * Pads to two digits for the date fields: 7 gives 07, 0 gives 00, and 12 stays 12.
     */
    private String addZero(int val) {
        return val < 10 ? "0" + val : String.valueOf(val);
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws; the save handler catches that and
     * keeps the dialog open. PNG is lossless, so the quality value 30 does not change the bytes.
     */
    public static byte[] imageViewToByte(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 30, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

}
