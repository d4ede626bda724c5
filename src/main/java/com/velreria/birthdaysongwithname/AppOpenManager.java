/*
 * Shows a loaded app-open ad whenever the whole app comes back to the foreground, and tries to
 * keep one loaded ahead of time. The constructor subscribes to two things. The process lifecycle's
 * ON_START calls onStart. Every activity's callbacks keep currentActivity pointing at the latest
 * started or resumed screen, which the ad is shown over. onStart either shows the held ad or calls
 * fetchAd. Dismissing a shown ad drops it and fetches the next, so at most one ad is held at a
 * time.
 */
package com.velreria.birthdaysongwithname;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.velreria.birthdaysongwithname.activities.SplashActivity;

/**
 * Shows an app-open ad each time the app comes to the foreground, unless a running song download
 * has turned that off. Ads are requested only for Play Store installs.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so other code can switch the foreground ad off and on; while it is false, onStart
     * only fetches.
     */
    public static boolean isAppopenShow = true;
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    /**
     * True from the show call until dismissal, so another ON_START during a showing ad does not
     * show it a second time.
     */
    private boolean isShowingAd;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // All four must hold; in any other case the else branch runs, so a foreground without a
        // show still loads an ad for next time.
        if (isAppopenShow && !isShowingAd && isAdAvailable() && currentActivity != null) {
            isShowingAd = true;
            appOpenAd.show(currentActivity, new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The shown ad is used up, so it is dropped before fetchAd, which would
                    // otherwise return at once because isAdAvailable would still be true.
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }
            });
        } else {
            fetchAd();
        }
    }

    public void fetchAd() {
        if (isAdAvailable() || !SplashActivity.isFromPlayStore) {
            return;
        }
        AppOpenAd.load(application, application.getString(R.string.app_open_id), ConsentSDK.getAdRequest(application),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed screen is the one held, so a newer screen
        // that has already started is kept.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
