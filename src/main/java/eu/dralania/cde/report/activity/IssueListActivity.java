/*
 * Shows the issue list, optionally for one issue category that is read from the "fragment_data"
 * extra into the inherited mFragmentData and cast to IssueCategory for the list fragment. Neither
 * start intent here adds that extra.
 */
package eu.dralania.cde.report.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.report.model.IssueCategory;

import common.app.feature.report.fragment.IssueListFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class IssueListActivity extends BaseFragmentActivity {

    // ------------------------------------------------------------------------------------------------
    // Start Intent
    // ------------------------------------------------------------------------------------------------

    public static Intent getStartIntent(Context pContext) {

        Intent intent = new Intent(pContext, IssueListActivity.class);

        return intent;

    }

    /**
     * With pClearTop true, FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an
     * existing IssueListActivity in the task, so it returns to the top instead of being stacked
     * again.
     */
    public static Intent getStartIntentWithFlags(Context pContext, boolean pClearTop) {

        Intent intent = new Intent(pContext, IssueListActivity.class);

        if (pClearTop) {

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }

        return intent;

    }


    // ------------------------------------------------------------------------------------------------
    // BaseFragmentActivity's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public void readExtras(Intent pIntent) {

        Bundle extras = pIntent.getExtras();

        // Missing extras or a missing key leave mFragmentData unchanged, and both start intents
        // above produce that case.
        if (extras != null) {

            if (extras.containsKey("fragment_data")) {

                mFragmentData = extras.getParcelable("fragment_data");

            }

        }

    }

    @Override
    public Object createFragment() {

        // A null mFragmentData passes through the cast as null, while a different Parcelable type
        // under the key would throw ClassCastException.
        return IssueListFragment.newInstance((IssueCategory) mFragmentData);

    }

    @Override
    public String getFragmentTag() {

        return IssueListFragment.TAG;

    }

    @Override
    public LinearLayout getToolbarContainer() {

        return null;

    }

}
