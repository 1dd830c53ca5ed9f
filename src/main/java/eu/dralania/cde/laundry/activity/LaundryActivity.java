/*
 * Hosts a LaundryFragment inside the base fragment activity, giving it an empty argument bundle,
 * identifying it by the fragment's TAG, and supplying no footer layout.
 */
package eu.dralania.cde.laundry.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.modules.main.laundry.fragment.LaundryFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class LaundryActivity extends BaseFragmentActivity
{
    @Override
    public String getFragmentTag()
    {
        return LaundryFragment.TAG;
    }

    @Override
    public Object createFragment() {
        LaundryFragment fragment = new LaundryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }
}
