package com.velreria.birthdaysongwithname.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velreria.birthdaysongwithname.HomeActivity;
import com.velreria.birthdaysongwithname.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: notes whether the Play Store installed the app, which ad requests depend on,
 * loads the more-apps list and goes on to the home menu.
 */
public class SplashActivity extends AppCompatActivity {
    public static boolean isFromPlayStore;
    /** "package_Title.png" entries of the more-apps list. */
    public static ArrayList<String> packArr2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromPlayStore = "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
        packArr2 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps)));
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
