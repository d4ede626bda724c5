package com.velreria.birthdaysongwithname.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.MyPagerAdapter;
import com.velreria.birthdaysongwithname.fragments.CreationFragment;
import com.velreria.birthdaysongwithname.fragments.CreationFragment2;

import java.util.Arrays;
import java.util.List;

/**
 * My creations: the saved songs and the saved videos, one tab each.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The videos go to CreationFragment, whose list the video preview steps through.
        List<Fragment> pages = Arrays.asList(new CreationFragment2(1), new CreationFragment(2));
        new MyPagerAdapter(getSupportFragmentManager(), this, pages)
                .attach(findViewById(R.id.viewPager), findViewById(R.id.tabAudio), findViewById(R.id.tabVideo));
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }
}
