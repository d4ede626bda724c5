package com.velreria.birthdaysongwithname.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.MyPagerAdapter;
import com.velreria.birthdaysongwithname.fragments.AgeCalculationFragment;
import com.velreria.birthdaysongwithname.fragments.ListAgeFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The age calculator and the saved birthdays, one tab each. The calculator comes first: it opens
 * the database the list reads.
 */
public class AgeCalculatorActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private MyPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_calculator);
        List<Fragment> pages = Arrays.asList(new AgeCalculationFragment(), new ListAgeFragment());
        viewPager = findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), this, pages);
        adapter.attach(viewPager, findViewById(R.id.tabCalculator), findViewById(R.id.tabList));
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }

    /** The fragments start the photo picker through this screen, so its answer goes to the page shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }
}
