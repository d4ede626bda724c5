/*
 * Shows one saved birthday record from Constant.ageModel and derives the age in years, months and
 * days, the time to the next birthday, totals from weeks to seconds, and the next seven birthdays.
 * onCreate loads ads, then init binds and fills views and runs setupCurrentDate before
 * calculateAge, which needs the Constant.current_* date; resize comes last since it sizes the
 * bound fields. calculateAge fills the age views, then displayAgeAnalysis reads them back and
 * hands the upcoming dates to a background task. Edits and deletes go through dialogs that write
 * to AgeCalculationFragment's database helper; leaving goes through onBackPressed, which may show
 * an interstitial first.
 */
package com.velreria.birthdaysongwithname.activities;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.test.espresso.core.internal.deps.guava.collect.Lists;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.fragments.AgeCalculationFragment;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.helper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The text views that calculateAge and displayAgeAnalysis fill are also read back:
 * displayAgeAnalysis parses them for the month total and the share button copies them into its
 * message. They therefore hold the screen's state as well as showing it.
 */
public class AgeSelectedDetailsActivity extends AppCompatActivity {

    ImageView back;
    Context mContext;
    TextView user_name,user_name2,user_number,dob_txt;
    ImageView edit,delete;
    CircleImageView user_img;
    ImageView call_btn,msg_btn,share_btn;

    LinearLayout birrthday_box;
    ImageView close;

    /**
     * tvyear, tvmonth and tvday hold the age split into years, months and days; tvNBmonth and
     * tvNBday hold the months and days until the next birthday. Their text must stay a plain
     * integer, since displayAgeAnalysis parses tvyear and tvmonth.
     */
    TextView tvyear,tvmonth,tvday,tvNBmonth,tvNBday;
    /**
     * Totals of the age in years, months, weeks, days, hours, minutes and seconds, each set by
     * displayAgeAnalysis.
     */
    TextView tvAIYResult,tvAIMResult,tvAIWResult,tvAIDResult,tvAIHResult,tvAIMinResult,tvAISResult ;

    //Upcoming birthdays
    TextView tvUB_DateOne,tvUB_DayOne,tvUB_DateTwo,tvUB_DayTwo,tvUB_DateThree,tvUB_DayThree;
    /**
     * Each date view is paired with a day view for the weekday of the same upcoming birthday;
     * LoadAgeAnalysis fills them in order, the nearest birthday first.
     */
    TextView tvUB_DateFour,tvUB_DayFour,tvUB_DateFive,tvUB_DayFive,tvUB_DateSix,tvUB_DaySix;
    TextView tvUB_DateSeven,tvUB_DaySeven;


    /**
     * Built in loadAdaptiveBanner and added to the container at R.id.ad_view_container.
     */
    private AdView adView1;
    FrameLayout adContainerView;

    /**
     * The banner is built in code so its adaptive size can be set from the screen width before the
     * request, which comes from ConsentSDK for this activity.
     */
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView1 = new AdView(this);
        adView1.setAdUnitId(getString(R.string.AdaptiveBanner));
        adContainerView.addView(adView1);
        AdSize adSize = getAdSize();
        adView1.setAdSize(adSize);
        adView1.loadAd(ConsentSDK.getAdRequest(AgeSelectedDetailsActivity.this));
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give the width in dp: a 1080-pixel-wide screen at density 3.0
        // gives 360; the cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Created in loadInterstitial during onCreate, so it is not null by the time onBackPressed
     * reads it.
     */
    InterstitialAd interstitialAd;

    /**
     * The ad is requested only when SplashActivity.isFromPlayStore is set; otherwise isLoaded
     * stays false and onBackPressed finishes straight away.
     */
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_age_detail_id));
        if(SplashActivity.isFromPlayStore)
            interstitialAd.loadAd(ConsentSDK.getAdRequest(AgeSelectedDetailsActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before loadAdaptiveBanner and init, which look views up;
        // mContext is set before init because init's Glide call and click handlers use it, and
        // resize runs after init because it sizes the fields init assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_selected_details);
        loadInterstitial();
        loadAdaptiveBanner();
        mContext=this;

        init();
        resize();
    }

    @Override
    public void onBackPressed() {

        // Finishing is deferred to onAdClosed when an ad is ready, so the screen stays until the
        // ad is dismissed; without a loaded ad the activity finishes at once.
        if(interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdClosed() {
                    finish();
                }
            });

            interstitialAd.show();

        }else{
            finish();
        }
    }

    /**
     * getheightandwidth is called on the context before the setSize calls here, as in both
     * dialogs. Each pair of numbers is the width and height passed to HelperResizer for that view;
     * back is passed 60 by 60 twice, with the same values.
     */
    private void resize() {
        HelperResizer.getheightandwidth(mContext);

        HelperResizer.setSize(findViewById(R.id.header),1080,140,true);
        HelperResizer.setSize(findViewById(R.id.name_box),1020,500,true);
        HelperResizer.setSize(findViewById(R.id.dob_box),1020,192,true);
        HelperResizer.setSize(findViewById(R.id.AgeHolder),1020,345,true);
        HelperResizer.setSize(findViewById(R.id.llNextBDHolder),1020,345,true);
        HelperResizer.setSize(findViewById(R.id.ExtraHolder),1020,565,true);
        HelperResizer.setSize(findViewById(R.id.llUpcomingBHolder),1020,565,true);

        HelperResizer.setSize(findViewById(R.id.box1),179,193,true);
        HelperResizer.setSize(findViewById(R.id.box2),179,193,true);
        HelperResizer.setMargin(findViewById(R.id.box2),60,0,60,0);
        HelperResizer.setSize(findViewById(R.id.box3),179,193,true);
        HelperResizer.setSize(findViewById(R.id.box4),179,193,true);
        HelperResizer.setSize(findViewById(R.id.box5),179,193,true);
        HelperResizer.setSize(findViewById(R.id.box6),179,193,true);

        HelperResizer.setSize(birrthday_box,1020,200,true);
        HelperResizer.setSize(back,60,60,true);

        HelperResizer.setSize(edit,60,60,true);
        HelperResizer.setSize(delete,60,60,true);

        HelperResizer.setSize(user_img,230,230,true);

        HelperResizer.setSize(call_btn,138,138,true);
        HelperResizer.setSize(msg_btn,138,138,true);
        HelperResizer.setSize(share_btn,138,138,true);
        HelperResizer.setSize(close,35,35,true);

        HelperResizer.setSize(back,60,60,true);
    }

    /**
     * Constant.ageModel is read here at once, so it must be set before this activity starts.
     */
    private void init() {

        back = findViewById(R.id.back);
        user_name = findViewById(R.id.user_name);
        edit = findViewById(R.id.edit);
        delete = findViewById(R.id.delete);
        user_img = findViewById(R.id.user_img);
        user_name2 = findViewById(R.id.user_name2);
        user_number = findViewById(R.id.user_number);

        call_btn = findViewById(R.id.call_btn);
        msg_btn = findViewById(R.id.msg_btn);
        share_btn = findViewById(R.id.share_btn);

        birrthday_box=findViewById(R.id.birrthday_box);
        close=findViewById(R.id.close);

        dob_txt = findViewById(R.id.dob_txt);

        tvyear = findViewById(R.id.tvyear);
        tvmonth = findViewById(R.id.tvmonth);
        tvday = findViewById(R.id.tvday);
        tvNBmonth = findViewById(R.id.tvNBmonth);
        tvNBday = findViewById(R.id.tvNBday);

        tvAIYResult = findViewById(R.id.tvAIYResult);
        tvAIMResult = findViewById(R.id.tvAIMResult);
        tvAIWResult = findViewById(R.id.tvAIWResult);
        tvAIDResult = findViewById(R.id.tvAIDResult);
        tvAIHResult = findViewById(R.id.tvAIHResult);
        tvAIMinResult = findViewById(R.id.tvAIMinResult);
        tvAISResult = findViewById(R.id.tvAISResult);

        //Upcoming birthdays
        tvUB_DateOne = findViewById(R.id.tvUB_DateOne);
        tvUB_DayOne = findViewById(R.id.tvUB_DayOne);
        tvUB_DateTwo = findViewById(R.id.tvUB_DateTwo);
        tvUB_DayTwo = findViewById(R.id.tvUB_DayTwo);
        tvUB_DateThree = findViewById(R.id.tvUB_DateThree);
        tvUB_DayThree = findViewById(R.id.tvUB_DayThree);

        tvUB_DateFour = findViewById(R.id.tvUB_DateFour);
        tvUB_DayFour = findViewById(R.id.tvUB_DayFour);
        tvUB_DateFive = findViewById(R.id.tvUB_DateFive);
        tvUB_DayFive = findViewById(R.id.tvUB_DayFive);
        tvUB_DateSix = findViewById(R.id.tvUB_DateSix);
        tvUB_DaySix = findViewById(R.id.tvUB_DaySix);

        tvUB_DateSeven = findViewById(R.id.tvUB_DateSeven);
        tvUB_DaySeven = findViewById(R.id.tvUB_DaySeven);

        user_name.setText(Constant.ageModel.getName());
        user_name2.setText(Constant.ageModel.getName());
        user_number.setText(Constant.ageModel.getMobile_no());

        try {
            // Date, month and year are joined as plain integers, so 5, 3 and 1990 give "5-3-1990",
            // which the pattern still parses because the dashes separate the fields. The weekday
            // comes from "EEEE" in the default locale and the numbers stay unpadded, as "Monday, 5
            // 3 1990". On a parse failure the trace is printed and dob_txt keeps its layout text.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String dateString = Constant.ageModel.getDate()+"-"+Constant.ageModel.getMonth()+"-"+Constant.ageModel.getYear();
            Date date = sdf.parse(dateString);
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
            String day = sdf2.format(date);

            dob_txt.setText(day+", "+Constant.ageModel.getDate()+" "+Constant.ageModel.getMonth()+" "+Constant.ageModel.getYear());

        }catch (Exception e){
            e.printStackTrace();
        }


        // Glide loads the stored bytes straight into the circular image view.
        byte[] img = Constant.ageModel.getImage();
        Glide.with(mContext).load(img).into(user_img);

        // setupCurrentDate must run first, because calculateAge reads the Constant.current_date,
        // current_month and current_year it sets.
        setupCurrentDate();
        calculateAge();

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ids are read newest first and Constant.list_click_position picks one by
                // index, so the edited row is the one at that position in descending id order; it
                // matches the tapped record only when the list that set the position uses the same
                // order.
                Cursor c1 = AgeCalculationFragment.myDataBaseHelper.getData("SELECT id FROM age ORDER BY id DESC");
                ArrayList<Integer> arrayList_id = new ArrayList();
                while (c1.moveToNext()) {
                    arrayList_id.add(c1.getInt(0));
                }
                c1.close();
                showDialogUpdate(arrayList_id.get(Constant.list_click_position));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as for edit: the id at Constant.list_click_position in descending id
                // order is the row the delete dialog removes.
                Cursor c1 = AgeCalculationFragment.myDataBaseHelper.getData("SELECT id FROM age ORDER BY id DESC");
                ArrayList<Integer> arrayList_id = new ArrayList();
                while (c1.moveToNext()) {
                    arrayList_id.add(c1.getInt(0));
                }
                c1.close();
                showDeleteDialog(arrayList_id.get(Constant.list_click_position));

            }
        });


        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only fills in the dialer; the user still places the call.
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    // A "0" is put in front of the stored number before it goes to the dialer,
                    // unless it already starts with 0 or with an international "+".
                    String number = user_number.getText().toString();
                    i.setData(Uri.parse("tel:" + (number.startsWith("0") || number.startsWith("+") ? "" : "0") + number));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The number goes both into the sms: URI and into an "address" extra, and the
                    // empty EXTRA_TEXT leaves the body blank. If no app handles the intent,
                    // startActivity throws and the catch only prints the trace.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("sms:"+user_number.getText().toString()));
                    intent.putExtra(Intent.EXTRA_TEXT,"");
                    intent.putExtra("address" ,user_number.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is built from what the views show at the moment of the tap, so it
                // reflects any update made in the edit dialog; it ends with a store link built
                // from this app's package name.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");

                share.putExtra(Intent.EXTRA_TEXT, "Name :\n   " + user_name.getText().toString() + "\nContact No :\n   " + user_number.getText().toString() + "\nDate Of Birth :\n" + dob_txt.getText().toString() +"\nAge :\n   "+tvyear.getText().toString()+" years,  "+tvmonth.getText().toString()+" months,  "+tvday.getText().toString()+" days\nNext Birthday (after) :\n   "+tvNBmonth.getText().toString()+" months,  "+tvNBday.getText().toString()+" days\n\nExtra :\n   Total years : "+tvAIYResult.getText().toString()+"\n   Total months : "+tvAIMResult.getText().toString()+"\n   Total weeks : "+tvAIWResult.getText().toString()+"\n   Total days : "+tvAIDResult.getText().toString()+"\n   Total hours : "+tvAIHResult.getText().toString()+"\n   Total minutes : "+tvAIMinResult.getText().toString()+"\n   Total seconds : "+tvAISResult.getText().toString()+"\n\nAge Calculator :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(share);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The greeting stays hidden until setupCurrentDate runs again, after an update or
                // a discard.
                birrthday_box.setVisibility(View.GONE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish, so the interstitial gets its
                // chance here too.
                onBackPressed();
            }
        });


    }

    /**
     * The dialog is not cancelable, so it closes only through yes or no; its views are found and
     * sized after show, once setContentView has inflated them.
     */
    private void showDeleteDialog(Integer id) {
        Dialog delete_d = new Dialog(mContext);
        delete_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        delete_d.setCancelable(false);
        delete_d.setContentView(R.layout.delete_dialog);
        delete_d.show();

        RelativeLayout papa = delete_d.findViewById(R.id.papa);
        ConstraintLayout layout = delete_d.findViewById(R.id.dialogg);
        LinearLayout layasd = delete_d.findViewById(R.id.layasd);
        LinearLayout bii = delete_d.findViewById(R.id.bii);
        TextView no = delete_d.findViewById(R.id.no);
        TextView yes = delete_d.findViewById(R.id.yes);

        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(papa,1008,528,true);
        HelperResizer.setSize(layout,900,420,true);

        HelperResizer.setHeight(1080);
        HelperResizer.setHeight(mContext,layasd,100);
        HelperResizer.setHeight(mContext,bii,100);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // On an exception the dialog stays open and only the message is logged.
                    AgeCalculationFragment.myDataBaseHelper.deleteData(id);
                    Toast.makeText(mContext, "Deleted Successsfully", Toast.LENGTH_SHORT).show();
                    // Leaves through onBackPressed so the interstitial can show before the screen
                    // finishes. The dialog is dismissed first, so it cannot delete twice.
                    delete_d.dismiss();
                    onBackPressed();
                }catch (Exception e){
                    Log.e("error",e.getMessage());
                }

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_d.dismiss();
            }
        });

    }

    public void showDialogUpdate(final Integer Getlist_ID){

        // The birth date shown and the three saved values come from Constant.ageModel, while the
        // name, number and photo come from this activity's views, which updateListData keeps
        // current after each save. The dialog is not cancelable, so it closes only through Save or
        // Discard.
        Dialog save_agedetails_d = new Dialog(mContext);
        save_agedetails_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        save_agedetails_d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        save_agedetails_d.setCancelable(false);
        save_agedetails_d.setContentView(R.layout.save_age_details_layout);
        save_agedetails_d.show();

        FrameLayout papa = save_agedetails_d.findViewById(R.id.popup);

        final TextView tvSDDayOrError = save_agedetails_d.findViewById(R.id.tvSDDayOrError);
        final TextView etSD_dd = save_agedetails_d.findViewById(R.id.etSD_dd);
        final TextView etSD_mm = save_agedetails_d.findViewById(R.id.etSD_mm);
        final TextView etSD_yyyy = save_agedetails_d.findViewById(R.id.etSD_yyyy);

        ImageView discard_btn = save_agedetails_d.findViewById(R.id.tvds_discard);
        ImageView save_btn = save_agedetails_d.findViewById(R.id.btnds_save);
        ImageView cal = save_agedetails_d.findViewById(R.id.ic_cal);

        // Kept in a field rather than a local so onActivityResult can load a picked photo into it;
        // each new dialog replaces it.
        imgds_profile = save_agedetails_d.findViewById(R.id.imgds_profile);

        final EditText name = save_agedetails_d.findViewById(R.id.etds_name);
        final EditText phno = save_agedetails_d.findViewById(R.id.etds_mobileno);

        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(papa,993,1100);
        HelperResizer.setSize(discard_btn,350,90);
        HelperResizer.setSize(save_btn,350,90);
        HelperResizer.setSize(cal,62,62,true);

        // The photo is copied as bytes out of the shown image, so the dialog starts with the same
        // picture without another database read.
        byte[] img = AgeCalculationFragment.imageViewToByte(user_img);
        Glide.with(mContext).load(img).into(imgds_profile);

        tvSDDayOrError.setText(tvSDDayOrError.getText().toString().trim());
        etSD_dd.setText(Constant.ageModel.getDate()+"");
        etSD_mm.setText(Constant.ageModel.getMonth()+"");
        etSD_yyyy.setText(Constant.ageModel.getYear()+"");
        name.setText(user_name.getText().toString());
        phno.setText(user_number.getText().toString());
        // Captured before any date is picked, so Discard can restore the birth date even after the
        // picker has written a new one into Constant.ageModel.
        final int savedDate = Constant.ageModel.getDate(), savedMonth = Constant.ageModel.getMonth(), savedYear = Constant.ageModel.getYear();

        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the saved birth date.
                final Calendar calendar = Calendar.getInstance();
                int YEAR = calendar.get(Calendar.YEAR);
                int MONTH = calendar.get(Calendar.MONTH);
                int DATE = calendar.get(Calendar.DATE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                        etSD_dd.setText(addZero(date));
                        // DatePicker months start at 0, so 2 (March) becomes 3 before it is shown
                        // and stored; addZero pads day and month to two digits, 7 becoming "07".
                        int mPlusOne = month+1;
                        etSD_mm.setText(addZero(mPlusOne));
                        etSD_yyyy.setText(String.valueOf(year));

                        // Picking a date writes straight into the shared Constant.ageModel and
                        // Constant.current_* before Save is pressed. Discard puts them back.
                        Constant.ageModel.setDate(date);
                        Constant.ageModel.setMonth(mPlusOne);
                        Constant.ageModel.setYear(year);

                        Constant.current_date = date;
                        Constant.current_month = mPlusOne;
                        Constant.current_year = year;

                        // The deprecated Date constructor takes years since 1900 and a 0-based
                        // month, so the unshifted month is passed here: 1990, 2 and 5 give 5 March
                        // 1990, a Monday.
                        Date date2 = new Date(year - 1900,month,date);
                        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
                        String day_name = simpleDateformat.format(date2);
                        tvSDDayOrError.setText(day_name);

                    }
                }, YEAR, MONTH, DATE);
                datePickerDialog.show();
            }
        });

        // Request code 999 ties this pick to the check in onActivityResult.
        imgds_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 999);
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // All three date fields are parsed before updateData runs, so a non-numeric
                    // field throws first, nothing is written and the dialog stays open with the
                    // error logged. The photo is read back as bytes from imgds_profile, so a newly
                    // picked image is saved as shown. The values are parsed again for
                    // updateListData, which refreshes this screen without reading the database.
                    AgeCalculationFragment.myDataBaseHelper.updateData(name.getText().toString().trim(),Integer.parseInt(etSD_dd.getText().toString().trim()),Integer.parseInt(etSD_mm.getText().toString().trim()),Integer.parseInt(etSD_yyyy.getText().toString().trim()),phno.getText().toString().trim(),AgeCalculationFragment.imageViewToByte(imgds_profile),Getlist_ID);
                    save_agedetails_d.dismiss();
                    Toast.makeText(getApplicationContext(), "Update Successfully", Toast.LENGTH_SHORT).show();
                    updateListData(name.getText().toString().trim(),Integer.parseInt(etSD_dd.getText().toString().trim()),Integer.parseInt(etSD_mm.getText().toString().trim()),Integer.parseInt(etSD_yyyy.getText().toString().trim()),phno.getText().toString().trim(),AgeCalculationFragment.imageViewToByte(imgds_profile),Getlist_ID);

                }catch (Exception e){
                    Log.e("Update Error",e.getMessage());
                }
            }
        });

        discard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the date captured when the dialog opened; setupCurrentDate then
                // rewrites Constant.current_* with today's date, undoing what the picker wrote
                // there.
                Constant.ageModel.setDate(savedDate);
                Constant.ageModel.setMonth(savedMonth);
                Constant.ageModel.setYear(savedYear);
                setupCurrentDate();
                save_agedetails_d.dismiss();
            }
        });

    }

    /**
     * Refreshes this screen after a save. The age comes from Constant.ageModel rather than from
     * date, month and year, which the picker has already written there; the parameters feed only
     * the shown name, number, photo and date line.
     */
    public void updateListData(String name,int date,int month,int year,String phno,byte[] image,Integer l_id){
        user_name.setText(name);
        user_name2.setText(name);
        user_number.setText(phno);

        Glide.with(mContext).load(image).into(user_img);

try {
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    String dateString = date+"-"+month+"-"+year;
    Date date2 = sdf.parse(dateString);
    SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
    String day = sdf2.format(date2);

    dob_txt.setText(day+", "+date+" "+month+" "+year);

}catch (Exception e){
    e.printStackTrace();
}


        // setupCurrentDate comes first so calculateAge measures to today rather than to a date the
        // picker left in Constant.current_*.
        setupCurrentDate();
        calculateAge();

    }

    CircleImageView imgds_profile;
    /**
     * Handles only the gallery pick started from the edit dialog with code 999; the path from
     * helper.getPathFromUri is loaded into that dialog's photo, and nothing is stored until Save
     * is pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 999 && resultCode == RESULT_OK) {
            Uri uri = data.getData();

            String imagePath = helper.getPathFromUri(mContext, uri);

            Glide.with(mContext).load(imagePath).into(imgds_profile);
        }
    }

    //all methods to calculate and implement age

    private void setupCurrentDate() {
        // Also decides whether the birthday greeting shows, so running it again after an update or
        // discard resets both the date and the greeting.
        Calendar calendar = Calendar.getInstance();
        Constant.current_date = calendar.get(Calendar.DATE);
        Constant.current_month = calendar.get(Calendar.MONTH)+1;
        Constant.current_year = calendar.get(Calendar.YEAR);

        // The greeting shows when today's day and month are the birthday's.
        String currentDate = Constant.current_date + "-" + Constant.current_month;
        // Both strings are unpadded day-month pairs, "5-3" for 5 March, so they match only when
        // day and month are equal; the year plays no part.
        String userBirthDate = Constant.ageModel.getDate() + "-" + Constant.ageModel.getMonth();

        if(currentDate.equalsIgnoreCase(userBirthDate)){
            birrthday_box.setVisibility(View.VISIBLE);
        }else{
            birrthday_box.setVisibility(View.GONE);
        }

        //When MonthOfYear = 0, this represents the 1st month which is JANUARY, So after getttng MONTH + 1

    }

    /**
     * Runs after setupCurrentDate and reads the current date from Constant.current_date,
     * current_month and current_year. The borrowing works on copies, so nextBirthday and
     * displayAgeAnalysis read that same date. updateListData calls setupCurrentDate again first,
     * so each recalculation starts from today.
     */
    public void calculateAge() {

        // The birth date is read from Constant.ageModel on every call, so a saved picker date is
        // already in place.
        int birthDate = Constant.ageModel.getDate();
        int birthMonth = Constant.ageModel.getMonth();
        int birthYear = Constant.ageModel.getYear();

        // Days per month from January, with February fixed at 28, so a leap day is not counted
        // when February is borrowed.
        int[] month = {31,28,31,30,31,30,31,31,30,31,30,31};

        int cDate = Constant.current_date, cMonth = Constant.current_month, cYear = Constant.current_year;

        // borrow a month / a year on copies of the current date; the month before the current
        // one lends its days, or the birth day when that month is shorter (born on the 31st)
        if(birthDate > cDate){
            // cMonth is 1-based, so (cMonth + 10) % 12 is the 0-based index of the month before
            // it: March (3) gives 13 % 12 = 1, February, and January (1) gives 11, December. Born
            // on the 31st and measured on 5 March, max(28, 31) lends 31, cDate becomes 36 and days
            // becomes 5.
            cDate = cDate + Math.max(month[(cMonth + 10) % 12], birthDate);
            cMonth = cMonth - 1;
        }

        // Borrows one year when the birth month is still later than the possibly decremented
        // current month. Example: current month 2, birth month 5 gives cMonth 14, the year
        // minus one, and months = 9.
        if(birthMonth > cMonth){
            cYear = cYear - 1;
            cMonth = cMonth + 12;
        }

        // Example: on 05-03 with a birthday on 20-02, February lends 28 days: days = 33-20 = 13,
        // months = 2-2 = 0, so the age reads 0 months, 13 days on top of the year difference.
        int days = cDate - birthDate ;

        // Both borrowings leave days and months at zero or above.
        int months = cMonth - birthMonth ;

        int years = cYear - birthYear ;

        // These texts are read back by displayAgeAnalysis and by the share message, so they must
        // be set before either runs.
        tvday.setText(String.valueOf(days));
        tvmonth.setText(String.valueOf(months));
        tvyear.setText(String.valueOf(years));
        //Next Birthday after

        nextBirthday();

        // Runs last, since it parses tvyear and tvmonth set just above.
        displayAgeAnalysis();
    }

    /**
     * The count is left to AgeCalculationFragment.untilBirthday; index 0 of its result fills the
     * months view and index 1 the days view.
     */
    public void nextBirthday(){

        // Months and days from the current date to the next birthday.
        int[] next = AgeCalculationFragment.untilBirthday(Constant.current_date, Constant.current_month,
                Constant.ageModel.getDate(), Constant.ageModel.getMonth());

        tvNBmonth.setText(String.valueOf(next[0]));
        tvNBday.setText(String.valueOf(next[1]));

    }

    //all upcoming birth day methods

    private void displayAgeAnalysis(){

//        Age in years result
        tvAIYResult.setText(tvyear.getText().toString());
        // Total months come from the shown age: 25 years and 4 months give 25 * 12 + 4 = 304.
        int mResultMonth = Integer.parseInt(tvyear.getText().toString())*12 + Integer.parseInt(tvmonth.getText().toString());
        tvAIMResult.setText(mResultMonth +"");

//        Age in week & day: the days from the birth date to the current date, in whole weeks too.
//        Longs, as the seconds pass the int range at about 68 years.
        long tempWeek,tempDays;
        // Both ends come from getDate at local midnight, so the difference is whole days except
        // across a daylight-saving change, where Math.round absorbs the hour: ten days that
        // include a 23-hour day give 9.958, rounded to 10.
        tempDays = Math.round((getDate(Constant.current_year, Constant.current_month - 1, Constant.current_date).getTime()
                - getDate(Constant.ageModel.getYear(), Constant.ageModel.getMonth() - 1, Constant.ageModel.getDate()).getTime()) / 86400000d);
        // Whole weeks only: 100 days give 14.
        tempWeek = tempDays / 7;
        tvAIWResult.setText(tempWeek+ "");

        tvAIDResult.setText(tempDays + "");

        // Hours, minutes and seconds are multiples of the whole days, so they count to midnight
        // today rather than to the present moment.
        long tempHours = tempDays * 24;
        tvAIHResult.setText(tempHours +"");

        long tempMin = tempHours * 60;
        tvAIMinResult.setText(tempMin+ "");

        long tempSec = tempMin * 60;
        tvAISResult.setText(tempSec +"");

     //   the next seven birthdays

        int tempBYear,tempBMonth,tempBDate;
        // The list starts at the next birthday, this year's unless it has passed, and holds it and
        // the six after it.
        tempBMonth = Constant.ageModel.getMonth();
        // A birthday falling today is not counted as passed, so it heads the list with this year's
        // date.
        tempBDate = Constant.ageModel.getDate();
        tempBYear = Constant.current_year;
        if (tempBMonth < Constant.current_month || (tempBMonth == Constant.current_month && tempBDate < Constant.current_date)) {
            tempBYear = tempBYear + 1;
        }

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // getDate is lenient, so 29 February in a year without it becomes 1 March.
        cal.setTime(getDate(tempBYear, tempBMonth - 1, tempBDate));
        // Six yearly steps from the first date reach this end exactly, both at midnight, so the
        // inclusive walk in returnListOfDatesBetweenTwoDates yields seven entries, the count
        // onPostExecute reads.
        cal.add(Calendar.YEAR, 6);
        Date d = cal.getTime();

        // The list is built off the main thread and the views are filled when it finishes; each
        // calculateAge call starts a new task.
        new LoadAgeAnalysis(tempBYear,tempBMonth,tempBDate,d).execute();
    }
    /**
     * birthYear, birthMonth and birthDay hold the first upcoming birthday with a 1-based month,
     * and futureDate the last date to list; doInBackground builds the strings, and onPostExecute,
     * on the main thread, writes them with their weekdays.
     */
    public class LoadAgeAnalysis extends AsyncTask<Void,Void,Void>{

        int birthYear,birthMonth,birthDay;
        Date futureDate;
        /**
         * doInBackground replaces this list whole, so the clear in onPreExecute only empties the
         * initial one.
         */
        List<String> listOfDates = new ArrayList<>();

        public LoadAgeAnalysis(int bYear,int bMonth,int _birthDay,Date _futureDate){

            this.birthYear = bYear;
            this.birthMonth = bMonth;
            this.birthDay = _birthDay;
            this.futureDate = _futureDate;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listOfDates.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The month goes back to 0-based for getDate.
            listOfDates =  returnListOfDatesBetweenTwoDates(getDate(birthYear,birthMonth-1,birthDay),futureDate);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The list holds the next seven birthdays.
            tvUB_DateOne.setText(listOfDates.get(0));
            tvUB_DateTwo.setText(listOfDates.get(1));
            tvUB_DateThree.setText(listOfDates.get(2));
            tvUB_DateFour.setText(listOfDates.get(3));
            tvUB_DateFive.setText(listOfDates.get(4));
            tvUB_DateSix.setText(listOfDates.get(5));
            tvUB_DateSeven.setText(listOfDates.get(6));


            // Each string is parsed back with the "dd-MM-yyyy" pattern it was written in and named
            // through "EEEE" in the default locale; a parse failure leaves the weekdays after it
            // unset, while the dates are already shown.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String dateString = listOfDates.get(0);
                Date date = sdf.parse(dateString);
                SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
                String day = sdf2.format(date);
                tvUB_DayOne.setText(day);
                String dateString2 = listOfDates.get(1);
                Date date2 = sdf.parse(dateString2);
                String day2 = sdf2.format(date2);
                tvUB_DayTwo.setText(day2);
                String dateString3 = listOfDates.get(2);
                Date date3 = sdf.parse(dateString3);
                String day3 = sdf2.format(date3);
                tvUB_DayThree.setText(day3);
                String dateString4 = listOfDates.get(3);
                Date date4 = sdf.parse(dateString4);
                String day4 = sdf2.format(date4);
                tvUB_DayFour.setText(day4);
                String dateString5 = listOfDates.get(4);
                Date date5 = sdf.parse(dateString5);
                String day5 = sdf2.format(date5);
                tvUB_DayFive.setText(day5);
                String dateString6 = listOfDates.get(5);
                Date date6 = sdf.parse(dateString6);
                String day6 = sdf2.format(date6);
                tvUB_DaySix.setText(day6);
                String dateString7 = listOfDates.get(6);
                Date date7 = sdf.parse(dateString7);
                String day7 = sdf2.format(date7);
                tvUB_DaySeven.setText(day7);


            }catch (ParseException e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Both bounds are inclusive, and there is one "dd-MM-yyyy" entry per year. The list is empty
     * when the start is after the end.
     */
    public List<String> returnListOfDatesBetweenTwoDates(Date startDate,Date endDate){
        // Starts as an empty mutable list that the loop appends to.
        List<String> list = Lists.newArrayList();

        Calendar start = Calendar.getInstance(Locale.ENGLISH);
        start.setTime(startDate);
        Calendar end= Calendar.getInstance(Locale.ENGLISH);
        end.setTime(endDate);

        while(start.getTimeInMillis() <= end.getTimeInMillis()){

            Date res = start.getTime();
            // Locale.ENGLISH keeps the digits Western whatever the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String formattedDate = dateFormat.format(res).trim();
            list.add(formattedDate);

            // Calendar.add keeps the day of month, clamping 29 February to 28 February in a year
            // without it.
            start.add(Calendar.YEAR,1);
        }
        return list;
    }

    /**
     * month is 0-based as in Calendar. The time is cleared to local midnight so two results differ
     * by whole days, and out-of-range fields roll over: day 32 of January gives 1 February.
     */
    public static Date getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        // java.util.Calendar.DECEMBER == '11', so pass '11' as 'month' to create December

        calendar.set(Calendar.MONTH, month );

        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date date = calendar.getTime();
        return date;
    }


    /**
     * Pads one-digit values with a leading zero: 7 gives "07", while 12 stays "12".
     */
    private String addZero(int num){
        if(num<10)
            return "0"+num;
        else
            return String.valueOf(num);
  }

}
