package eu.dralania.cde.debugsettings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import eu.dralania.cde.pragastudios.R;

import shared.ui.app.debugsettings.fragment.DebugSettingsFragment;
import app.modules.core.activity.BaseActivity;

/**
 * Hosts DebugSettingsFragment inside the simple toolbar layout.
 */
public class DebugSettingsActivity extends BaseActivity {
    // ------------------- Static ----------------------------------------------------------------

    /**
     * Creates an {@code Intent} parameter for {@code DebugSettingsActivity} class. This method is
     * used for correct parameter passings to {@code DebugSettingsActivity}.
     *
     * @param context  current context
     * @return Returns {@code Intent}.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DebugSettingsActivity.class);

        return intent;
    }


    // ------------------- Activity Life Cycle ---------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            DebugSettingsFragment fragment = new DebugSettingsFragment();
            Bundle arguments = new Bundle();
            fragment.setArguments(arguments);
            // Switch to fragment
            addFragment(R.id.fragment_container, fragment, DebugSettingsFragment.TAG);
        }

        setContentView(R.layout.activity_base_simple_toolbar);
        setupToolbar();
    }

    /**
     * Left empty, since this screen reads nothing from a new intent.
     */
    @Override
    public void handleNewIntent(Intent intent) {
    }

}
