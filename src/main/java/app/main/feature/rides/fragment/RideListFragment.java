/*
 * Lists rides from one of two services, chosen by the mine argument that newInstance sets.
 * getServiceClasses binds the matching service, and onResume starts the matching request. onResult
 * accepts only that request's id, rebuilds the rows and shows the empty text when none were added.
 * A row opens RideOfferDetailActivity, for editing when mine is set.
 */
package app.main.feature.rides.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.rides.activity.RideOfferDetailActivity;
import eu.dralania.cde.rides.model.Ride;
import eu.dralania.cde.rides.rest.GetMyRideListResult;
import eu.dralania.cde.rides.rest.GetRideListResult;
import eu.dralania.cde.rides.service.GetMyRideListService;
import eu.dralania.cde.rides.service.GetRideListService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A page of ride sharing: the offered rides, each opening its detail, or the user's own offers,
 * each opening for editing. The list loads each time the page shows.
 */
public class RideListFragment extends BaseFragment {

    /**
     * The most rides the offered list asks for in one request; the user's own list is requested
     * without a limit.
     */
    public static final int LIMIT = 100;

    public View root;
    public boolean mine;

    public static RideListFragment newInstance(boolean mine) {
        RideListFragment fragment = new RideListFragment();
        Bundle args = new Bundle();
        args.putBoolean("mine", mine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // Reads the argument rather than the mine field, so the result does not depend on whether
        // onCreateView has run.
        return Collections.singletonList(requireArguments().getBoolean("mine") ? GetMyRideListService.class : GetRideListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mine = requireArguments().getBoolean("mine");
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        // The offered list asks for up to LIMIT rides, passing 0 and 1 and no filters; the user's
        // own list passes only the request id.
        if (mine) GetMyRideListService.startGetMyRideList(requireContext(), ApiServer.REQUEST_ID_RIDES_GET_MY_RIDE_LIST);
        else GetRideListService.startGetRideList(requireContext(), ApiServer.REQUEST_ID_RIDES_GET_RIDE_LIST, 0, 1, LIMIT, null, null);
    }

    @Override
    public void onResult(ApiResult result) {
        // The two lists use different request ids, so each page handles only its own list's
        // result.
        int expected = mine ? ApiServer.REQUEST_ID_RIDES_GET_MY_RIDE_LIST : ApiServer.REQUEST_ID_RIDES_GET_RIDE_LIST;
        if (result.getRequestId() != expected || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        // The cast follows mine, matching the service chosen in getServiceClasses.
        List<Ride> rides = mine ? ((GetMyRideListResult) result.getResult()).getRideList() : ((GetRideListResult) result.getResult()).getRideList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Rows are cleared so that each resume shows a fresh list instead of adding to the
        // previous one.
        list.removeAllViews();
        if (rides != null) for (Ride ride : rides) {
            // The subtitle is RideOfferDetailFragment.summary of the ride; on the user's own list,
            // a tap opens the offer for editing.
            FacilityViews.addRow(list, ride.getDescription(), RideOfferDetailFragment.summary(requireContext(), ride), v -> startActivity(mine
                    ? RideOfferDetailActivity.createIntentForEdit(requireContext(), ride, true)
                    : RideOfferDetailActivity.createIntent(requireContext(), ride)));
        }
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.rides_label_none));
    }
}
