/*
 * Android activity that hosts an AccessSaltoFragment inside the base fragment activity. Its hooks
 * return a new fragment with an empty argument bundle, the fragment's tag, no footer, and a simple
 * toolbar layout. createIntent builds the explicit intent that starts it.
 */
package eu.dralania.cde.access.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.modules.core.activity.BaseFragmentActivity;
import app.common.feature.access.fragment.AccessSaltoFragment;

import eu.dralania.cde.pragastudios.R;

public class AccessSaltoActivity extends BaseFragmentActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AccessSaltoActivity.class);
    }

    @Override
    public Object createFragment() {
        Fragment fragment = new AccessSaltoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return AccessSaltoFragment.TAG;
    }

    @Override
    public int getLayoutResId() {
        // Replaces the base activity's layout with the simple toolbar layout resource.
        return R.layout.activity_base_simple_toolbar;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }
}
