/*
 * Shows the confirmation step for one issue category. The start intent stores the category under
 * "fragment_data", readExtras reads it back into the inherited mFragmentData, and createFragment
 * passes it to the confirmation fragment.
 */
package eu.dralania.cde.report.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.report.model.IssueCategory;

import common.app.feature.report.fragment.IssueConfirmationFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class IssueConfirmationActivity extends BaseFragmentActivity {

    // ------------------------------------------------------------------------------------------------
    // Start Intent
    // ------------------------------------------------------------------------------------------------

    public static Intent getStartIntent(Context pContext, IssueCategory pCategory) {

        Intent intent = new Intent(pContext, IssueConfirmationActivity.class);
        // IssueCategory is Parcelable, so it is copied into the intent, and the key must match the
        // one readExtras looks for.
        intent.putExtra("fragment_data", pCategory);

        return intent;

    }


    // ------------------------------------------------------------------------------------------------
    // BaseFragmentActivity's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public void readExtras(Intent pIntent) {

        Bundle extras = pIntent.getExtras();

        // getExtras returns null when the intent has no extras, and in that case, or when the key
        // is absent, mFragmentData is left untouched.
        if (extras != null) {

            if (extras.containsKey("fragment_data")) {

                mFragmentData = extras.getParcelable("fragment_data");

            }

        }

    }


    @Override
    public Object createFragment() {

        // Casts back to IssueCategory; if no extra was found, this passes whatever mFragmentData
        // already held.
        return IssueConfirmationFragment.newInstance((IssueCategory) mFragmentData);

    }

    @Override
    public String getFragmentTag() {

        return IssueConfirmationFragment.TAG;

    }

    @Override
    public LinearLayout getToolbarContainer() {

        return null;

    }

}
