/*
 * Shows JoinEnterPasswordFragment in the simple-toolbar layout for an email and name chosen
 * earlier. newIntent stores them as EXTRA_EMAIL and EXTRA_NAME, and processIntent copies each
 * extra that is present into its field. createFragment passes both values to the fragment in
 * email, name order.
 */
package eu.dralania.cde.profile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.core.feature.profile.fragment.JoinEmailFragment;
import app.core.feature.profile.fragment.JoinEnterPasswordFragment;
import app.modules.core.activity.BaseFragmentActivity;

/**
 * Silences Android Lint's warning about an Activity subclass that no manifest declares.
 */
@SuppressLint("Registered")
public class JoinEnterPasswordActivity extends BaseFragmentActivity
{
    public String name;
    public String email;

    /**
     * The parameter order is email, then name, matching the fragment's newInstance; both are plain
     * strings, so swapping them at a call site would compile and pass each value into the wrong
     * slot.
     */
    public static Intent newIntent(Context packageContext, String email, String name)
    {
        Intent intent = new Intent(packageContext, JoinEnterPasswordActivity.class);
        intent.putExtra("EXTRA_EMAIL", email);
        intent.putExtra("EXTRA_NAME", name);
        return intent;
    }

    @Override
    public void processIntent(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("EXTRA_EMAIL"))
                email = bundle.getString("EXTRA_EMAIL");
            if (bundle.containsKey("EXTRA_NAME"))
                name = bundle.getString("EXTRA_NAME");
        }
    }

    @Override
    public Object createFragment()
    {
        return JoinEnterPasswordFragment.newInstance(email, name);
    }

    @Override
    public String getFragmentTag()
    {
        return JoinEmailFragment.TAG;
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
}
