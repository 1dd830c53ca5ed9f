/*
 * Hosts a LaundryCreateOrderFragment in the base fragment activity; createIntent builds an
 * explicit intent with no extras, and the fragment is identified by its TAG and has no footer
 * layout.
 */
package eu.dralania.cde.laundry.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import app.modules.main.laundry.fragment.LaundryCreateOrderFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class LaundryCreateOrderActivity extends BaseFragmentActivity
{
    public static Intent createIntent(Context context) {
        Intent icicle = new Intent(context, LaundryCreateOrderActivity.class);
        return icicle;
    }

    @Override
    public String getFragmentTag()
    {
        return LaundryCreateOrderFragment.TAG;
    }

    @Override
    public Object createFragment() {
        // Unlike the other laundry screens, no argument bundle is set on this fragment.
        return new LaundryCreateOrderFragment();
    }

    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }
}
