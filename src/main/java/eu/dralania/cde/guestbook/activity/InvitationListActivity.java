/*
 * Hosts the invitation list screen. listIntent needs no extras, and createFragment builds the
 * fragment through its static factory. The fragment tag is the fragment's own constant, and no
 * root layout is supplied.
 */
package eu.dralania.cde.guestbook.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import app.modules.feature.guestbook.fragment.InvitationListFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class InvitationListActivity extends BaseFragmentActivity {

    public static Intent listIntent(Context context) {
        return new Intent(context, InvitationListActivity.class);
    }

    @Override
    public String getFragmentTag() {
        return InvitationListFragment.FRAGMENT_TAG;
    }

    @Override
    public Object createFragment() {
        return InvitationListFragment.newInstance();
    }

    @Override
    public LinearLayout getRootLayout() {
        return null;
    }
}
