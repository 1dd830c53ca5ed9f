/*
 * Detail screen for one amenity Place, hosting an AmenityDetailFragment. createIntent puts the
 * Place into the intent under fragment_data. The overrides read the inherited item field as a
 * Place to get the title, id, image list and fragment arguments. onCreate logs a ContentEvents
 * analytics event with context amenity, action DetailView and the place id.
 */
package eu.dralania.cde.amenities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.amenities.model.Place;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;
import eu.dralania.core.model.MenuItemModel;

import java.util.List;

import app.common.feature.amenities.fragment.AmenityDetailFragment;
import app.modules.core.activity.BaseDetailActivity;

public class AmenityDetailActivity extends BaseDetailActivity {

	public static Intent createIntent(Context context, Place place) {
		final Intent detailIntent = new Intent(context, AmenityDetailActivity.class);
		detailIntent.putExtra("fragment_data", place);

		return detailIntent;
	}

	@Override
	public String getScreenTitle() {
		return ((Place)item).getName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Falls back to id 0 when item is null, so the event is still logged.
		final int id = item != null ? ((Place)item).getId() : 0;
		final Bundle eventParams = new Bundle();
		eventParams.putString("context", "amenity");
		eventParams.putString("action", "DetailView");
		eventParams.putInt("id", id);
		analytics.logEvent("ContentEvents", eventParams);
	}

	@Override
	public Object buildFragment() {
		final Place place = (Place) item;

		final AmenityDetailFragment fragment = new AmenityDetailFragment();
		final Bundle fragmentArgs = new Bundle();
		// The fragment gets the place under the key place, which is separate from the intent's
		// fragment_data key.
		fragmentArgs.putParcelable("place", place);
		fragment.setArguments(fragmentArgs);

		return fragment;
	}

	@Override
	public String getFragmentTag() {
		return AmenityDetailFragment.TAG;
	}

	@Override
	public Integer getItemId() {
		// Gives 0 rather than null when no item is set, matching the id logged in onCreate.
		return item != null ? ((Place) item).getId() : 0;
	}

	@Override
	public String getAnalyticsName() {
		// The analytics name is the discover menu item's name, not an amenity-specific one.
		return MenuItemModel.ITEM_DISCOVER.getFirebaseAnalyticsName();
	}

	@Override
	public List<Image> getImageList2() {
		return ((Place)item).getImageList();
	}

	@Override
	public int getPlaceholderResId() {
		return R.drawable.placeholder_around_me;
	}

	@Override
	public LinearLayout getBannerView() {
		return null;
	}
}
