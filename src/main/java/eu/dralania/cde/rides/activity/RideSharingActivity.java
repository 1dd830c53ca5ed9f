/*
 * Hosts the ride sharing tabs: a ViewPager fed by RideSharingPagerAdapter, a TabLayout bound to
 * it, and a floating action button. The adapter and currentPage are kept in fields, so onCreate
 * can reuse an existing adapter and reopen on the stored page. The page change listener and the
 * FAB listener both receive the activity itself. On destroy, each page fragment is looked up by
 * its pager tag and removed from the fragment manager. startRideOfferCreate opens the create
 * screen from this activity.
 */
package eu.dralania.cde.rides.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import eu.dralania.cde.pragastudios.R;

import app.main.feature.rides.listener.RideSharingFabClickListener;
import app.main.feature.rides.listener.RideSharingPageChangeListener;
import app.main.feature.rides.adapter.RideSharingPagerAdapter;
import app.modules.core.activity.BaseActivity;
import app.common.ui.loading.LoadingIndicator;

public class RideSharingActivity extends BaseActivity {

    /**
     * Created lazily in onCreate; its page count drives the cleanup loop in onDestroy.
     */
    public RideSharingPagerAdapter pagerAdapter;

    /**
     * Page index applied to the pager on creation; it defaults to the first tab.
     */
    public int currentPage = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, RideSharingActivity.class);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // Zero elevation removes the action bar shadow above the tab strip.
        getSupportActionBar().setElevation(0);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ride_sharing);

        ViewPager pager = findViewById(R.id.activity_ride_sharing_pager);
        TabLayout tabLayout = findViewById(R.id.activity_ride_sharing_tabs);
        FloatingActionButton fab = findViewById(R.id.activity_ride_sharing_fab);
        PagerAdapter mPagerAdapter = pagerAdapter;

        // Only the first onCreate builds the adapter; a later call reuses it and tells it to
        // refresh its pages.
        if (mPagerAdapter == null) {
            mPagerAdapter = new RideSharingPagerAdapter(getSupportFragmentManager());
            pagerAdapter = (RideSharingPagerAdapter) mPagerAdapter;
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }

        if (pager != null) {
            pager.setAdapter(mPagerAdapter);
            // Keeps one page on each side of the visible one alive.
            pager.setOffscreenPageLimit(1);
            pager.setCurrentItem(currentPage);
            pager.addOnPageChangeListener(new RideSharingPageChangeListener(this));
        }

        if (tabLayout != null) {
            // The tabs take their titles and count from the pager adapter, and fixed mode spreads
            // them across the full width.
            tabLayout.setupWithViewPager(pager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        fab.setOnClickListener(new RideSharingFabClickListener(this));

        setupToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pagerAdapter != null) {
            String tag;

            // For a three-page adapter this looks up tags ending in 0, 1 and 2; pages that were
            // never created return null and are skipped.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // tag the ViewPager assigns to its page fragments
                tag = "android:switcher:2131361943:" + i;
                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment != null) {
                    try {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        LoadingIndicator.hide();
                    }
                }
            }
        }
    }

    public static void startRideOfferCreate(RideSharingActivity activity) {
        activity.startActivity(RideOfferCreateActivity.createIntent(activity));
    }
}
