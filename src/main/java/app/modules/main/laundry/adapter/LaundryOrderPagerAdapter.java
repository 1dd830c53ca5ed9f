/*
 * Backs a pager of order pages. getItem builds a LaundryOrderFragment for the order at a position,
 * and getItemId gives that order's id as the page key. getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged the pager drops each page and rebuilds it.
 */
package app.modules.main.laundry.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import eu.dralania.cde.laundry.model.LaundryOrder;

import java.util.ArrayList;

import app.modules.main.laundry.fragment.LaundryOrderFragment;

/**
 * One page per order of the user. The pages are known by the order's id, so a changed list keeps
 * each order on its page.
 */
public class LaundryOrderPagerAdapter extends FragmentPagerAdapter {

    public final Context context;

    public ArrayList<LaundryOrder> orders;

    public LaundryOrderPagerAdapter(Context context, FragmentManager manager, ArrayList<LaundryOrder> orders) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.orders = orders;
    }

    @Override
    public Fragment getItem(int position) {
        return LaundryOrderFragment.newInstance(orders.get(position));
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id. So if orders 7 and 9 become just 9, the
        // existing fragment for 9 is found again at position 0.
        return orders.get(position).getOrderId();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
