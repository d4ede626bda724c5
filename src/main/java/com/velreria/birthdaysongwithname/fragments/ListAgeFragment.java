/*
 * Shows saved birthday records in a list and adds new ones through a dialog. The add button opens
 * a dialog that takes a name, a mobile number, a date of birth (typed into three fields or picked
 * from a calendar) and an optional gallery photo. Saving inserts a row through
 * AgeCalculationFragment's database helper and then calls onResume, which starts LoadData.
 * LoadData reads every row on a background thread, newest id first, and back on the main thread
 * installs a fresh adapter and shows or hides the empty-state layout. The context, list, adapter,
 * RecyclerView and empty-state layout are static so the static task can reach them, which means
 * onCreateView must run before any LoadData finishes.
 */
package com.velreria.birthdaysongwithname.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.AgeListAdapter;
import com.velreria.birthdaysongwithname.model.AgeModel;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.helper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ListAgeFragment extends Fragment
{

    /**
     * Set in onCreateView; LoadData uses it to build each new adapter.
     */
    public static Context mContext;

    ImageView add;

    public static RecyclerView rcvList;

    /**
     * Replaced by each LoadData run rather than updated in place.
     */
    public static ArrayList<AgeModel> mList;

    public static AgeListAdapter ageListAdapter;

    /**
     * Visible only when the last load returned no rows.
     */
    public static LinearLayout llRecordReFind;

    /**
     * Sent with the gallery pick and checked again in onActivityResult.
     */
    final int REQUEST_CODE_GALLERY = 999;

    /**
     * Held as a field, not a local, so that onActivityResult can load the picked photo into it
     * later; it always refers to the view in the most recently opened dialog.
     */
    CircleImageView imgds_profile;

    ViewGroup viewGroup ;

    /**
     * Used by the year field's watcher to hide the keyboard.
     */
    InputMethodManager inputMethodManager;

    @Nullable
    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Captured first, since the inflater, the input service and later the static task all
        // depend on it.
        mContext = getContext();
        this.viewGroup = container;
        View view = LayoutInflater.from(mContext).inflate(R.layout.age_list_fragment_layout, null);

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        llRecordReFind = view.findViewById(R.id.llRecordReFind);

        add = view.findViewById(R.id.add);

        rcvList = view.findViewById(R.id.rcvList);

        rcvList.setLayoutManager(new LinearLayoutManager(mContext));

        // Every click builds a new dialog; nothing is reused between dialogs.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                saveAgeData();
            }
        });

        // Runs after findViewById so that the add button already exists when it is sized.
        resize();

        return view;
    }

    private void resize()
    {

        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(add, 160, 163);
    }

    /**
     * The dialog is not cancelable, so the back key does not close it; only Discard or a
     * successful save dismisses it.
     */
    public void saveAgeData()
    {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_age_details_layout);
        dialog.show();

        FrameLayout popup = dialog.findViewById(R.id.popup);
        final TextView tvSDDayOrError = dialog.findViewById(R.id.tvSDDayOrError);
        final EditText etSD_dd = dialog.findViewById(R.id.etSD_dd);
        final EditText etSD_mm = dialog.findViewById(R.id.etSD_mm);
        final EditText etSD_yyyy = dialog.findViewById(R.id.etSD_yyyy);
        final ImageView tvds_discard = dialog.findViewById(R.id.tvds_discard);
        final ImageView btnds_save = dialog.findViewById(R.id.btnds_save);
        ImageView ic_cal = dialog.findViewById(R.id.ic_cal);
        // Reassigning the field points the gallery result at this dialog's image.
        imgds_profile = dialog.findViewById(R.id.imgds_profile);
        final EditText etds_name = dialog.findViewById(R.id.etds_name);
        final EditText etds_mobileno = dialog.findViewById(R.id.etds_mobileno);


        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(popup, 993, 1212, true);
        HelperResizer.setSize(tvds_discard, 350, 90, true);
        HelperResizer.setSize(btnds_save, 350, 90, true);
        HelperResizer.setSize(ic_cal, 62, 62, true);



        tvSDDayOrError.setText(tvSDDayOrError.getText().toString().trim());

        etSD_dd.setText(etSD_dd.getText().toString());
        etSD_mm.setText(etSD_mm.getText().toString());
        etSD_yyyy.setText(etSD_yyyy.getText().toString());


        // The picker opens on today's date, and the month it reports is zero-based, hence the +1
        // before storing.
        ic_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Calendar calendar = Calendar.getInstance();
                int yy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH);
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day)
                    {
                        // Setting the three fields also fires their text watchers, so the year
                        // watcher recomputes the day name as well.
                        etSD_dd.setText(addZero(day));
                        etSD_mm.setText(addZero(month+1));
                        etSD_yyyy.setText(String.valueOf(year));
                        // The picked date is also kept in Constant's shared fields; typed dates
                        // never reach them.
                        Constant.dob_current_date = day;
                        Constant.dob_current_month = month+1;
                        Constant.dob_current_year = year;
                        // The deprecated Date constructor takes years since 1900 and a zero-based
                        // month: 2001, month 0, day 15 gives Date(101, 0, 15), 15 January 2001,
                        // and "EEEE" formats it as Monday.
                        String NameOfDay = new SimpleDateFormat("EEEE").format(new Date(year - 1900,month,day));
                        tvSDDayOrError.setText(NameOfDay);
                    }
                },yy,mm,dd);
                datePickerDialog.show();
            }
        });

        etSD_dd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Focus moves on to the month once two digits are present, including when
                // afterTextChanged pads a single digit to two.
                if (etSD_dd.getText().toString().length() == 2)
                {
                    etSD_mm.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Clamp the day to 31; a single digit above 3 gets a leading zero
                if(etSD_dd.getText().toString().length() != 1) {
                    // The "0" prefix keeps an empty field parseable ("" becomes "0", which is 0).
                    // For example, "45" is over 31 and is replaced by "31", which re-enters this
                    // watcher and then passes unchanged.
                    if (Integer.parseInt("0"+etSD_dd.getText().toString()) > 31)
                    {
                        etSD_dd.setText("31");
                    }
                }else {
                    // A single digit from 4 to 9 cannot start a valid day, so "5" becomes "05".
                    // That setText re-enters the watcher with length 2 and stops there.
                    if (Integer.parseInt(etSD_dd.getText().toString()) > 3)
                    {
                        etSD_dd.setText("0"+etSD_dd.getText().toString());
                    }
                }
            }
        });

        etSD_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (etSD_mm.getText().toString().length() == 2) {
                    etSD_yyyy.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Clamp the month to 12; a single digit above 1 gets a leading zero
                if(etSD_mm.getText().toString().length() != 1) {
                    // Same pattern as the day field: "15" becomes "12", and an empty field parses
                    // as 0 and is left alone.
                    if (Integer.parseInt("0"+etSD_mm.getText().toString()) > 12)
                    {
                        etSD_mm.setText("12");
                    }
                }else {
                    // "0" and "1" are left as they are so that 01 to 12 can still be typed; "2"
                    // becomes "02".
                    if (Integer.parseInt(etSD_mm.getText().toString()) > 1)
                    {
                        etSD_mm.setText("0"+etSD_mm.getText().toString());
                    }
                }
            }
        });

        etSD_yyyy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length2Check = etSD_yyyy.getText().toString().length();
                if (length2Check == 4) {
                    // The keyboard is hidden once four year digits are typed, through the
                    // dialog's window token.
                    inputMethodManager.hideSoftInputFromWindow(etSD_yyyy.getWindowToken(), 0);
                    etSD_yyyy.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs when any field has text, but only the year watcher updates the day name, so
                // editing the day or month afterwards leaves the label stale until the year
                // changes.
                if(etSD_dd.getText().toString().length() != 0 || etSD_mm.getText().toString().length() != 0 || etSD_yyyy.getText().toString().length() != 0)
                {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        // The default SimpleDateFormat is lenient, so an impossible date rolls
                        // forward: "31-02-2001" parses as 3 March 2001 and shows Saturday.
                        // Incomplete text such as "12-05-" throws, and the label keeps its
                        // previous value.
                        Date yourDate = sdf.parse(etSD_dd.getText().toString() + "-" + etSD_mm.getText().toString()+ "-" +etSD_yyyy.getText().toString());
                        String NameOfDay = new SimpleDateFormat("EEEE").format(yourDate);
                        tvSDDayOrError.setText(NameOfDay);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        imgds_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens a picker over the shared external image collection; the chosen image comes
                // back in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getActivity().startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        });

        btnds_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The checks run in order and only the first failure is reported. The mobile
                // number must be exactly 10 characters after trimming, counting any spaces inside
                // it.
                if (TextUtils.isEmpty(etds_name.getText().toString().trim())) {
                    Toast.makeText(mContext, "Please Enter Name", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etds_mobileno.getText().toString().trim())) {
                    Toast.makeText(mContext, "Please Enter Mobile Number", Toast.LENGTH_LONG).show();
                } else if (etds_mobileno.getText().toString().trim().length() != 10) {
                    Toast.makeText(mContext, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                }else {
                    try {
                        // An empty day, month or year field makes parseInt throw. Nothing is saved,
                        // the user is told and the dialog stays open.
                        AgeCalculationFragment.myDataBaseHelper.insertData(
                                etds_name.getText().toString().trim(),
                                Integer.parseInt(etSD_dd.getText().toString()),
                                Integer.parseInt(etSD_mm.getText().toString()),
                                Integer.parseInt(etSD_yyyy.getText().toString()),
                                etds_mobileno.getText().toString().trim(),
                                AgeCalculationFragment.imageViewToByte(imgds_profile)
                        );

                        Toast.makeText(mContext, "Saved Successfully", Toast.LENGTH_SHORT).show();

                        // Calling onResume after dismissing reruns LoadData, so the new row
                        // appears at the top of the list because of the id DESC order.
                        dialog.dismiss();
                        onResume();
                    } catch (NumberFormatException e)
                    {
                        Toast.makeText(mContext, "All fields are required", Toast.LENGTH_SHORT).show();
                    } catch (Exception e)
                    {
                        // Any other failure, for example from the insert or the image conversion,
                        // is only printed, and the dialog stays open.
                        e.printStackTrace();
                    }
                }
            }
        });

        tvds_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Discarding stores nothing. imgds_profile still refers to this dialog's image
                // until the next dialog opens.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the gallery request is handled; other request codes and
        // cancelled picks are ignored.
        if (requestCode == REQUEST_CODE_GALLERY && Activity.RESULT_OK == resultCode)
        {
            Uri selectedImageURI = data.getData();
            // The content URI is converted to a path, and Glide loads that path into the open
            // dialog's profile image; any exception from the load is swallowed.
            String selectedImagePath = helper.getPathFromUri(mContext, selectedImageURI);

            try {
                Glide.with(mContext).load(selectedImagePath).into(imgds_profile);
            }catch (Exception e)
            {

            }
        }
    }

    /**
     * Static nested, so it keeps no reference to the fragment and works only through the static
     * fields, which must already be set by onCreateView.
     */
    public static class LoadData extends AsyncTask<Void, Void, Void>
    {
        // Each run fills its own list, so a run still querying cannot add to a newer run's rows.
        final ArrayList<AgeModel> rows = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The list is emptied on the main thread until the background query's rows replace it
            // in onPostExecute.
            mList = new ArrayList<>();
            mList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // The columns are read by position (0 id, 1 name, 2 day, 3 month, 4 year, 5 mobile, 6
            // image), so this relies on SELECT * returning the age table's columns in that order;
            // reordering the table would misread every field.
            Cursor cursor = AgeCalculationFragment.myDataBaseHelper.getData("SELECT * FROM age ORDER BY id DESC");
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                int dd = cursor.getInt(2);
                int mm = cursor.getInt(3);
                int yyyy = cursor.getInt(4);
                String mobileno = cursor.getString(5);
                byte[] imageByte = cursor.getBlob(6);
                rows.add(new AgeModel(id,name, dd, mm, yyyy, mobileno, imageByte));
            }
            // Closed after the loop so the cursor is released before the task returns.
            cursor.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Assigned on the main thread. When several runs overlap, whichever finishes last
            // decides what the list shows.
            mList = rows;
            ageListAdapter = new AgeListAdapter(mContext, mList);
            rcvList.setAdapter(ageListAdapter);
            ageListAdapter.notifyDataSetChanged();
            // An empty result shows llRecordReFind; any rows hide it.
            if (mList.size() == 0) {
                llRecordReFind.setVisibility(View.VISIBLE);
            } else {
                llRecordReFind.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Pads to two digits for the date fields: 7 becomes "07", while 12 stays "12".
     */
    private String addZero(int i)
    {
        if(i<10){
            return "0"+i;
        } else {
            return String.valueOf(i);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new task starts on every resume and after every save, because an AsyncTask instance
        // can execute only once.
        new LoadData().execute();
    }
}
