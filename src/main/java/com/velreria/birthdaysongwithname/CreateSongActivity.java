/*
 * Collects a name, fetches a birthday song for it from a remote page, saves the mp3 and passes it
 * on to a preview. When the typed name matches the current model's first name and its song file
 * already exists, the download button skips the download and sends a backtick-joined path string
 * straight to the Unity scene. Otherwise a dialog asks for a file name, the song name is posted to
 * a URL decoded from Utils.song_url, Jsoup pulls the audio src out of the returned HTML, and
 * DownloadFileFromURL saves it. The task writes into a folder chosen by the fromTheme extra and
 * reports percent into a shared loading dialog. On success it either updates
 * Utils.currentBaseModel and messages Unity, or opens AudioPreviewActivity.
 */
package com.velreria.birthdaysongwithname;

import android.app.Activity;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velreria.birthdaysongwithname.activities.AudioPreviewActivity;
import com.velreria.birthdaysongwithname.activities.SplashActivity;
import com.velreria.birthdaysongwithname.activities.ThemesActivity;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;
import com.unity3d.player.UnityPlayer;
import com.yusufolokoba.FFmpeg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CreateSongActivity extends AppCompatActivity {
    ImageView back,cake,dwnld;
    EditText typename;
    TextView tv_title;
    LinearLayout header,editText_tp,laj;
    Context mContext;
    String name;
    private FrameLayout flNativeAds;
    /**
     * Static so the download task can dismiss it after the click handlers have returned; each
     * confirmed save replaces it with a new Dialog.
     */
    public static Dialog loading_d;
    /**
     * Percent label inside loading_d, looked up again each time the dialog is built and written by
     * onProgressUpdate.
     */
    public static TextView txt_perc;
    /**
     * Holds the running download so its own error path can cancel it; stays null until the first
     * page response arrives.
     */
    DownloadFileFromURL fileFromURL = null;
    RequestQueue requestQueue;
    /**
     * Both are read from intent extras in init, a missing extra reading as false; fromTheme picks
     * the title, the save folder and where the finished song goes.
     */
    private boolean fromUnity,fromTheme = false;
    private UnifiedNativeAdView nativeAdView;
    private AdLoader adLoader;
    private final List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Starts this screen with fromTheme set, so the title reads as a video song, the mp3 goes to
     * the temp music folder and a finished download is sent to Unity instead of the audio preview.
     */
    public static void Call(Activity activity){
        Intent unityIntent = new Intent(activity,CreateSongActivity.class);
        unityIntent.putExtra("fromTheme",true);
        activity.startActivity(unityIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_create_song);
        mContext = this;

        flNativeAds = findViewById(R.id.flNativeAds);
        // Hidden until an ad actually arrives in onUnifiedNativeAdLoaded.
        flNativeAds.setVisibility(View.GONE);
       if (SplashActivity.isFromPlayStore) {
            initNativeAdvanceAds();
        }

        // Resolves getFFmpeg and getFFprobe into ArrangeActivity's static path fields; any
        // exception is caught so the screen still opens without them.
        try {
            FFmpeg fFmpeg=FFmpeg.getInstance(this);
            fFmpeg.isSupported();
            ArrangeActivity.camfastPath=ArrangeActivity.getFFmpeg(this).getAbsolutePath();
            ArrangeActivity.camranderPath = ArrangeActivity.getFFprobe(this).getAbsolutePath();

        } catch (Exception e) {

        }

        // init must run before Resize, because Resize sizes the views that init looks up and would
        // otherwise receive nulls.
        init();
        Resize();
    }

    @Override
    public void onBackPressed() {
        // Leaving reroutes only when a model is selected: it clears Utils.currentBaseModel and
        // opens ThemesActivity (fromUnity false) after a theme launch, otherwise HomeActivity.
        // With no model the screen just finishes.
        if (Utils.currentBaseModel != null){
            Utils.currentBaseModel = null;
            if(fromTheme){
                startActivity(new Intent(mContext,ThemesActivity.class).putExtra("fromUnity",false));
            }else{
                startActivity(new Intent(mContext, HomeActivity.class));
            }
        }
        finish();
    }

    private void Resize() {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setHeight(mContext,header,140);
        HelperResizer.setSize(cake,49,60,true);
        HelperResizer.setSize(editText_tp,900,160,true);
        HelperResizer.setSize(laj,900,90,true);
        HelperResizer.setSize(dwnld,524,205,true);
        HelperResizer.setSize(back,60,60,true);
    }

    private void init() {
        // A missing extra reads as false, so a plain launch behaves as the birthday variant.
        fromTheme = getIntent().getBooleanExtra("fromTheme",false);
        fromUnity = getIntent().getBooleanExtra("fromUnity",false);
        typename = findViewById(R.id.editText);
        dwnld = findViewById(R.id.dwnld);
        tv_title = findViewById(R.id.tv_title);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        cake = findViewById(R.id.cake);
        editText_tp = findViewById(R.id.editText_tp);
        laj = findViewById(R.id.laj);
        if(fromTheme){
            tv_title.setText("Video Song With Name");
        }else{
            tv_title.setText("Birthday Song With Name");
        }
        // Prefills the field with Constant.name, which a confirmed save overwrites with the
        // normalised name.
        typename.setText(""+Constant.name);
        dwnld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shortcut path. It needs a selected model with a first name, a non-empty typed
                // name equal to that first name, and an offline birthday music path that exists on
                // disk. When all of these hold, nothing is downloaded and the model's stored files
                // go straight to Unity.
                if ( Utils.currentBaseModel != null && !TextUtils.isEmpty(Utils.currentBaseModel.getFirstName())
                        && !TextUtils.isEmpty(typename.getText().toString())
                        && !TextUtils.isEmpty(Utils.currentBaseModel.getOffline_BirthdayMusic())
                        && typename.getText().toString().equals(Utils.currentBaseModel.getFirstName())
                        && new File(Utils.currentBaseModel.getOffline_BirthdayMusic()).exists()){

                    name = Constant.name;
                    Constant.from = 0;
                    String path = "file:///" + Utils.currentBaseModel.getOffline_audioPath() + "?0?-1"+"`" +
                            "file:///" + Utils.currentBaseModel.getOffline_assentBundlePath() +"`" +
                            "" + Utils.currentBaseModel.getFile_title()+"`"+"1"+"`"+name;
                    // Calls LoadMainMenuPreview on the MainCamera object in the Unity scene, then
                    // closes this screen.
                    UnityPlayer.UnitySendMessage("MainCamera", "LoadMainMenuPreview", ""+path);
                    finish();
                }else{
                    name = typename.getText().toString();
                    // matches("") is true only for the empty string, so a name made of spaces
                    // still passes.
                    if (name.matches("")) {
                        Toast.makeText(mContext, "Please Enter A Name", Toast.LENGTH_LONG).show();
                    }else {
                        // The dialog asks for a file name separate from the song name. Because it
                        // is not cancelable, back and outside touches do nothing; only the no
                        // button closes it.
                        Dialog save_dialog = new Dialog(mContext);
                        save_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        save_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        save_dialog.setCancelable(false);
                        save_dialog.setContentView(R.layout.save_dialog_layout);
                        final EditText et_name = save_dialog.findViewById(R.id.et_name);
                        final RelativeLayout layout = save_dialog.findViewById(R.id.popup);
                        RelativeLayout sdsd = save_dialog.findViewById(R.id.sdsd);
                        final TextView no = save_dialog.findViewById(R.id.no);
                        final TextView yes = save_dialog.findViewById(R.id.yes);
                        LinearLayout layTop = save_dialog.findViewById(R.id.layTop);
                        LinearLayout layB = save_dialog.findViewById(R.id.layB);

                        et_name.requestFocus();

                        HelperResizer.getheightandwidth(mContext);
                        HelperResizer.setSize(sdsd,1008,528,true);
                        HelperResizer.setSize(layout,900,420,true);
                        HelperResizer.setSize(et_name,800,110);
                        HelperResizer.setHeight(1080);
                        HelperResizer.setHeight(mContext,layTop,100);
                        HelperResizer.setHeight(mContext, layB,100);

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                save_dialog.dismiss();
                            }
                        });

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Trimmed, so surrounding spaces never reach the file name.
                                String et_text = et_name.getText().toString().trim();

                                // Rejects a file name whose .mp3 already exists in the folder the
                                // song is saved to, so an earlier song is not overwritten.
                                File file =  new File(fromTheme ? StorageFileUtils.getTemp_MusicPath1(mContext) : StorageFileUtils.get_my_creation_Audio_Path(mContext), et_text+".mp3");
                                if (TextUtils.isEmpty(et_text)) {
                                    Toast.makeText(mContext, "Please Enter A Name", Toast.LENGTH_SHORT).show();
                                } else if (file.exists()) {
                                    Toast.makeText(mContext, "Please Enter Different File Name", Toast.LENGTH_SHORT).show();
                                }else {
                                    save_dialog.dismiss();
                                    // A new loading dialog is built for each confirmed save and
                                    // kept in the static field for the download task.
                                    loading_d = new Dialog(mContext);
                                    loading_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    loading_d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    loading_d.setCancelable(false);
                                    loading_d.setContentView(R.layout.loading_dialog);
                                    loading_d.show();
                                    // Cleared while the download runs; onPostExecute sets it back
                                    // to true only when it opens the audio preview.
                                    AppOpenManager.isAppopenShow = false;

                                    ImageView loading_img = loading_d.findViewById(R.id.loading_img);
                                    LinearLayout loading = loading_d.findViewById(R.id.loading);
                                    txt_perc=loading_d.findViewById(R.id.txt_perc);
                                    int width = getResources().getDisplayMetrics().widthPixels;
                                    int height = getResources().getDisplayMetrics().heightPixels;
                                    // Sizes scale from a 1080 by 1920 design using integer
                                    // division. On a 720 by 1280 screen the gif becomes 166 by 166
                                    // pixels and the box 720 by 779.
                                    LinearLayout.LayoutParams pararms = new LinearLayout.LayoutParams(width * 250 / 1080, height * 250 / 1920);
                                    loading_img.setLayoutParams(pararms);
                                    LinearLayout.LayoutParams pararms1 = new LinearLayout.LayoutParams(width * 1080 / 1080, height * 1169 / 1920);
                                    loading.setLayoutParams(pararms1);
                                    Glide.with(mContext).asGif().load(R.drawable.gif).into(loading_img);

                                    // Capitalises the first letter and lowercases the rest, so
                                    // aNNA becomes Anna. The empty check above guarantees
                                    // substring(0, 1) has a character to take.
                                    name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                                    Log.e("nametext", "" + name);
                                    // The normalised name is kept in Utils.appName and
                                    // Constant.name, so the field prefills with it next time and
                                    // the theme branch of the task can hand it to the model.
                                    Utils.appName = name;
                                    Constant.name = name;

                                    // Utils.song_url holds the URL prefix Base64-encoded; new
                                    // String uses the platform default charset.
                                    byte[] data = Base64.decode(Utils.song_url, Base64.DEFAULT);
                                    String text = new String(data);
                                    // The request URL is the decoded prefix with the name,
                                    // URL-encoded, appended.
                                    text = text + Uri.encode(name);
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,text, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // The response is parsed as HTML, and the song URL is
                                            // the src attribute of the audio element with id
                                            // html5player. If no such element exists, attr yields
                                            // an empty string, new URL fails in the task, and its
                                            // error path runs.
                                            Document doc = Jsoup.parse(response);
                                            String src = doc.select("audio#html5player").attr("src");
                                            Log.e("BBB", "onResponse: "+src );
                                            // A new task is created for each response and given
                                            // the user's file name, not the song name.
                                            fileFromURL = new DownloadFileFromURL(et_text);
                                            fileFromURL.execute(src);

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Every Volley failure, timeouts included, closes the
                                            // loading dialog and shows this message.
                                            Log.e("BBB", "onError: "+error );
                                            loading_d.dismiss();
                                            Toast.makeText(mContext, "No Internet Connection. Please try again..", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // One queue serves every save click, so clicks add no threads.
                                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
                                    requestQueue.add(stringRequest);
                                    // Sets a 60 second timeout with one retry. With a backoff
                                    // multiplier of 1.0, Volley doubles the timeout for that retry
                                    // to 120 seconds.
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 1, 1.0f));

                                }
                            }
                        });
                        save_dialog.show();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Registers each asset view of the ad layout with the UnifiedNativeAdView, then starts the
     * load.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();
    }

    /**
     * Sets headline, body and button text directly. Icon, star rating and advertiser are optional:
     * each is shown only when present and is otherwise set INVISIBLE, which still reserves its
     * space. setNativeAd comes last so the ad is attached after its assets are filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    /**
     * Builds a loader for one unified native ad whose video does not start muted.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions options = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The ad is shown only once the loader reports it has stopped loading.
                            if (!adLoader.isLoading()) {
                                flNativeAds.setVisibility(View.VISIBLE);
                                populateNativeAdView(unifiedNativeAd, nativeAdView);
                            }
                        }
                    })
                    .withAdListener(
                            new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    adLoader.isLoading();
                                }
                            })
                    .withNativeAdOptions(options).build();

        // Loads only when SplashActivity.isFromPlayStore is set, the same flag that gated
        // initNativeAdvanceAds.
        if (SplashActivity.isFromPlayStore) {
            adLoader.loadAd(ConsentSDK.getAdRequest(this));
        }
    }


    /**
     * Inner, not static, so it can read fromTheme, mContext and name from the activity. Its single
     * argument is the audio URL, and progress values are percent strings.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String et_text;

        public DownloadFileFromURL(String et_text) {
            this.et_text = et_text;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Used only for progress; URLConnection reports -1 when the server sends no
                // length.
                int lenghtOfFile = connection.getContentLength();
                // The bytes are read through url.openStream behind an 8192 byte buffer, in 1024
                // byte chunks.
                input = new BufferedInputStream(url.openStream(),
                        8192);
                String destinationPath = "";
               // Uses the same folder choice as the existence check in the save dialog, so that
               // check looks where the file will land.
               if (fromTheme){
                   destinationPath = StorageFileUtils.getTemp_MusicPath1(mContext);
                }else destinationPath = StorageFileUtils.get_my_creation_Audio_Path(mContext);

                File dir = new File(destinationPath);
                // mkdirs also creates any missing parent folders.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, et_text + ".mp3");
                output = new FileOutputStream(file);
                // Set before any bytes are written, so once the file is opened onPostExecute sees
                // a non-null path.
                Constant.path = file.getAbsolutePath();
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The product is computed in long so total * 100 cannot overflow int on large
                    // files. For example, 512000 bytes read of 1024000 gives 50. Without a length
                    // from the server no percent is shown.
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {

                // The toast and the dismissal must run on the UI thread, because doInBackground
                // runs on a worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Please Enter A Proper Person Name", Toast.LENGTH_SHORT).show();
                        loading_d.dismiss();
                    }
                });
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so a
                // failed download neither opens the preview nor messages Unity.
                fileFromURL.cancel(true);

                Log.e("Error: ", e.getMessage());
            } finally {
                // closeQuietly receives both streams on every path, success or failure.
                StorageFileUtils.closeQuietly(output, input);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread; the string from publishProgress is parsed back to an int and
            // shown as, for example, 50 %.
            txt_perc.setText(Integer.parseInt(progress[0]) + " %");
        }

        @Override
        protected void onPostExecute(String file_url) {
            // On success the loading dialog closes. With fromTheme, the model takes the new name
            // and the mp3 path as both offline audio and birthday music, the same backtick string
            // as the shortcut goes to Unity, and the screen closes. Otherwise AudioPreviewActivity
            // opens and this screen stays on the back stack.
            if (Constant.path != null) {
                loading_d.dismiss();
                if (fromTheme) {
                    Constant.from = 0;
                    Utils.currentBaseModel.setFirstName(name);
                    Utils.currentBaseModel.setOffline_audioPath(Constant.path);
                    Utils.currentBaseModel.setBirthdayMusic(Constant.path);
                    String path = "file:///" + Utils.currentBaseModel.getOffline_audioPath() + "?0?-1"+"`" +
                            "file:///" + Utils.currentBaseModel.getOffline_assentBundlePath() +"`" +
                            "" + Utils.currentBaseModel.getFile_title()+"`"+"1"+"`"+name;
                    UnityPlayer.UnitySendMessage("MainCamera", "LoadMainMenuPreview", ""+path);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, AudioPreviewActivity.class);
                    startActivity(intent);
                    AppOpenManager.isAppopenShow = true;
                }
            }
        }
    }

}
