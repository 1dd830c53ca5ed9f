/*
 * Shows the ride passed in the "fragment_data" argument: the description as title, a summary of
 * direction, time and seats, and the driver's name when the ride has a user. Its only button
 * starts a hide request for the ride's id. When the result for that request id arrives, a valid
 * one finishes the hosting activity and an invalid one shows the error.
 */
package app.main.feature.rides.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.rides.model.Ride;
import eu.dralania.cde.rides.service.PostHideRideService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A ride that someone offers: who drives, when, which way and how many seats are free. The user can
 * hide it from their list.
 */
public class RideOfferDetailFragment extends BaseFragment {

    public static final String TAG = RideOfferDetailFragment.class.getSimpleName();

    public Ride ride;

    /** When the ride goes, which way and how many seats it has. */
    public static String summary(Context context, Ride ride) {
        // The from-office or to-office label is picked by isFromOffice. The humanized date fills
        // the first placeholder when present, otherwise the raw time does, and the seat count
        // fills the second.
        return context.getString(ride.isFromOffice() ? R.string.rides_label_from_office : R.string.rides_label_to_office,
                ride.getDateHumanized() != null ? ride.getDateHumanized() : ride.getTime(), ride.getSeats());
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(PostHideRideService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no null check, so the argument must hold a Ride under this key; without one,
        // the next lines throw.
        ride = requireArguments().getParcelable("fragment_data");
        View root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(ride.getDescription());
        StringBuilder text = new StringBuilder(summary(requireContext(), ride));
        // The driver line is appended only when the ride carries a user.
        if (ride.getUser() != null) text.append('\n').append(getString(R.string.rides_label_driver, ride.getUser().getFullname()));
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(text);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.rides_action_hide),
                v -> PostHideRideService.startPostHideRide(requireContext(), ApiServer.REQUEST_ID_RIDES_POST_HIDE_RIDE, ride.getId()));
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        // Results for other request ids are ignored, and so are results that arrive after the
        // fragment has lost its context.
        if (result.getRequestId() != ApiServer.REQUEST_ID_RIDES_POST_HIDE_RIDE || getContext() == null) return;
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        // A valid hide result closes the whole screen.
        requireActivity().finish();
    }
}
