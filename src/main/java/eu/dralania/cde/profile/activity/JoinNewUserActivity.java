/*
 * Shows JoinNewUserFragment in the simple-toolbar layout for a UserModel passed along the join
 * flow. newIntent puts the model under fragment_data, processIntent reads it into the inherited
 * fragmentData field, and createFragment casts it back for the fragment.
 */
package eu.dralania.cde.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.model.UserModel;

import app.core.feature.profile.fragment.JoinNewUserFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class JoinNewUserActivity extends BaseFragmentActivity
{
    public static Intent newIntent(Context packageContext, UserModel userModel)
    {
        Intent intent = new Intent(packageContext, JoinNewUserActivity.class);
        // The key must match the one processIntent reads; the model is read back with
        // getParcelable, so it has to travel as a Parcelable.
        intent.putExtra("fragment_data", userModel);
        return intent;
    }

    @Override
    public void processIntent(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("fragment_data"))
                fragmentData = bundle.getParcelable("fragment_data");
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_base_simple_toolbar;
    }

    @Override
    public LinearLayout getExtraLayout()
    {
        return null;
    }

    @Override
    public Object createFragment()
    {
        return JoinNewUserFragment.newInstance((UserModel)fragmentData);
    }

    @Override
    public String getFragmentTag()
    {
        return JoinNewUserFragment.TAG;
    }
}
