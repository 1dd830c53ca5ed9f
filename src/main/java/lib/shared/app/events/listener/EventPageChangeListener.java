package lib.shared.app.events.listener;

import androidx.viewpager.widget.ViewPager;

import eu.dralania.cde.events.activity.EventListActivity;

/**
 * Keeps the events screen's selected tab, which it opens again when the list reloads.
 */
public class EventPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final EventListActivity activity;

    public EventPageChangeListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }
}
