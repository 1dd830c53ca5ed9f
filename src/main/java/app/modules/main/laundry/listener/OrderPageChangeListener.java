package app.modules.main.laundry.listener;

import androidx.viewpager.widget.ViewPager;

import eu.dralania.cde.laundry.activity.LaundryOrderListActivity;

/**
 * Keeps the order list's current position on the order that is shown, so a new result opens on it.
 */
public class OrderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final LaundryOrderListActivity activity;

    public OrderPageChangeListener(LaundryOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
    }
}
