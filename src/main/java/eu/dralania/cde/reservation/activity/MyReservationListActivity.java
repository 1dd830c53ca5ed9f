/*
 * Hosts a single-fragment screen. It offers a factory for its own launch intent, inflates the base
 * layout with a toolbar, and on first creation adds a MyReservationListFragment to the fragment
 * container.
 */
package eu.dralania.cde.reservation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;

import modules.app.feature.reservation.fragment.MyReservationListFragment;
import app.modules.core.activity.BaseActivity;

public class MyReservationListActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyReservationListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        setupToolbar();

        // Adds the fragment only on first creation. After a restore, the fragment manager brings
        // back the fragment it already held, so adding it again would create a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new MyReservationListFragment();

            // The fragment is given an empty arguments bundle, so its arguments are non-null even
            // though nothing is passed.
            Bundle args = new Bundle();
            fragment.setArguments(args);
            addFragment(R.id.fragment_container, fragment, MyReservationListFragment.TAG);
        }
    }

    /**
     * Does nothing, because the launch intent built by createIntent carries no extras.
     */
    @Override
    public void handleIntent(Intent intent) {

    }
}
