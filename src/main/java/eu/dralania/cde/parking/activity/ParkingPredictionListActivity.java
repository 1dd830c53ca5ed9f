/*
 * Plugs a prediction list fragment into the base fragment activity: it supplies the fragment to
 * host, the tag to register and find it under, and no footer layout.
 */
package eu.dralania.cde.parking.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.core.module.parking.fragment.ParkingPredictionListFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class ParkingPredictionListActivity extends BaseFragmentActivity
{
	@Override
	public Object createFragment()
	{
		Fragment fragment = new ParkingPredictionListFragment();
		// An empty Bundle is attached so that getArguments() on the fragment returns a non-null
		// bundle instead of null.
		fragment.setArguments(new Bundle());
		return fragment;
	}
	
	@Override
	public String getFragmentTag()
	{
		return ParkingPredictionListFragment.TAG;
	}

	@Override
	public LinearLayout getFooterLayout()
	{
		// Null here means this screen supplies no footer layout.
		return null;
	}
}
