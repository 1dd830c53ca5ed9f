package app.main.feature.rides.listener;

import androidx.viewpager.widget.ViewPager;

import eu.dralania.cde.rides.activity.RideSharingActivity;

/**
 * Keeps the ride sharing screen's current page on the page that is shown.
 */
public class RideSharingPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final RideSharingActivity activity;

    public RideSharingPageChangeListener(RideSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }
}
