/*
 * Opens a screen that shows one agreement. newIntent puts the agreement into the intent, and
 * createFragment casts the inherited fragmentData back to Agreement to build the detail fragment.
 */
package eu.dralania.cde.agreements.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.agreements.model.Agreement;

import app.modules.core.activity.SingleFragmentActivity;
import common.app.feature.agreements.detail.AgreementDetailFragment;

public class AgreementDetailActivity extends SingleFragmentActivity {

    public static String showAccept = "show_accept";

    public static Intent newIntent(Context context, Agreement agreement) {
        Intent intent = new Intent(context, AgreementDetailActivity.class);
        // The agreement travels as a Parcelable, so its request id and warning-dialog flag are not
        // carried and arrive as 0 and false.
        intent.putExtra("fragment_data", agreement);

        return intent;
    }

    @Override
    public Object createFragment() {
        // The cast assumes fragmentData holds the Agreement that newIntent put in.
        return AgreementDetailFragment.newInstance((Agreement) fragmentData, false);
    }

    @Override
    public String getScreenTitle() {
        return AgreementDetailFragment.TAG;
    }

    @Override
    public LinearLayout getContentLayout() {
        return null;
    }
}
