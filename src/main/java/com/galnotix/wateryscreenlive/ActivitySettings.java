/*
 * Hosts the settings screen as a portrait-locked, swipeable pager. Its adapter builds page 0 as
 * FragmentFree and page 1 as FragmentFullVersion, and hands each page this activity as both its
 * context and its activity.
 */
package com.galnotix.wateryscreenlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Settings screen: two pages, the free settings list (FragmentFree) and the full-version page
 * (FragmentFullVersion).
 */
public class ActivitySettings extends AppCompatActivity {
    Context context; Activity activity;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context=this;activity=this;
        // Setting the status bar colour needs Lollipop or later; older versions keep the colour
        // their theme gives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {activity.getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar));}
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment manager holds no
                // fragment for that position. After a recreate, the restored fragments are reused
                // and these constructors are not called, which SettingsTest covers.
                if (position == 0) return new FragmentFree(context, activity);
                return new FragmentFullVersion(context, activity);
            }

            @Override
            public int getCount() {
                // Every position other than 0 gets FragmentFullVersion, so the count has to stay 2
                // for the pager to show exactly the two pages.
                return 2;
            }
        });
    }
}
