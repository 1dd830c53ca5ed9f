/*
 * Shows JoinEmailFragment in the simple-toolbar layout, with the fragment created without
 * arguments. processIntent still copies a fragment_data parcelable into the inherited fragmentData
 * field when one is present.
 */
package eu.dralania.cde.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.core.feature.profile.fragment.JoinEmailFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class JoinEmailActivity extends BaseFragmentActivity
{
    public static Intent newIntent(Context packageContext)
    {
        // No extras are added, so fragmentData is filled only when a caller builds its own intent
        // that carries fragment_data.
        return new Intent(packageContext, JoinEmailActivity.class);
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
        // Reads neither fragmentData nor any intent extra.
        return JoinEmailFragment.newInstance();
    }

    @Override
    public String getFragmentTag()
    {
        return JoinEmailFragment.TAG;
    }
}
