/*
 * Shows a two-page pager with the editor at position 0 and the console at position 1, and on
 * launch decides whether to add a rating dialog. The editor fragment is captured when the pager
 * instantiates page 0. Code passed in a new intent goes straight to that fragment, or waits in
 * pendingCode until page 0 is instantiated. Back presses are handed to the editor fragment.
 */
package com.obdenex.learn6502assembly;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends AppCompatActivity {

    private EditorFragment editorFragment;
    /**
     * Code from the latest new intent that has not yet reached the editor; it is cleared once
     * loaded.
     */
    private String pendingCode = null;

    @Override
    public void onBackPressed() {
        editorFragment.handleExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        final ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(sectionsPagerAdapter);

        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag that starts while page 1 is current clears HintState.hintPending; the
                // other two callbacks do nothing.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (viewPager.getCurrentItem() == 1 && HintState.hintPending) {
                        HintState.hintPending = false;
                    }
                }
            }
        });

        SharedPreferences preferences = getSharedPreferences("my_preference", MODE_PRIVATE);
        boolean firstRun = preferences.getBoolean("first_run", true);

        // The same UTC formatter both writes and parses the timestamp, so a stored day reads back
        // as that day whatever the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Only on the first launch is first_run cleared and today's date stored, so the five-day
        // wait counts from that launch.
        if (firstRun) {
            preferences.edit().putBoolean("first_run", false).apply();
            preferences.edit().putString("rating_timestamp", sdf.format(Calendar.getInstance().getTime())).apply();
        }

        // A missing timestamp falls back to 1970-01-01, which is always older than five days; one
        // that does not parse counts the same.
        if (preferences.getBoolean("rating_prompt", true)) {
            String ratingTimestamp = preferences.getString("rating_timestamp", "1970-01-01");

            Date ratingDate = new Date(0);
            try {
                ratingDate = sdf.parse(ratingTimestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar daysAgo = Calendar.getInstance();
            daysAgo.add(Calendar.DATE, -5);
            // The parsed value is midnight UTC of the stored day, compared with now minus five
            // days, so a timestamp written on the first launch passes here from about five days
            // later.
            if (ratingDate.before(daysAgo.getTime())) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment prev = fragmentManager.findFragmentByTag("rating");

                // The tag check keeps a second dialog from being added when one is already
                // attached under "rating", as after the activity is recreated.
                if (prev == null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    RatingDialog fragment = new RatingDialog();
                    fragmentTransaction.add(fragment, "rating");
                    fragmentTransaction.commit();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces pendingCode, with null when it has no code extra. An absent or
        // empty string loads nothing, and if the editor does not exist yet the code waits for
        // instantiateItem.
        pendingCode = intent.getStringExtra("code");
        if (pendingCode != null && pendingCode.length() > 0 && editorFragment != null) {
            editorFragment.loadCode(pendingCode);
            pendingCode = null;
        }
    }

    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Constructor of the class.
         */
        SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // With two pages, positions are only 0 and 1, so getItem's default branch only ever
            // serves position 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Editor";
                case 1:
                    return "Game Console";
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super returns a fragment the adapter already holds or a new one from getItem, so
            // taking the reference here tracks the editor in both cases before pending code is
            // delivered.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            if (position == 0) {
                editorFragment = (EditorFragment) fragment;

                if (pendingCode != null && pendingCode.length() > 0) {
                    editorFragment.loadCode(pendingCode);
                    pendingCode = null;
                }
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new EditorFragment();
                default:
                    return new ConsoleFragment();
            }

        }

    }
}
