/*
 * Hosts a LaundryHowItWorksFragment in the base fragment activity; createIntent returns an
 * explicit intent without extras, and createFragment builds the fragment, which is identified by
 * its TAG, with no footer layout.
 */
package eu.dralania.cde.laundry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.modules.main.laundry.fragment.LaundryHowItWorksFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class LaundryHowItWorksActivity extends BaseFragmentActivity
{
    public static Intent createIntent(Context context) {
        Intent icicle = new Intent(context, LaundryHowItWorksActivity.class);
        return icicle;
    }

    @Override
    public String getFragmentTag()
    {
        return LaundryHowItWorksFragment.TAG;
    }

    @Override
    public Object createFragment() {
        LaundryHowItWorksFragment fragment = new LaundryHowItWorksFragment();
        // An empty bundle is set so the fragment's arguments are non-null even though no values
        // are passed.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }
}
