/*
 * Shows editable message lines and an optional day-month field that a Unity scene passes in as
 * JSON, and sends the edited values back to Unity. Call starts it with a JSON object holding date,
 * month and messages; getData parses that into messageList, which the adapter displays and which
 * requestFocus moves through. When the user taps done, sendToUnity compares the first message with
 * the current model's first name. If the name changed, downloadNewNameSong posts a request, takes
 * the audio source from the returned HTML and hands it to DownloadFileFromURL, which saves the
 * file, points the model at it and calls sendToUnity(-2) to finish. Utils.currentBaseModel and the
 * Constant fields are state shared with the rest of the app.
 */
package com.velreria.birthdaysongwithname.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velreria.birthdaysongwithname.AppOpenManager;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.AlanaEditTextItemAdapter;
import com.velreria.birthdaysongwithname.utils.Alana_GridSpacing;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

@Keep
public class EditTextActivity extends AppCompatActivity {

    /**
     * The adapter is given this same list instance, and parceTojson reads it at send time. Element
     * 0 is treated as the person's first name.
     */
    ArrayList<String> messageList = new ArrayList<>();
    /**
     * Snapshot of the messages as first parsed, copied right after parsing.
     */
    ArrayList<String> bacmessageList = new ArrayList<>();
    FrameLayout adContainerView;
    private AdView adView1;
    private ImageView iv_back, iv_done;
    private View relativeTop, tvTitle, frameBack, frameDone;
    public RecyclerView grid_videos;
    private Context mContext;
    private String jsonData;
    private AlanaEditTextItemAdapter editTextAdapter;
    private EditText etDate;
    private LinearLayout llDate;
    /**
     * "0" means no date has been set. Bacdate and Bacmonth keep the values from the incoming JSON,
     * and parceTojson falls back to them while date or month is still "0".
     */
    private String date = "0", Bacdate = "0";
    private Calendar mCalender;
    private TextView txt_perc;
    private String month = "0", Bacmonth = "0";
    /**
     * The running download task; its own error path also refers to it.
     */
    private DownloadFileFromURL fileFromURL;
    private Dialog loading_d;
    private RelativeLayout relative_header;
    private TextView txt_header;
    private LinearLayout adView;
    InterstitialAd interstitialAd;
    private ArrayList<String> videos = new ArrayList<>();

    /**
     * The raw JSON goes under the extra key "jsonData", which getData reads. It must be an object
     * with date, month and messages keys, or the list stays empty.
     */
    public static void Call(Context context, String jsondata) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("jsonData", jsondata);
        context.startActivity(intent);
    }

    private void loadAdaptiveBanner() {
        // Create an AdView and set the ad unit ID on it.
        adContainerView = findViewById(R.id.ad_view_container);
        adView1 = new AdView(this);
        adView1.setAdUnitId(getString(R.string.AdaptiveBanner));
        adContainerView.addView(adView1);

        // Determine the screen width to use for the ad width.

        AdSize adSize = getAdSize();
        adView1.setAdSize(adSize);

        // The ad container gets the banner's height in pixels so that it reserves the right space.
        findViewById(R.id.layADs).getLayoutParams().height = (int) convertDpToPixel(adSize.getHeight(), this);
        // Start loading the ad in the background.
        adView1.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Scales by densityDpi / 160. For example, 50 dp at 480 dpi gives 50 × 3 = 150 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float pixels = dp * (density / DisplayMetrics.DENSITY_DEFAULT);
        return pixels;
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in dp. For example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alana_activity_changettext);
        mContext = EditTextActivity.this;
        loadAdaptiveBanner();
        llDate = findViewById(R.id.ll_date);
        etDate = findViewById(R.id.et_date);
        grid_videos = findViewById(R.id.rv_edittext);

        mCalender = Calendar.getInstance();
        // getData must run before the date check below, because it fills date and month from the
        // incoming JSON.
        xml();
        getData();

        editTextAdapter = new AlanaEditTextItemAdapter(EditTextActivity.this, messageList);
        grid_videos.setLayoutManager(new LinearLayoutManager(EditTextActivity.this));
        grid_videos.setHasFixedSize(true);
        grid_videos.setAdapter(editTextAdapter);
        grid_videos.addItemDecoration(new Alana_GridSpacing(1, 20, false));
        HelperResizer.setHeightWidth(mContext, findViewById(R.id.iv_txt), 962, 33);

        // A date of "0" means the input had no date, so the date row keeps its layout visibility.
        // Otherwise the row is shown as day-month, for example "05-June".
        if (!date.equalsIgnoreCase("0")) {
            llDate.setVisibility(View.VISIBLE);
            etDate.setText(date + "-" + month);
        }
        HelperResizer.setHeightWidth(mContext, etDate, 1020, 156);

        etDate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The picker opens on mCalender, which starts as today and afterwards holds the
                // last date picked.
                new DatePickerDialog(EditTextActivity.this,
                        new DatePicListener(EditTextActivity.this),
                        mCalender.get(Calendar.YEAR),
                        mCalender.get(Calendar.MONTH),
                        mCalender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


    }


    /**
     * Binds the header views, sizes them with HelperResizer and wires the done and back buttons.
     */
    private void xml() {
        iv_done = findViewById(R.id.iv_done);
        iv_back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        frameDone = findViewById(R.id.frame_done);
        HelperResizer.setHeightWidth(mContext, frameDone, 170, 140);
        HelperResizer.setHeightWidth(mContext, iv_done, 80, 80);
        HelperResizer.setHeightAsWidth(mContext, relativeTop, 140);
        HelperResizer.setHeightWidthAsWidth(mContext, frameBack, 170, 140);
        HelperResizer.setHeightWidthAsWidth(mContext, iv_back, 60, 60);
        HelperResizer.setWidth(mContext, findViewById(R.id.rrbg), 1000);


        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 marks the done button, so the first-name check still runs.
                sendToUnity(-1);
            }
        });

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Focuses the edit box in the row after position focus. findViewByPosition returns null for
     * rows that are not laid out, and then nothing happens.
     */
    public void requestFocus(int focus) {
        View row = grid_videos.getLayoutManager().findViewByPosition(focus + 1);
        if (row != null) {
            EditText editText = row.findViewById(R.id.edittextRow);
            editText.requestFocus();

        }
    }

    /**
     * Index 0 or -1 triggers the name check. -2 comes from a finished download and skips it, as
     * does any other value.
     */
    public void sendToUnity(int index) {
        // A changed first name needs a new song before the data goes back to Unity
        if (index == 0 || index == -1) {
            String name = messageList.get(0);
            // An empty or unchanged name goes straight to the send below.
            if (!TextUtils.isEmpty(name) && !Utils.currentBaseModel.getFirstName().equals(name)) {
                downloadNewNameSong(messageList.get(0), index);
                // Returning here means the send happens later, from the download's onPostExecute.
                return;
            }
        }


        String jsonToSend = parceTojson(messageList) + "`" + "file:///" + Utils.currentBaseModel.getOffline_audioPath() + "?0?-1";

        // Targets the Unity object "UserData" and its method FromEditeMessageResponce, then closes
        // this screen.
        UnityPlayer.UnitySendMessage("UserData", "FromEditeMessageResponce", jsonToSend);
        finish();
    }

    /**
     * Formats mCalender as "dd-MMMM" with the US locale, so 5 June becomes "05-June". It then
     * splits at the first hyphen, giving date "05" and month "June".
     */
    private void setDate() {

        DateFormat format = new SimpleDateFormat("dd-MMMM", Locale.US);
        etDate.setText(format.format(mCalender.getTime()));
        String dt = etDate.getText().toString();
        this.date = dt.substring(0, dt.indexOf("-"));
        this.month = dt.substring(dt.indexOf("-") + 1, dt.length());

    }

    /**
     * Builds {date, month, messages} from the given list, using the saved input date and month
     * when the picked ones are still "0". It returns "" if a JSONException occurs.
     */
    public String parceTojson(ArrayList<String> messages) {

        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < messages.size(); i++) {
                String message = messages.get(i);
                jsonArray.put(message);

            }
            json.put("date", this.date.equals("0") ? Bacdate : this.date);
            json.put("month", this.month.equals("0") ? Bacmonth : this.month);
            json.put("messages", jsonArray);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Tells Unity to resume through "ResumeTheme" with an empty message and closes without sending
     * edits. super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
        finish();



    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * When getFromJson returns null (missing or unparsable JSON), addAll throws a
     * NullPointerException. The empty catch ignores it, so both lists stay empty.
     */
    public void getData() {

        jsonData = getIntent().getStringExtra("jsonData");
        try {
            messageList.addAll(getFromJson(jsonData));
            bacmessageList.addAll(messageList);
        } catch (Exception e) {

        }

    }

    /**
     * Requires all three keys. A missing key makes getString or getJSONArray throw, and the method
     * returns null. As a side effect it sets date and month and copies them into Bacdate and
     * Bacmonth.
     */
    public ArrayList<String> getFromJson(String json) {

        ArrayList<String> messages = new ArrayList<>();
        if (json != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                this.date = jsonObject.getString("date");
                this.month = jsonObject.getString("month");
                this.Bacdate = this.date;
                this.Bacmonth = this.month;
                JSONArray elementsArray = jsonObject.getJSONArray("messages");
                for (int i = 0; i < elementsArray.length(); i++) {
                    String message = elementsArray.getString(i);
                    messages.add(message);

                }
                return messages;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        return null;
    }


    public void downloadNewNameSong(String et_text, int index) {

        // The model's first name is set before the request, so it holds the new name even if the
        // download later fails.
        Utils.currentBaseModel.setFirstName(et_text);
        loading_d = new Dialog(mContext);
        loading_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading_d.setCancelable(false);
        loading_d.setContentView(R.layout.loading_dialog);
        loading_d.show();

        AppOpenManager.isAppopenShow = false;
        ImageView loading_gif;
        LinearLayout load;

        loading_gif = loading_d.findViewById(R.id.loading_img);
        load = loading_d.findViewById(R.id.loading);
        txt_perc = loading_d.findViewById(R.id.txt_perc);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        // Sizes scale from a 1080×1920 design. On a 720×1280 screen the gif becomes 250·720/1080 =
        // 166 by 250·1280/1920 = 166 px.
        loading_gif.setLayoutParams(new LinearLayout.LayoutParams(250 * width / 1080, 250 * height / 1920));
        load.setLayoutParams(new LinearLayout.LayoutParams(1080 * width / 1080, 1169 * height / 1920));

        Glide.with(mContext)
                .asGif()
                .load(R.drawable.gif)
                .into(loading_gif);

        // Capitalises only the first letter, so "aNNa" becomes "Anna". sendToUnity only calls this
        // with a non-empty name, so charAt(0) exists.
        final String s = String.valueOf(et_text.charAt(0)).toUpperCase() + et_text.substring(1).toLowerCase();
        Log.e("nametext", "" + s);
        Constant.name = s;
        // The base address is stored Base64-encoded and decoded with the platform default charset.
        // The capitalised name is then URL-encoded and appended.
        byte[] data = Base64.decode(Utils.song_url, Base64.DEFAULT);
        String songAddress = new String(data);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, songAddress + Uri.encode(s), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The song address is the source of the page's audio player
                String songUrl = Jsoup.parse(response).select("audio#html5player").attr("src");
                Log.e("BBB", "onResponse: " + songUrl);

                // Reuses the current audio file's base name. For example, "/x/song.mp3" gives
                // "song", so the download writes "song1.mp3" and is later renamed to "song.mp3".
                File audioFile = new File(Utils.currentBaseModel.getOffline_audioPath());
                fileFromURL = new DownloadFileFromURL(audioFile.getName().replace(".mp3", ""), index);
                fileFromURL.execute(songUrl);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("BBB", "onError: " + error);
                // On error the dialog closes and nothing is sent to Unity, so the screen stays
                // open for another try.
                loading_d.dismiss();
                Toast.makeText(mContext, "No Internet Connection. Please try again..", Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(mContext).add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * The constructor argument is not stored; the listener works directly on the outer activity's
     * calendar.
     */
    class DatePicListener implements DatePickerDialog.OnDateSetListener {
        DatePicListener(EditTextActivity activity) {
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, like Calendar.MONTH, so they are stored without
            // adjustment.
            mCalender.set(Calendar.YEAR, year);
            mCalender.set(Calendar.MONTH, month);
            mCalender.set(Calendar.DATE, day);
            setDate();
        }
    }

    /**
     * Downloads the song into the temp music folder as et_text + "1.mp3" and reports a percentage
     * to txt_perc. On success it renames the file and completes the send.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String et_text;
        int position;

        public DownloadFileFromURL(String et_text, int pos) {
            this.et_text = et_text;
            this.position = pos;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // One connection is used only to read the content length, and url.openStream opens
                // a second one for the data.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                String mFilePath = StorageFileUtils.getTemp_MusicPath1(mContext);
                File file = new File(mFilePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The "1" suffix keeps the download apart from any existing file named et_text.mp3
                // until onPostExecute renames it.
                File mainFile = new File(file, et_text + "1.mp3");
                // Output stream to write file
                output = new FileOutputStream(mainFile);
                // Stored in a shared static before writing, because onPostExecute reads the path
                // from here rather than from its parameter.
                Constant.path = mainFile.getAbsolutePath();
                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the server gives the length....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                return Constant.path;
            } catch (final Exception e) {
                // Any failure shows a toast and closes the dialog on the UI thread, then returns
                // null.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Please Enter A Proper Person Name", Toast.LENGTH_LONG).show();
                            loading_d.dismiss();

                        }
                    });
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
                fileFromURL.cancel(true);
                Log.e("Error: ", e.getMessage());
                return null;
            } finally {
                // Runs on both the success and failure paths, so the streams are closed even when
                // an exception occurs.
                StorageFileUtils.closeQuietly(output, input);
            }
        }

        protected void onProgressUpdate(String... progress) {
            // Converts the published string back to an int before adding the percent sign.
            txt_perc.setText(Integer.parseInt(progress[0]) + " %");
        }


        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            loading_d.dismiss();

            if (Constant.path != null) {
                if (new File(Constant.path).exists()) {
                    File file = new File(Constant.path);

                    // Drops the "1" suffix, so "song1.mp3" becomes "song.mp3" in the same folder.
                    File renameFile = new File(file.getParent(), et_text + ".mp3");
                    // remove any existing file with the target name
                    renameFile.delete();
                    // Renaming the original file
                    file.renameTo(renameFile);

                    // Points the model at the renamed file, so the file URI that sendToUnity
                    // builds refers to the new song.
                    Utils.currentBaseModel.setFirstName(messageList.get(0));
                    Utils.currentBaseModel.setOffline_audioPath(renameFile.getAbsolutePath());


                }
            }
            // -2 skips the name check, so no second download starts; the data is sent and the
            // activity finishes.
            sendToUnity(-2);
        }

    }


}
