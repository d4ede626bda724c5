/*
 * Lays out a screen whose header and icons scale with the display, and offers static entry points
 * that a Unity player calls to show or preload ads. The interstitial and rewarded ad objects live
 * in static fields, so all callers and every activity instance share one of each. initFulScreenAd
 * and loadReward create them and start loading, while CallFBFullscreenAds and CallRewardAd show
 * them and report back to Unity's "UserData" object through UnitySendMessage. The static top flag
 * lets other code make the next resumed instance close itself.
 */
package com.velreria.birthdaysongwithname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

@Keep
public class ArrangeActivity extends Activity {
    /**
     * Both names are resolved under the app's private files directory by getFFmpeg and getFFprobe.
     */
    private static final String FFMPEG_FILE_NAME = "NatCamFastRead.so";
    private static final String FFPROBE_FILE_NAME = "NatCamRenderDispatch.so";
    private ArrayList<String> selectedImageList = new ArrayList<>();
    /**
     * Set in onCreate to the absolute paths from getFFmpeg and getFFprobe; until then they hold
     * empty strings.
     */
    public static String camfastPath = "";
    public static String camranderPath = "";
    public static InterstitialAd interstitialAd;
    private long mLastClickTime;
    private RelativeLayout relative_header;
    private TextView txt_header;
    private ImageView img_back, img_done;
    Context mContext = this;
    int count = 0;
    private String songPath;
    /**
     * Holds "0" before a rewarded ad is shown and "1" once onRewarded fires; it is passed to Unity
     * as the AfterReward argument.
     */
    public static String isReward="0";

    /**
     * Read from the "isFromEdit" intent extra, defaulting to 0; any nonzero value makes back
     * navigation notify Unity before closing.
     */
    private int isFromEdit = 0;

    public static RewardedVideoAd mRewardedVideoAd;

    ProgressDialog pd;
    /**
     * When set, the next onResume of any instance clears it and finishes that activity.
     */
    public static boolean top=false;
    public AdSize adSize;
    public AdView adView1;
    FrameLayout adContainerView;
    private LinearLayout adView;

    @Override
    public void onBackPressed() {
        if (isFromEdit == 0) {
            finish();
        } else {
            UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
            finish();
        }
    }

    /**
     * The view is added to the container before its size is set, and the request comes from
     * ConsentSDK for this activity.
     */
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView1 = new AdView(this);

        adContainerView.addView(adView1);

        adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView1.setAdSize(adSize);

        // Start loading the ad in the background.
        adView1.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, e.g. 1080 px at density 3.0 gives 360, the
        // width the adaptive banner size expects.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);
        relative_header = findViewById(R.id.relative_header);
        txt_header = findViewById(R.id.txt_header);
        img_back = findViewById(R.id.img_back);
        img_done = findViewById(R.id.img_done);

        // An exception here leaves both static paths at their previous values.
        try {
            camfastPath = getFFmpeg(this).getAbsolutePath();
            camranderPath = getFFprobe(this).getAbsolutePath();
        } catch (Exception e) {
        }

        isFromEdit = getIntent().getIntExtra("isFromEdit", 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // onActivityResult later replaces entries of this list by index, so it must be present and
        // long enough for any returned position.
        selectedImageList = getIntent().getStringArrayListExtra("selectedImages");
        ViewGroup.LayoutParams layoutParams = relative_header.getLayoutParams();
        // The header is 0.0771875 of the full display height from getRealMetrics, e.g. 1920 px
        // gives 148 px.
        layoutParams.height = (int) (0.0771875 * displayMetrics.heightPixels);
        txt_header.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf"));
        // The text is a third of the header height, in raw pixels, e.g. 1920 px gives about 49 px.
        txt_header.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMetrics.heightPixels * 0.0771875f * 0.33333334f);
        // The back and done icons are square at about 6.26% of the screen width, e.g. 1080 px
        // gives 67 px.
        int iconSize = (int) (displayMetrics.widthPixels * 0.0625925925925926d);
        img_back.getLayoutParams().height = iconSize;
        img_back.getLayoutParams().width = iconSize;
        img_done.getLayoutParams().height = iconSize;
        img_done.getLayoutParams().width = iconSize;
        songPath = getIntent().getStringExtra("songPath");

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // If top was raised while this screen was hidden, the flag is cleared first, so only one
        // resumed instance closes because of it.
        count = 0;
        if (top) {
            top = false;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Replaces the image at the returned "position" (0 when absent) with the returned
            // "imagePath"; any other result code leaves the list unchanged.
            selectedImageList.set(data.getIntExtra("position", 0), data.getStringExtra("imagePath"));
        }
    }

    /**
     * Only builds a path inside getFilesDir; it neither checks for nor creates the file.
     */
    public static File getFFmpeg(Context context) {
        File cacheDir = context.getFilesDir();
        return new File(cacheDir, FFMPEG_FILE_NAME);
    }

    public static File getFFprobe(Context context) {
        File cacheDir = context.getFilesDir();
        return new File(cacheDir, FFPROBE_FILE_NAME);
    }

    public static void Call(final Activity activity) {

    }

    public static void CallForReArrange(final Activity activity) {

    }

    /**
     * Work is posted to the UI thread. If the interstitial is loaded, ExportVideo is sent only
     * after the user closes it; if it isn't loaded, ExportVideo is sent at once; if no
     * interstitial exists yet, nothing is sent.
     */
    public static void CallFBFullscreenAds(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        // The listener is replaced on each call, so only the close callback from
                        // the latest call fires.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                UnityPlayer.UnitySendMessage("UserData", "ExportVideo", "");

                            }
                        });
                        interstitialAd.show();
                    } else {
                        UnityPlayer.UnitySendMessage("UserData", "ExportVideo", "");

                    }

                }

            }
        });
    }

    /**
     * isReward is reset first, so an ad closed without a reward reports "0". If the ad isn't
     * loaded, only a toast appears; if none exists, Unity gets no AfterReward.
     */
    public static void CallRewardAd(final Activity activity) {
        isReward = "0";
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mRewardedVideoAd != null) {
                    if (mRewardedVideoAd.isLoaded()) {

                        RewardedVideoAdListener listener = new RewardedVideoAdListener() {

                            @Override
                            public void onRewarded(RewardItem reward) {
                                // Reward the user.
                                isReward = "1";
                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                // Starts loading the next rewarded ad before reporting the
                                // outcome, so a later CallRewardAd can find one ready.
                                loadReward(activity);
                                UnityPlayer.UnitySendMessage("UserData", "AfterReward", "" + isReward);
                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onRewardedVideoAdLoaded() {
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {
                            }

                            @Override
                            public void onRewardedVideoStarted() {
                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                            }
                        };

                        mRewardedVideoAd.setRewardedVideoAdListener(listener);


                        mRewardedVideoAd.show();
                    }else{
                        Toast.makeText(activity,"Wait until ads get loaded.",Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });
    }

    /**
     * Creates and loads a new interstitial only when none exists or the current one isn't loaded,
     * so a loaded ad is kept for CallFBFullscreenAds; the rewarded ad is then prepared by the same
     * rule.
     */
    public static void initFulScreenAd(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (interstitialAd != null) {
                    if (!interstitialAd.isLoaded()) {
                        interstitialAd = new InterstitialAd(
                                activity);

                        interstitialAd.setAdUnitId(activity.getString(R.string.fullscreen_save_video_id));

                        interstitialAd.loadAd(ConsentSDK.getAdRequest(activity));

                    }

                }else{
                    interstitialAd = new InterstitialAd(
                            activity);

                    interstitialAd.setAdUnitId(activity.getString(R.string.fullscreen_save_video_id));

                    interstitialAd.loadAd(ConsentSDK.getAdRequest(activity));
                }

                loadReward(activity);

            }
        });
    }

/**
 * A new instance is fetched and loaded unless the held one is already loaded.
 */
public static void loadReward(Activity activity){
    if(mRewardedVideoAd!=null){
        if(!mRewardedVideoAd.isLoaded()){

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            mRewardedVideoAd.loadAd(activity.getString(R.string.reward_id), ConsentSDK.getAdRequest(activity));
        }
    }else{

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.loadAd(activity.getString(R.string.reward_id), ConsentSDK.getAdRequest(activity));
    }
}


    /**
     * Opens a new instance without extras, so isFromEdit reads 0 and no image list or song path is
     * passed, then finishes the calling activity.
     */
    public static void Call2(final Activity activity) {

        Intent intent = new Intent(activity, ArrangeActivity.class);
        activity.startActivity(intent);
        activity.finish();

    }

}
