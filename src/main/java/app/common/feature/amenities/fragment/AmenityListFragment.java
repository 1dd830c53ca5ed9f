/*
 * Lists the amenities, each row opening AmenityDetailActivity with its Place, and fills the
 * layout's actions area with every canteen's name and lunch menu. onCreateView shows the loading
 * state and starts both requests; onResult routes their answers by request id. The amenity answer
 * alone ends loading or reports an error, while a failed canteen answer leaves that area as it
 * was.
 */
package app.common.feature.amenities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.amenities.activity.AmenityDetailActivity;
import eu.dralania.cde.amenities.model.Place;
import eu.dralania.cde.amenities.rest.GetAmenityListResult;
import eu.dralania.cde.amenities.rest.GetCanteenListResult;
import eu.dralania.cde.amenities.service.GetAmenityListService;
import eu.dralania.cde.amenities.service.GetCanteenListWithLunchMenuService;
import eu.dralania.cde.amenities.view.LunchMenuLayout;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The amenities around the building, each opening its detail, and above them the canteens with
 * today's lunch menus.
 */
public class AmenityListFragment extends BaseFragment {

    public static final String TAG = AmenityListFragment.class.getSimpleName();

    /**
     * Passed as the last argument of the amenity list request, after two nulls.
     */
    public static final int LIMIT = 100;

    public View root;
    public LinearLayout canteens;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetAmenityListService.class, GetCanteenListWithLunchMenuService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        // Canteens reuse the layout's actions container rather than the list.
        canteens = root.findViewById(R.id.facilities_actions);
        FacilityViews.showLoading(root, true);
        GetCanteenListWithLunchMenuService.start(requireContext(), ApiServer.REQUEST_ID_AMENITIES_GET_CANTEEN_LIST_WITH_LUNCH_MENU);
        GetAmenityListService.start(requireContext(), ApiServer.REQUEST_ID_AMENITIES_GET_AMENITY_LIST, null, null, LIMIT);
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        if (getContext() == null) return;
        if (result.getRequestId() == ApiServer.REQUEST_ID_AMENITIES_GET_CANTEEN_LIST_WITH_LUNCH_MENU) {
            // A failed or unexpected canteen answer returns silently, keeping canteens already
            // shown.
            if (!result.isValidResponse() || !(result.getResult() instanceof GetCanteenListResult)) return;
            // Cleared first so a repeated answer replaces the canteens instead of adding copies.
            canteens.removeAllViews();
            List<Place> places = ((GetCanteenListResult) result.getResult()).getPlaceList();
            if (places != null) for (Place canteen : places) {
                TextView name = new TextView(requireContext());
                name.setText(canteen.getName());
                // Pixel padding: 24 on the sides, 16 above, none below.
                name.setPadding(24, 16, 24, 0);
                canteens.addView(name);
                LunchMenuLayout menu = new LunchMenuLayout(requireContext(), null);
                menu.setEmtyText(getString(R.string.amenities_label_no_lunch_menu));
                menu.setLunchMenuList(canteen.getLunchMenuList());
                canteens.addView(menu);
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_AMENITIES_GET_AMENITY_LIST) {
            // A failed list answer gets the generic error text and returns before the list is
            // touched, so rows from an earlier load remain.
            if (!result.isValidResponse() || result.getResult() == null) {
                FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
                showError(result);
                return;
            }
            LinearLayout list = root.findViewById(R.id.facilities_list);
            list.removeAllViews();
            List<Place> places = ((GetAmenityListResult) result.getResult()).getPlaceList();
            if (places != null) for (Place place : places) {
                // The lambda captures this iteration's place, so each row opens its own amenity.
                FacilityViews.addRow(list, place.getName(), place.getAnnotation(),
                        v -> startActivity(AmenityDetailActivity.createIntent(requireContext(), place)));
            }
            // Empty is judged by rows actually added: a null or empty list leaves 0 children and
            // the "none" text.
            FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.amenities_label_none));
        }
    }
}
