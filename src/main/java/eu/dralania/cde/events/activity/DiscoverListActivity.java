/*
 * Plugs a DiscoverListFragment into BaseListActivity by overriding its hooks, returning a new
 * fragment, that fragment's tag and no bottom layout.
 */
package eu.dralania.cde.events.activity;

import android.widget.LinearLayout;

import lib.shared.app.events.fragment.DiscoverListFragment;
import app.modules.core.activity.BaseListActivity;

/**
 * DiscoverListActivity class.
 *
 */
public class DiscoverListActivity extends BaseListActivity {

    @Override
    public Object createFragment() {
        // Built fresh on each call and given no data, unlike CreateEventActivity, which passes its
        // event.
        return new DiscoverListFragment();
    }

    @Override
    public String getFragmentTag() {
        return DiscoverListFragment.FRAGMENT_TAG;
    }

    @Override
    public LinearLayout getBottomLayout() {
        // By default, no bottom bar is available
        return null;
    }

}
