/*
 * Shows JoinAgreementsFragment in the simple-toolbar layout for a user model handed over in the
 * intent. processIntent stores the fragment_data parcelable in the inherited fragmentData field,
 * and createFragment passes it on to the fragment.
 */
package eu.dralania.cde.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.model.UserModel;

import app.core.feature.profile.fragment.JoinAgreementsFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class JoinAgreementsActivity extends BaseFragmentActivity
{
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
        // The cast requires fragment_data to hold a UserModel; a parcelable of another type throws
        // ClassCastException here, while a null value passes through.
        return JoinAgreementsFragment.newInstance((UserModel) fragmentData);
    }

    @Override
    public String getFragmentTag()
    {
        return JoinAgreementsFragment.TAG;
    }
}
