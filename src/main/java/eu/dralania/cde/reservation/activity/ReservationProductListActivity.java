/*
 * Hosts a single-fragment screen. It offers a factory for its own launch intent, inflates the
 * simple-toolbar base layout, and on first creation adds a ReservationProductListFragment to the
 * fragment container.
 */
package eu.dralania.cde.reservation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;

import modules.app.feature.reservation.fragment.ReservationProductListFragment;
import app.modules.core.activity.BaseActivity;

public class ReservationProductListActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ReservationProductListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_simple_toolbar);
        setupToolbar();

        // Adds the fragment only on first creation. On a restore, the fragment manager already
        // brings back the fragment it held, so adding again would create a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new ReservationProductListFragment();

            // The fragment is given an empty arguments bundle, so getArguments is non-null even
            // though nothing is passed.
            Bundle args = new Bundle();
            fragment.setArguments(args);
            addFragment(R.id.fragment_container, fragment, ReservationProductListFragment.TAG);
        }
    }

    /**
     * Does nothing, because createIntent puts no extras on the intent.
     */
    @Override
    public void handleIntent(Intent intent) {

    }

}
