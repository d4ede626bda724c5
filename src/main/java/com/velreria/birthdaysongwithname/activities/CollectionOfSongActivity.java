/*
 * Shows a list of songs fetched online in a RecyclerView, with an adaptive banner ad above or
 * beside it in the layout. onCreate loads the banner, relaxes StrictMode, then init() wires the
 * views and opens a progress dialog that cannot be cancelled. initOnlineData() asks Firebase for
 * an instance ID and passes its token to GetCategory. GetCategory's list callback fills
 * allcategory, installs an OnlineSongAdapter and closes the dialog, then forwards the result to
 * the optional onCommonProgress listener. The static callFromUnity flag is set by Call and cleared
 * when the user leaves with back.
 */
package com.velreria.birthdaysongwithname.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.OnlineSongAdapter;
import com.velreria.birthdaysongwithname.interfaces.OnCommonProgress;
import com.velreria.birthdaysongwithname.model.Post;
import com.velreria.birthdaysongwithname.utils.GetCategory;
import com.velreria.birthdaysongwithname.utils.HelperResizer;

import java.util.ArrayList;
import java.util.List;

public class CollectionOfSongActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView songRecycler;
    public OnlineSongAdapter songsAdapter;
    ImageView back;
    private AdView adView1;
    FrameLayout adContainerView;
    public String token;
    /**
     * External listener told of each list result; nothing here assigns it, so it stays null unless
     * other code sets it.
     */
    public OnCommonProgress onCommonProgress;
    public Boolean isloaded = false;
    /**
     * Shared list: the adapter is built on this same instance, so clearing or refilling it changes
     * what the adapter shows.
     */
    public List<Post> allcategory = new ArrayList<>();
    public ProgressDialog progressDialog;

    /**
     * Static, so the flag outlives any one instance of this screen; only Call sets it true.
     */
    public static boolean callFromUnity;
    /**
     * Sets the flag before starting the activity, so it is already true when onCreate runs.
     */
    public static void Call(Activity activity) {
        callFromUnity = true;
        Intent intent = new Intent(activity, CollectionOfSongActivity.class);
        activity.startActivity(intent);
    }
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdView and set the ad unit ID on it.
        adView1 = new AdView(this);
        adView1.setAdUnitId(getString(R.string.AdaptiveBanner));
        adContainerView.addView(adView1);

        AdSize adSize = getAdSize();
        adView1.setAdSize(adSize);
        adView1.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Converts the screen width from pixels to dp, truncating. For example, 1080 px at density
     * 2.75 gives 392.7, which becomes 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_of_songs);
        mContext = this;
        loadAdaptiveBanner();
        // A default builder sets no VM checks, so this replaces any earlier VM policy with an
        // empty one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Allow network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        init();
        // Must follow init(), which assigns back; called earlier, back would still be null.
        resize();
    }

    private void resize() {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(findViewById(R.id.header),1080,140);
        HelperResizer.setSize(back,60,60,true);
    }

    private void init() {
        back = findViewById(R.id.back);
        songRecycler = findViewById(R.id.songRecycler);
        songRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading Songs...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled. It is dismissed when the list is shown or when the
        // instance ID or list request fails.
        progressDialog.show();
        FirebaseApp.initializeApp(CollectionOfSongActivity.this);
        initOnlineData();



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    public void initOnlineData() {
        // Emptied before the request so a reload does not show stale entries while waiting.
        allcategory.clear();
        FirebaseApp.initializeApp(mContext);

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                // Kept in a public field for other code; the same token is also passed straight to
                // GetCategory.
                token = instanceIdResult.getToken();
                GetCategory update = new GetCategory(mContext, instanceIdResult.getToken(), new OnCommonProgress() {
                    @Override
                    public void OnCommonProgress(boolean bIsCompleted, List<Post> category) {

                        Log.e("AAA", "Response : " + bIsCompleted);
                        if (bIsCompleted) {
                            // Cleared again on success so the list holds only this response, not
                            // items added since the first clear.
                            allcategory.clear();
                            allcategory.addAll(category);
                            isloaded = true;
                            // runOnUiThread keeps the adapter swap and dialog dismissal on the UI
                            // thread, whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("AAA", "run: " + allcategory);
                                    // A new adapter is made on each success rather than the old
                                    // one being notified.
                                    songsAdapter = new OnlineSongAdapter(mContext, allcategory, 1);
                                    songRecycler.setAdapter(songsAdapter);
                                    progressDialog.dismiss();
                                }
                            });
                            // Runs on the callback's thread and may fire before the UI Runnable
                            // above has run.
                            if (onCommonProgress != null) {
                                onCommonProgress.OnComplete(true, allcategory);
                            }
                        } else {
                            // On failure the callback's own list is handed on, and allcategory
                            // keeps whatever it held. The dialog closes so the user can go back.
                            isloaded = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(mContext, "No Internet Connection. Please try again..", Toast.LENGTH_LONG).show();
                                }
                            });
                            if (onCommonProgress != null) {
                                onCommonProgress.OnComplete(false, category);
                            }
                        }
                    }

                    // The error-string and completion overloads do nothing here; only the list
                    // overload updates the screen.
                    @Override
                    public void OnCommonProgress(boolean bIsCompleted, String strError) {

                    }

                    @Override
                    public void OnComplete(boolean bIsCompleted, List<Post> clist) {

                    }
                });
                // The request only begins here, after the callback is in place.
                update.start();

            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // No retry follows; the dialog closes and the list stays empty until the screen is
                // opened again.
                progressDialog.dismiss();
                Toast.makeText(mContext, "No Internet Connection. Please try again..", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the first successful load. Once set, this redraws the list on return,
        // reflecting any change to allcategory.
        if (songsAdapter != null)
            songsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the flag is reset even though the activity is already finishing.
        callFromUnity = false;
    }
}
