/*
 * Runs the theme-selection screen of the birthday-song flow: a pager of theme fragments, a
 * horizontal gallery strip that drives the pager's page, and banner and interstitial ads. onCreate
 * loads the ads, binds the views, sizes them, then clears shared selection state in Utils and
 * builds the pager with a single EE_ThemeFragment. initData can fetch a Firebase instance-id token
 * and post it through LoadVideoTask; a non-null reply rebuilds the pager, and any failure switches
 * to the retry layout. The fragment reports back through the TaskListener callbacks, which swap
 * the loading, retry and pager views, and showAds leads on to CreateSongActivity.
 */
package com.velreria.birthdaysongwithname.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.velreria.birthdaysongwithname.CreateSongActivity;
import com.velreria.birthdaysongwithname.HomeActivity;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.MyPagerAdapter;
import com.velreria.birthdaysongwithname.fragments.EE_ThemeFragment;
import com.velreria.birthdaysongwithname.interfaces.TaskListener;
import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.utils.BookStore;
import com.velreria.birthdaysongwithname.utils.Constant;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;
import com.velreria.birthdaysongwithname.utils.gellerylayout.GalleryLayoutManager;
import com.velreria.birthdaysongwithname.utils.gellerylayout.NonSwipeableViewPager;
import com.velreria.birthdaysongwithname.utils.gellerylayout.impl.ScaleTransformer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the TaskListener for its fragments, so their loading, internet-issue and item-click
 * events change this screen's views.
 */
public class ThemesActivity extends AppCompatActivity implements TaskListener {

    /**
     * Set to this activity at the start of UI(), so UI() must run before resize() and setData(),
     * which both pass it on.
     */
    Context context;
    /**
     * Page changes here come from gallery selection and onItemClick, both of which call
     * setCurrentItem.
     */
    NonSwipeableViewPager viewPager;
    LinearLayout header;
    ImageView back;
    /**
     * img12 is the tap target that asks the current theme fragment to reload its data.
     */
    TextView tv_title, img12;
    ProgressBar img1;
    ImageView img11;
    /**
     * lay_Pg holds the progress view and lay_Retry the retry view; the three visibility methods
     * below make sure only one of them, or the pager, is shown at a time.
     */
    RelativeLayout lay_Pg, lay_Retry;
    private AdView adView1;
    /**
     * Assigned in loadCategory; the img12 click handler reads pages from it, so it must be set
     * before that button can be tapped.
     */
    private MyPagerAdapter adapter;

    RecyclerView rv_Category;
    RelativeLayout layMain;
    private GalleryLayoutManager layoutManager1;
    /**
     * Read from the "fromUnity" intent extra in setData; it is false when the extra is absent.
     */
    private boolean fromUnity = false;
    FrameLayout adContainerView;
    InterstitialAd interstitialAd;

    /**
     * Sent as the "password" form field with every LoadVideoTask request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";


    /**
     * The order matters: the ads only need the layout, UI() binds the views and context, resize()
     * needs those views, and setData() ends with loadCategory, which uses both context and
     * viewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_way);

        loadInterstitial();
        loadAdaptiveBanner();
        UI();
        resize();
        setData();
    }
    /**
     * Builds the interstitial on every launch, because showAds dereferences interstitialAd even
     * when no ad was requested.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_theme_selection_id));
        // The interstitial is requested only for Play Store installs. Otherwise isLoaded() stays
        // false and showAds() goes straight on to CreateSongActivity.
        if (SplashActivity.isFromPlayStore) {
            AdRequest adRequest = ConsentSDK.getAdRequest(this);
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * When an ad is loaded, navigation is deferred until the user closes it; otherwise it happens
     * at once. Both paths pass fromTheme=true and finish this activity, so pressing back from the
     * next screen does not return here.
     */
    public void showAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(ThemesActivity.this, CreateSongActivity.class).putExtra("fromTheme", true));
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(ThemesActivity.this, CreateSongActivity.class).putExtra("fromTheme", true));
            finish();
        }
    }


    /**
     * The AdView is added to the container first, and its adaptive size is set before loadAd,
     * because the size has to be known before the request.
     */
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdView and set the ad unit ID on it.
        adView1 = new AdView(this);
        adView1.setAdUnitId (getString(R.string.AdaptiveBanner));

        adContainerView.addView(adView1);
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView1.setAdSize(adSize);
        adView1.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * Converts the display width from pixels to dp, the unit the anchored adaptive banner size
     * expects.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // A display 1080 px wide at density 2.75 gives 392.7, which the cast truncates to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Empties the temporary user-image and music folders, then installs a fresh adapter holding
     * one EE_ThemeFragment(0, ""). Each call repeats both steps, so a later call from
     * onPostExecute also replaces the pager's contents.
     */
    private void loadCategory() {
        StorageFileUtils.deleteRecursive(new File(StorageFileUtils.getTemp_UserImagePath(context)));
        StorageFileUtils.deleteRecursive(new File(StorageFileUtils.getTemp_MusicPath1(context)));

        List<Fragment> fList = new ArrayList<Fragment>();
        fList.add(new EE_ThemeFragment(0, ""));

        adapter = new MyPagerAdapter(getSupportFragmentManager(), context, fList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    /**
     * Applies fixed sizes and margins through HelperResizer, then attaches the gallery layout
     * manager so that each item selected in rv_Category turns the pager to the same position.
     */
    private void resize() {
        HelperResizer.setSize(img1, 250, 250, true);
        HelperResizer.setSize(img11, 196, 178, true);
        HelperResizer.setSize(img12, 300, 90, true);
        HelperResizer.setMargin(lay_Retry, 0, 0, 0, 226);
        HelperResizer.setHeight(context, rv_Category, 175);
        HelperResizer.setHeight(context, header, 140);
        HelperResizer.setHeightWidth(context, back, 60, 60);

        layoutManager1 = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager1.attach(rv_Category, 2);
        layoutManager1.setItemTransformer(new ScaleTransformer());
        layoutManager1.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                viewPager.setCurrentItem(position);

            }
        });
    }

    /**
     * Shows the progress view first. With a network, Firebase is initialised before
     * FirebaseInstanceId is used. The token is saved through BookStore and then handed to
     * LoadVideoTask. A failed token request or no network at all ends on the retry view.
     */
    private void initData() {
        showLoading_Preview();
        if (Utils.isNetworkAvailable(context)) {
            FirebaseApp.initializeApp(context);
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String token = instanceIdResult.getToken();
                    BookStore.save_Token(context, token);

                    new LoadVideoTask().execute(token);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    show_InternetIssue_View(1, 0, "Fail To Instaite App !");
                }
            });

        } else {
            show_InternetIssue_View(1, 0, "No Internet Connectivity Found. So cant able to continue further. Please sure your device connect to internet !");
        }
    }

    /**
     * Clears the static selections that Utils and Constant share with other screens, so a new song
     * starts with no picked images, lists or model. It also sets the cropper to 720x1280 before
     * building the pager.
     */
    private void setData() {
        Utils.currentBaseModel = null;
        Utils.kru_selectedList_process.clear();
        Utils.kru_picList.clear();
        Utils.selectedList.clear();

        Utils.cropper_width = 720;
        Utils.cropper_height = 1280;

        Constant.name = "";
        fromUnity = getIntent().getBooleanExtra("fromUnity", false);
        loadCategory();
    }

    /**
     * Binds every view that resize() and the visibility methods use, and wires the reload and back
     * buttons.
     */
    private void UI() {
        context = this;
        viewPager = findViewById(R.id.viewPager);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        tv_title = findViewById(R.id.tv_title);
        img1 = findViewById(R.id.img1);
        img11 = findViewById(R.id.img11);
        img12 = findViewById(R.id.img12);
        lay_Pg = findViewById(R.id.lay_Pg);
        lay_Retry = findViewById(R.id.lay_Retry);
        rv_Category = findViewById(R.id.rv_Category);

        tv_title.setText("Video Song With Name");

        img12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because loadCategory only puts EE_ThemeFragment pages into the
                // adapter. A different fragment type would throw ClassCastException here.
                EE_ThemeFragment fragment = (EE_ThemeFragment) adapter.getItem(viewPager.getCurrentItem());
                fragment.initData();
                Utils.onClickEvent(v);
            }
        });

        // Routes through onBackPressed, so the on-screen back button also goes to HomeActivity
        // instead of the previous screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Utils.onClickEvent(v);
            }
        });

    }


    @Override
    public void onShow_Loading() {
        showLoading_Preview();
    }

    @Override
    public void onDismiss_Loading() {
        dimissLoading_Preview();
    }

    @Override
    public void onInternetIssue_Loading() {
        show_InternetIssue_View(1, 0, "No Internet Connectivity !");
    }


    /**
     * Keeps the gallery strip and the pager on the same index: it jumps the layout manager, sets
     * the page, then smooth-scrolls the list.
     */
    @Override
    public void onItemClick(int position) {
        layoutManager1.scrollToPosition(position);
        viewPager.setCurrentItem(position);
        rv_Category.smoothScrollToPosition(position);

    }

    @Override
    public void onTaskComplete(ArrayList<BaseModel> data, Dialog dialog) {

    }

    /**
     * Starts HomeActivity and finishes this activity instead of popping the back stack, so Home is
     * always where back leads.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a short toast; getVideoList uses it for parse failures.
     */
    private void error(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void showLoading_Preview() {
        viewPager.setVisibility(View.GONE);
        lay_Pg.setVisibility(View.VISIBLE);
        lay_Retry.setVisibility(View.GONE);
    }

    private void dimissLoading_Preview() {
        viewPager.setVisibility(View.VISIBLE);
        lay_Pg.setVisibility(View.GONE);
        lay_Retry.setVisibility(View.GONE);
    }

    /**
     * Calls dimissLoading_Preview first and then overrides its visibilities, so the final state
     * is: pager hidden, progress hidden, retry layout shown.
     */
    public void show_InternetIssue_View(int ss, int type, String msg) {
        dimissLoading_Preview();
        viewPager.setVisibility(View.GONE);
        lay_Pg.setVisibility(View.GONE);
        lay_Retry.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the form fields package, token and password to Utils.base_url, and returns the
     * response body, or null on any failure.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            // With a null or empty token no request is sent, result stays null, and onPostExecute
            // shows the retry view.
            if (params[0] != null && !params[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("package", Utils.category_theme)
                        .add("token", params[0].toString())
                        .add("password", pass)
                        .build();
                Request request = new Request.Builder()
                        .url(Utils.base_url)
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // Turning a non-2xx status into an IOException sends HTTP errors and network
                    // errors to the same catch, so both end with a null result.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        result = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.d("RESPONE_RESPONE", result);
                loadCategory();
            } else
                show_InternetIssue_View(1, 1, "No Connectivity");
        }

        /**
         * Reads data.posts, where each entry has file_name and filesize, and builds one BaseModel
         * per post. If a JSONException occurs partway through, the posts already added are still
         * returned after the toast.
         */
        private ArrayList<BaseModel> getVideoList(String result) {
            JSONObject jObject;
            JSONArray jsonArray;
            ArrayList<BaseModel> list = new ArrayList<>();
            try {
                jObject = new JSONObject(result);
                jObject = jObject.getJSONObject("data");
                if (jObject != null) {
                    list.clear();
                    jsonArray = jObject.getJSONArray("posts");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject resObj = jsonArray.getJSONObject(i);

                        String file_name = resObj.getString("file_name");
                        String filesize = resObj.getString("filesize");
                        // The name is the text between the last '/' and the last '.'. For
                        // "a/b/cat_7/song.mp3": name "song", path "a/b/cat_7", folder "cat_7", cid
                        // "7", mask "song.mp3". A file_name with no '/' or no '.', or with its
                        // last '.' before its last '/', throws StringIndexOutOfBoundsException.
                        // The JSONException catch below does not handle that.
                        String name = file_name.substring(file_name.lastIndexOf("/") + 1, file_name.lastIndexOf("."));
                        int lastSlash = file_name.lastIndexOf('/');
                        String path = file_name.substring(0, lastSlash);
                        String folder = path.substring(path.lastIndexOf("/") + 1, path.length());
                        String cid = folder.substring(folder.lastIndexOf("_") + 1, folder.length());
                        String mask = file_name.substring(lastSlash + 1);
                        // For the mask "song.mp3", these give mask_name and video_name "song.mp4",
                        // assetbundles_name "song", text_name "song.txt" and image_name
                        // "song.webp"; a ".wav" mask maps the same way.
                        String mask_name = mask.replace(".wav", ".mp4").replace(".mp3", ".mp4");
                        String assetbundles_name = mask.replace(".wav", "").replace(".mp3", "");
                        String text_name = mask.replace(".wav", ".txt").replace(".mp3", ".txt");
                        String image_name = mask.replace(".wav", ".webp").replace(".mp3", ".webp");
                        String video_name = mask.replace(".wav", ".mp4").replace(".mp3", ".mp4");

                        // themeName drops only the final extension ("song.mp3" becomes "song"),
                        // and each theme gets its own folder under the hidden themes output path.
                        String themeName = mask.substring(0, mask.lastIndexOf("."));
                        String themeFolder = StorageFileUtils.getHideThemes_OutputPath(context) + File.separator + themeName;
                        String themeFolderPrefix = themeFolder + File.separator;
                        // The first replace turns ".wav" into ".mp3" and the second leaves ".mp3"
                        // as it is, so both "x.wav" and "x.mp3" give "audio_x.mp3".
                        String audio = themeFolderPrefix + "audio_" + mask.replace(".wav", ".mp3").replace(".mp3", ".mp3");
                        String maskVideo = themeFolderPrefix + "mask_" + mask.replace(".wav", ".mp4").replace(".mp3", ".mp4");
                        String assetbundless = themeFolderPrefix + "assetbundles_" + mask.replace(".wav", "").replace(".mp3", "");
                        String texts = themeFolderPrefix + "text_" + mask.replace(".wav", ".txt").replace(".mp3", ".txt");

                        // With the mask "song.mp3" the local files are mask_song.mp4,
                        // assetbundles_song, text_song.txt, thumbs_song.webp and videos_song.mp4,
                        // all inside themeFolder.
                        String thumbss = themeFolderPrefix + "thumbs_" + mask.replace(".wav", ".webp").replace(".mp3", ".webp");
                        String videos = themeFolderPrefix + "videos_" + mask.replace(".wav", ".mp4").replace(".mp3", ".mp4");


                        // Arguments in order: name, file_name, filesize, true, file_name again,
                        // the five remote paths under path (mask, thumbs, assetbundles, text,
                        // videos), the six local paths, themeFolder and cid.
                        list.add(new BaseModel(name, file_name, filesize, true, file_name, path +
                                "/mask/" + mask_name, path + "/thumbs/" + image_name, path + "/assetbundles/" + assetbundles_name,
                                path + "/text/" + text_name, path + "/videos/" + video_name, audio, maskVideo, thumbss, assetbundless, texts, videos, themeFolder, cid));
                    }
                } else {
                    error("Network Error");
                }
            } catch (JSONException e) {
                error("Network Error");
            }
            return list;
        }
    }

    /**
     * Sends the message BackFromMagicThemes, with an empty argument, to the Unity object named
     * StackManager.
     */
    public static void CallBack(Activity activity) {
        UnityPlayer.UnitySendMessage("StackManager", "BackFromMagicThemes", "");
    }
}
