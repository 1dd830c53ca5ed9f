/*
 * Screen for creating a new ride offer. It inflates the shared base layout, puts a
 * RideOfferFragment with no arguments into the fragment container, and sets up the toolbar.
 */
package eu.dralania.cde.rides.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import eu.dralania.cde.pragastudios.R;

import app.main.feature.rides.fragment.RideOfferFragment;
import app.modules.core.activity.BaseActivity;

public class RideOfferCreateActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, RideOfferCreateActivity.class);
    }

    /**
     * Nothing is read from the intent, since createIntent adds no extras.
     */
    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            RideOfferFragment rideOfferFragment = new RideOfferFragment();

            addFragment(R.id.fragment_container, rideOfferFragment, RideOfferFragment.TAG);
        }

        setupToolbar();
    }
}
