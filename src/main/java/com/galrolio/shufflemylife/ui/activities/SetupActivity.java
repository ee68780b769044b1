/*
 * Runs first-run setup as a six-page ViewPager: positions 0 to 4 are intro pages and position 5 is
 * the database-building page.
 */
package com.galrolio.shufflemylife.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.ui.fragments.FirstDatabaseBuilderFragment;
import com.galrolio.shufflemylife.ui.fragments.FirstHelloFragment;

/**
 * The first-run setup: the intro pages, then the disclaimer while the task database is built.
 */
public class SetupActivity extends AppCompatActivity {

    /**
     * Positions below this value are intro pages; getCount adds one for the final page.
     */
    private static final int INTRO_SECTIONS = 5;
    private static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter keeps each page's fragment in the fragment manager under a tag
        // built from the pager id and position, so getItem runs only once per position.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position < INTRO_SECTIONS) {
                    return FirstHelloFragment.newInstance(position);
                }
                // Reached only for position 5, the last one getCount allows.
                return FirstDatabaseBuilderFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return INTRO_SECTIONS + 1;
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }
}
