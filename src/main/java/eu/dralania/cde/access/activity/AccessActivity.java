/*
 * Android activity that hosts an AccessFragment inside the base fragment activity. Its overridden
 * hooks supply a new AccessFragment with an empty argument bundle, the fragment's tag, and no
 * footer layout. createIntent builds the explicit intent that starts this activity.
 */
package eu.dralania.cde.access.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.modules.core.activity.BaseFragmentActivity;
import app.common.feature.access.fragment.AccessFragment;

public class AccessActivity extends BaseFragmentActivity {

    @Override
    public Object createFragment() {
        Fragment fragment = new AccessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return AccessFragment.TAG;
    }

    /**
     * Returning null supplies no footer layout to the base activity.
     */
    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public final void initViews() {

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AccessActivity.class);
    }
}
