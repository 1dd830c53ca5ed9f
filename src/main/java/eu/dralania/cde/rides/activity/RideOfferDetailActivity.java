/*
 * Shows one ride offer, either read-only or as an editable form. createIntent and
 * createIntentForEdit put the Ride under "fragment_data", and for editing also a "can_edit" flag.
 * handleIntent copies those extras into the ride and canEdit fields. onCreate then picks the
 * fragment from canEdit and passes the ride on to it as arguments.
 */
package eu.dralania.cde.rides.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.rides.model.Ride;

import app.main.feature.rides.fragment.RideOfferDetailFragment;
import app.main.feature.rides.fragment.RideOfferFragment;
import app.modules.core.activity.BaseActivity;

public class RideOfferDetailActivity extends BaseActivity {

    /**
     * Stays false unless the intent carried "can_edit"; it decides which fragment onCreate shows.
     */
    public boolean canEdit = false;

    public Ride ride;

    public static Intent createIntent(Context context, Ride ride) {
        Intent result =  new Intent(context, RideOfferDetailActivity.class);

        result.putExtra("fragment_data", ride);

        return result;
    }

    /**
     * Passing canEdit false ends the same way in onCreate as createIntent, because a false extra
     * and a missing one both leave canEdit false.
     */
    public static Intent createIntentForEdit(Context context, Ride ride, boolean canEdit) {
        Intent result =  new Intent(context, RideOfferDetailActivity.class);

        result.putExtra("fragment_data", ride);
        result.putExtra("can_edit", canEdit);

        return result;
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle intentExtras = intent.getExtras();

        // With no extras, ride stays null and canEdit stays false, so onCreate shows the read-only
        // fragment with a null ride.
        if (intentExtras != null) {
            if (intentExtras.containsKey("fragment_data")) {
                this.ride = intentExtras.getParcelable("fragment_data");
            }

            if (intentExtras.containsKey("can_edit")) {
                this.canEdit = intentExtras.getBoolean("can_edit");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        if (savedInstanceState == null) {
            Fragment fragment;
            String fragmentTag;

            // ride and canEdit must already hold the intent values here. The editable form also
            // gets can_edit set to true, while the detail fragment gets only the ride.
            if (this.canEdit) {
                fragment = new RideOfferFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("fragment_data", this.ride);
                arguments.putBoolean("can_edit", true);
                fragment.setArguments(arguments);
                fragmentTag = RideOfferFragment.TAG;
            } else {
                fragment = new RideOfferDetailFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("fragment_data", this.ride);
                fragment.setArguments(arguments);
                fragmentTag = RideOfferDetailFragment.TAG;
            }

            addFragment(R.id.fragment_container, fragment, fragmentTag);
        }

        setupToolbar();
    }
}
