package eu.dralania.cde.deliverybox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import shared.ui.app.deliverybox.fragment.DeliveryBoxListFragment;
import app.modules.core.activity.BaseFragmentActivity;

/**
 * Hosts DeliveryBoxListFragment, which takes no input data.
 */
public class DeliveryBoxListActivity extends BaseFragmentActivity {

    // ------------------- Static ----------------------------------------------------------------

    /**
     * Creates an {@code Intent} parameter for {@code DeliveryBoxListActivity} class. This method is
     * used for correct parameter passings to {@code DeliveryBoxListActivity}.
     *
     * @param context current context
     * @return Returns {@code Intent}.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DeliveryBoxListActivity .class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    // ------------------- BaseFragmentActivity --------------------------------------------------

    @Override
    public LinearLayout getRootLayout() {
        // NOTE - no other needed
        return null;
    }

    @Override
    public Object createFragment() {
        // A fresh fragment is built on every call, with an empty argument bundle because the list
        // takes no parameters.
        DeliveryBoxListFragment fragment = new DeliveryBoxListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The tag comes from the fragment class, unlike SelectCollectionPointActivity, which uses
        // its own TAG.
        return DeliveryBoxListFragment.TAG;
    }


}
