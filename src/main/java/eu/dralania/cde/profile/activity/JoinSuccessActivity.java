/*
 * Shows JoinSuccessFragment in the simple-toolbar layout after either a sign-up or a password
 * reset, and ends the flow instead of going back. Each factory sets only one extra, so the other
 * field keeps its default: false for allowedDomain and null for forgotPasswordEmail. processIntent
 * reads whichever extras are present, and createFragment passes both values to the fragment.
 */
package eu.dralania.cde.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.core.feature.profile.fragment.JoinSuccessFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class JoinSuccessActivity extends BaseFragmentActivity
{
	public boolean allowedDomain;
	public String forgotPasswordEmail;

	public static Intent newAllowedDomainIntent(Context context, boolean allowedDomain)
	{
		Intent intent = new Intent(context, JoinSuccessActivity.class);
		intent.putExtra("EXTRA_ALLOWED_DOMAIN", allowedDomain);
		return intent;
	}

	public static Intent newForgotPasswordIntent(Context context, String forgotPasswordEmail)
	{
		Intent intent = new Intent(context, JoinSuccessActivity.class);
		intent.putExtra("EXTRA_FORGOT_PASSWORD_EMAIL", forgotPasswordEmail);
		return intent;
	}


	@Override
	public void processIntent(Intent intent)
	{
		if (intent != null)
		{
			Bundle args = intent.getExtras();
			if (args != null)
			{
				if (args.containsKey("EXTRA_ALLOWED_DOMAIN"))
					allowedDomain = intent.getBooleanExtra("EXTRA_ALLOWED_DOMAIN", false);
			}

			if (args != null)
			{
				if (args.containsKey("EXTRA_FORGOT_PASSWORD_EMAIL"))
					forgotPasswordEmail = intent.getStringExtra("EXTRA_FORGOT_PASSWORD_EMAIL");
			}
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
		return JoinSuccessFragment.newInstance(allowedDomain, forgotPasswordEmail);
	}

	@Override
	public String getFragmentTag()
	{
		return JoinSuccessFragment.TAG;
	}


	@Override
	public void onBackPressed()
	{
		exitFlow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Routes the hardware back key to onBackPressed and returns true, so the event is
			// consumed here and never reaches the default key handling.
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
