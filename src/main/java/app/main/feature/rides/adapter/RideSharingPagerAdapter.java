/*
 * Feeds a pager two RideListFragment pages: position 0 lists the offered rides and position 1 the
 * user's own offers. Each page's title is TITLES at that position.
 */
package app.main.feature.rides.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.main.feature.rides.fragment.RideListFragment;

/**
 * The two pages of ride sharing: the rides that others offer and the user's own offers.
 */
public class RideSharingPagerAdapter extends FragmentPagerAdapter {

    public static final String[] TITLES = {"Offers", "My offers"};

    public RideSharingPagerAdapter(FragmentManager manager) {
        // Only the page on screen is resumed, so only that page binds its service and loads its
        // list.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return RideListFragment.newInstance(position == 1);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
