/*
 * Binds a list of saved birthdays (AgeModel) to RecyclerView rows that show a name, an age in
 * whole years, the date of birth, the time left until the next birthday and a profile picture.
 * onBindViewHolder works out the age by borrowing days and months from today's date, as in
 * pen-and-paper subtraction. The months and days to the next birthday come from
 * AgeCalculationFragment.untilBirthday. A tap stores the chosen model and its position in
 * Constant's static fields and then opens AgeSelectedDetailsActivity, whose intent carries no
 * extras.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.AgeSelectedDetailsActivity;
import com.velreria.birthdaysongwithname.fragments.AgeCalculationFragment;
import com.velreria.birthdaysongwithname.model.AgeModel;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AgeListAdapter extends RecyclerView.Adapter<AgeListAdapter.Holder>{

    Context mContext;

    ArrayList<AgeModel> mList;

    public AgeListAdapter(Context mContext,ArrayList<AgeModel> mArrayList){
        this.mContext = mContext;
        this.mList = mArrayList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater lf = LayoutInflater.from(mContext);
        // Inflated without a parent, so the XML root's layout params are not applied; the holder
        // sizes the row through HelperResizer instead.
        View v = lf.inflate(R.layout.age_list_item_layout,null);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        AgeModel ageModel = mList.get(position);
        Calendar today = Calendar.getInstance();
        int curDate = today.get(Calendar.DATE);
        // Calendar months start at 0, so one is added before they are compared with the model's
        // month values.
        int curMonth = today.get(Calendar.MONTH) + 1;
        int curYear = today.get(Calendar.YEAR);

        // Today's date and birthDate below are built with the same deprecated Date(year, month,
        // day) constructor from raw values, so after() compares the two on equal terms.
        Date currentDate = new Date(curYear,curMonth,curDate);

        // Integer.valueOf throws on non-numeric text.
        int date = Integer.valueOf(ageModel.getDate());
        int month = Integer.valueOf(ageModel.getMonth());
        int year = Integer.valueOf(ageModel.getYear());

        Date birthDate = new Date(year, month, date);
        // This is only a warning: binding goes on with the same arithmetic.
        if (birthDate.after(currentDate)) {
            Toast.makeText(mContext, "Birthday can't in future", Toast.LENGTH_SHORT).show();
        }

        // Days per month, starting with January. February always counts 28, so leap years are not
        // considered.
        int daysOfMonth[] = {31,28,31,30,31,30,31,31,30,31,30,31};

        // Months and days to the next birthday, from today.
        int[] next = AgeCalculationFragment.untilBirthday(curDate, curMonth, date, month);

        // Borrow a month when the birth day is past today's day; the month before this one lends
        // its days. Example: today is day 5 of month 3 and the birth day is 20 of month 1. Then
        // curDate becomes 5+28=33 and curMonth becomes 2.
        if (date > curDate){
            // (curMonth + 10) % 12 is the 0-based index of the previous month and wraps January
            // back to December. curMonth 1 gives 11 (31 days); curMonth 3 gives 1 (28 days).
            curDate = curDate + daysOfMonth[(curMonth + 10) % 12]; //add the days of the month before
            curMonth = curMonth -1; // subtract month if any
        }
        // If the birth month is still ahead of the adjusted current month, this year's birthday
        // has not come yet, so a year is borrowed. Example: today is 10/3/2024 and the birth date
        // is 1/6/2000. No day is borrowed, and 6 > 3, so curYear becomes 2023 and the age is 23.
        if(month > curMonth){
            curYear = curYear -1;
            curMonth = curMonth + 12;

        }

        int calYear = curYear - year;

        holder.name.setText(mList.get(position).getName());
        holder.years.setText(String.valueOf(calYear)+" years old");
        holder.dob.setText("Date of Birth   :  "+ mList.get(position).getDate() +"/" + mList.get(position).getMonth() +"/"+ mList.get(position).getYear());
        // next[0] is the month count and next[1] the day count returned by untilBirthday.
        holder.tvNextDatelv.setText("Next Birthday  :  " + next[0] + " Months "+" "+next[1] + " Days");

        byte[] image =mList.get(position).getImage();


        // Glide decodes the stored picture bytes and loads them into the circular view
        // asynchronously.
        Glide.with(mContext).load(image).into(holder.imgListProfile);

        // The handler uses the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both statics are set before startActivity, so they hold this row's data when the
                // details screen opens.
                Constant.ageModel = mList.get(position);
                Constant.list_click_position = position;
                Intent i = new Intent(mContext,AgeSelectedDetailsActivity.class);
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views and applies HelperResizer sizes and margins once per holder.
     */
    public class Holder extends RecyclerView.ViewHolder{

        CircleImageView imgListProfile;
        TextView name, years, dob,tvNextDatelv;
        LinearLayout SubMainHolder;

        public Holder(@NonNull View itemView) {
            super(itemView);

            SubMainHolder = itemView.findViewById(R.id.SubMainHolder);
            imgListProfile = itemView.findViewById(R.id.imgListProfile);
            name = itemView.findViewById(R.id.tvNamelv);
            years = itemView.findViewById(R.id.tvYearOldlv);
            dob = itemView.findViewById(R.id.tvDatelv);
            tvNextDatelv = itemView.findViewById(R.id.tvNextDatelv);


            HelperResizer.getheightandwidth(mContext);
            HelperResizer.setSize(SubMainHolder, 1020, 240, true);
            HelperResizer.setSize(imgListProfile, 180, 192, true);
            HelperResizer.setMargin(SubMainHolder, 30, 35, 0, 0);

        }
    }
}
