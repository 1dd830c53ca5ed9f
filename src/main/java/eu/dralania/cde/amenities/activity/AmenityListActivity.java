/*
 * Screen that hosts an AmenityListFragment in the activity_base layout and is launched by
 * createLaunchIntent with no extras. After the base setup, onCreate gives the fragment container a
 * rounded-top background. handleIntent ignores incoming intents, and the fragment gets an empty
 * argument bundle.
 */
package eu.dralania.cde.amenities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.common.feature.amenities.fragment.AmenityListFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class AmenityListActivity extends BaseFragmentActivity {

	public static Intent createLaunchIntent(Context context) {
		return new Intent(context, AmenityListActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Looked up after super.onCreate, because findViewById returns null while no content view
		// is set.
		final ViewGroup fragmentContainer = findViewById(R.id.fragment_container);
		fragmentContainer.setBackgroundResource(R.drawable.shape_cde_rounded_top_background);
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public Object buildFragment() {
		final AmenityListFragment fragment = new AmenityListFragment();
		final Bundle fragmentArgs = new Bundle();
		// An empty bundle is set, so the fragment's getArguments returns a bundle rather than
		// null.
		fragment.setArguments(fragmentArgs);

		return fragment;
	}

	@Override
	public String getFragmentTag() {
		return AmenityListFragment.TAG;
	}

	@Override
	public LinearLayout getBannerView() {
		return null;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_base;
	}
}
