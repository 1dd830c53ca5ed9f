/*
 * List screen for forum posts: it needs no intent data, creates a fresh PostListFragments instance
 * and supplies no bottom layout by returning null.
 */
package eu.dralania.cde.socialwall.activity;

import android.widget.LinearLayout;

import app.modules.cde.socialwall.fragment.PostListFragments;
import app.modules.core.activity.BaseListActivity;

public class PostListActivity extends BaseListActivity {

    @Override
    public Object createFragment() {
        return PostListFragments.newInstance();
    }

    @Override
    public String getFragmentTag() {
        return PostListFragments.TAG;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return null;
    }
}
