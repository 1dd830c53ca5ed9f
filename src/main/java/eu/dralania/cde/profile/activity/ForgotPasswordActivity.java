/*
 * Shows ForgotPasswordFragment in the simple-toolbar layout, pre-filled with an email passed from
 * the caller. newIntent stores the email under EXTRA_EMAIL, processIntent reads it back into the
 * email field, and createFragment passes it to the fragment.
 */
package eu.dralania.cde.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.core.feature.profile.fragment.ForgotPasswordFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class ForgotPasswordActivity extends BaseFragmentActivity
{
	public String email;

	public static Intent newIntent(Context context, String email)
	{
		Intent intent = new Intent(context, ForgotPasswordActivity.class);
		intent.putExtra("EXTRA_EMAIL", email);
		return intent;
	}


	@Override
	public void processIntent(Intent intent)
	{
		Bundle args = intent.getExtras();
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
		// email is null unless processIntent found EXTRA_EMAIL before this runs.
		return ForgotPasswordFragment.newInstance(email);
	}

	@Override
	public String getFragmentTag()
	{
		return ForgotPasswordFragment.TAG;
	}
}
