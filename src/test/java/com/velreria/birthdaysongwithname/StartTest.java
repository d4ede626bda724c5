/*
 * Drives the app under Robolectric from the launcher screen to the home screen. The splash
 * activity must start HomeActivity, and the foregrounded process must hold an app-open ad. Each
 * home button must start its own screen, and Back on home must show an exit dialog whose gridAds
 * grid holds three items.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.velreria.birthdaysongwithname.activities.AgeCalculatorActivity;
import com.velreria.birthdaysongwithname.activities.CollectionOfSongActivity;
import com.velreria.birthdaysongwithname.activities.MyCreationActivity;
import com.velreria.birthdaysongwithname.activities.SplashActivity;
import com.velreria.birthdaysongwithname.activities.ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeWhoseEntriesOpenTheirScreensAndBackOffersExit() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the Play Store package as the app's installer, so the run looks like a store
        // install to any startup code that checks it.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Starts ProcessLifecycleOwner's tracking of the process; without it the move to the
        // foreground is not reported, and the app-open ad check below has nothing to rest on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Taking the next started intent removes it from the shadow's queue; it is reused below so
        // HomeActivity receives what the splash sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The process came to the foreground: AppOpenManager's onStart fetched an app-open ad.
        assertTrue(((MyApplication) app).appOpenManager.isAdAvailable());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Object[][] entries = {{R.id.btnSongWithName, CreateSongActivity.class}, {R.id.btnVideoSong, ThemesActivity.class},
                {R.id.btnCollection, CollectionOfSongActivity.class}, {R.id.btnMyCreation, MyCreationActivity.class},
                {R.id.btnAgeCalculator, AgeCalculatorActivity.class}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // Because each call removes the intent it returns, every loop pass checks only the
            // start that its own click caused.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(3, ((GridView) exit.findViewById(R.id.gridAds)).getAdapter().getCount());
    }
}
