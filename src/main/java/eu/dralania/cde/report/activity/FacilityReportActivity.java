/*
 * Gives the base fragment activity a facility report fragment, that fragment's tag and a null
 * toolbar container; the launch intent carries no extras.
 */
package eu.dralania.cde.report.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import common.app.feature.report.fragment.FacilityReportFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class FacilityReportActivity extends BaseFragmentActivity {

    // ------------------------------------------------------------------------------------------------
    // Start Intent
    // ------------------------------------------------------------------------------------------------

    public static Intent newIntent(Context pContext) {

        // No extras are added, so the fragment gets no input from the caller.
        Intent intent = new Intent(pContext, FacilityReportActivity.class);

        return intent;

    }


    // ------------------------------------------------------------------------------------------------
    // BaseFragmentActivity's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public Object createFragment() {

        // Builds a fresh fragment with no arguments on each call.
        return FacilityReportFragment.newInstance();
    }

    @Override
    public String getFragmentTag() {

        // The tag comes from the fragment class itself, which keeps the two in step.
        return FacilityReportFragment.TAG;

    }

    @Override
    public LinearLayout getToolbarContainer() {

        return null;

    }

}
