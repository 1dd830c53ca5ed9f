/*
 * Shows JoinLocationInfoFragment in the simple-toolbar layout for an email given by the caller.
 * newIntent stores it under EXTRA_EMAIL, processIntent copies it into the email field, and
 * createFragment hands it to the fragment.
 */
package eu.dralania.cde.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.core.feature.profile.fragment.JoinLocationInfoFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class JoinLocationInfoActivity extends BaseFragmentActivity
{
	public String email;

	public static Intent newIntent(Context context, String email)
	{
		Intent intent = new Intent(context, JoinLocationInfoActivity.class);
		intent.putExtra("EXTRA_EMAIL", email);
		return intent;
	}


	@Override
	public void processIntent(Intent intent)
	{
		Bundle args = intent.getExtras();
		// A missing bundle or a missing EXTRA_EMAIL leaves email null, and createFragment then
		// passes that null on to the fragment.
		if (args != null)
		{
			if (args.containsKey("EXTRA_EMAIL"))
				email = args.getString("EXTRA_EMAIL");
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
		return JoinLocationInfoFragment.newInstance(email);
	}

	@Override
	public String getFragmentTag()
	{
		return JoinLocationInfoFragment.TAG;
	}
}
