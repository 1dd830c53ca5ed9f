/*
 * Hosts the public-transport list screen inside FragmentHostActivity. createIntent builds an
 * intent with no extras, createFragment supplies a new PublicTransportListFragment each time the
 * host asks for one, and the toolbar uses the shared public-transport title constant.
 */
package eu.dralania.cde.publictransport.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import modules.base.app.publictransport.fragment.PublicTransportListFragment;
import app.modules.core.activity.FragmentHostActivity;
import modules.base.core.constants.Constants;

public class PublicTransportListActivity extends FragmentHostActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PublicTransportListActivity.class);
        return intent;
    }

    @Override
    public Object createFragment() {
        return PublicTransportListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        return Constants.PUBLIC_TRANSPORT_TITLE;
    }

    /**
     * Returns null, so this screen supplies no extra layout to the host.
     */
    @Override
    public LinearLayout getExtraLayout() {
        return null;
    }
}
