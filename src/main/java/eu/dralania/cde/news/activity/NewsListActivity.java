/*
 * Screen that hosts a single news list fragment, supplying the fragment, its tag and no extra
 * layout to the shared single-fragment activity base.
 */
package eu.dralania.cde.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.shared.feature.news.list.NewsListFragment;
import app.modules.core.activity.SingleFragmentActivity;

public class NewsListActivity extends SingleFragmentActivity {

    /**
     * Callers start the screen with this intent, which carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, NewsListActivity.class);
    }

    @Override
    public Object createFragment() {
        Fragment fragment = new NewsListFragment();
        // An empty argument bundle is attached, so the fragment sees non-null arguments that carry
        // no keys.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return NewsListFragment.TAG;
    }

    @Override
    public LinearLayout getExtraLayout() {
        return null;
    }
}
