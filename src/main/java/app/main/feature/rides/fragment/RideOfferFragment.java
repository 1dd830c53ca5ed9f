/*
 * Edits a ride offer in a form. The argument ride is used only when "can_edit" is true; otherwise
 * the form starts empty and saving creates a new ride. save checks the fields, keeps the existing
 * ride's GPS coordinates (0 for a new ride), and starts either a create or an update request. Only
 * an existing ride gets a delete button. A valid result for any of the three request ids finishes
 * the activity, and an invalid one shows the error.
 */
package app.main.feature.rides.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.rides.model.Ride;
import eu.dralania.cde.rides.model.RideModel;
import eu.dralania.cde.rides.service.DeleteRideService;
import eu.dralania.cde.rides.service.PostCreateRideService;
import eu.dralania.cde.rides.service.PutUpdateRideService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The user's ride offer: a new one, or, with "can_edit", one of theirs to change or delete. The
 * meeting point stays the ride's own (none for a new ride).
 */
public class RideOfferFragment extends BaseFragment {

    public static final String TAG = RideOfferFragment.class.getSimpleName();

    /**
     * Null for a new offer. It decides both whether the delete button exists and whether save
     * creates or updates.
     */
    public Ride ride;
    public EditText description;
    public EditText time;
    public EditText seats;
    public CheckBox fromOffice;
    /**
     * The form's text view, used here only to show the incomplete-input message.
     */
    public TextView message;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(PostCreateRideService.class, PutUpdateRideService.class, DeleteRideService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments, or with can_edit false, any passed ride is ignored and the form
        // behaves as a new offer.
        ride = args != null && args.getBoolean("can_edit") ? args.getParcelable("fragment_data") : null;
        View root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(ride == null ? R.string.rides_action_offer : R.string.rides_action_edit);
        message = root.findViewById(R.id.facilities_form_text);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        description = FacilityViews.addField(fields, getString(R.string.rides_label_description), ride != null ? ride.getDescription() : null, InputType.TYPE_CLASS_TEXT);
        time = FacilityViews.addField(fields, getString(R.string.rides_label_time), ride != null ? ride.getTime() : null, InputType.TYPE_CLASS_DATETIME);
        // The seat count is shown as text; a new offer leaves the field empty.
        seats = FacilityViews.addField(fields, getString(R.string.rides_label_seats), ride != null ? String.valueOf(ride.getSeats()) : null, InputType.TYPE_CLASS_NUMBER);
        fromOffice = new CheckBox(requireContext());
        fromOffice.setText(R.string.rides_label_from_office_check);
        fromOffice.setChecked(ride != null && ride.isFromOffice());
        fields.addView(fromOffice);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        FacilityViews.addButton(actions, getString(R.string.rides_action_save), v -> save());
        // The delete button is added only for an existing ride, and it uses that ride's id.
        if (ride != null) {
            FacilityViews.addButton(actions, getString(R.string.rides_action_delete),
                    v -> DeleteRideService.startDeleteRide(requireContext(), ApiServer.REQUEST_ID_RIDES_DELETE_RIDE, ride.getId()));
        }
        return root;
    }

    /** Sends the offer once it has a description, a time and at least one seat. */
    public void save() {
        String text = description.getText().toString().trim();
        String when = time.getText().toString().trim();
        // Stays null when the field does not parse as an integer. For example, "" or "two" throw
        // NumberFormatException and are caught, while "3" gives 3.
        Integer seatCount = null;
        try {
            seatCount = Integer.valueOf(seats.getText().toString().trim());
        } catch (NumberFormatException ignored) {
            // no number of seats given
        }
        // Seats of "0" or "-2" parse but fail the < 1 check. In that case only the message is
        // shown and no request is sent.
        if (text.isEmpty() || when.isEmpty() || seatCount == null || seatCount < 1) {
            message.setText(R.string.rides_error_incomplete);
            return;
        }
        // Each coordinate falls back to 0 on its own. A ride whose GPS has a latitude but a null
        // longitude therefore sends (latitude, 0).
        double latitude = ride != null && ride.getGps() != null && ride.getGps().getLatitude() != null ? ride.getGps().getLatitude() : 0;
        double longitude = ride != null && ride.getGps() != null && ride.getGps().getLongitude() != null ? ride.getGps().getLongitude() : 0;
        // A new offer is created. An existing one is updated by its id, with a model built from
        // the old ride and the form's new values.
        if (ride == null) {
            PostCreateRideService.startPostCreateRide(requireContext(), ApiServer.REQUEST_ID_RIDES_POST_CREATE_RIDE,
                    new RideModel(latitude, longitude, seatCount, text, when, fromOffice.isChecked()));
        } else {
            PutUpdateRideService.startPutUpdateRide(requireContext(), ApiServer.REQUEST_ID_RIDES_PUT_UPDATE_RIDE, ride.getId(),
                    new RideModel(ride, latitude, longitude, seatCount, text, when, fromOffice.isChecked()));
        }
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // Ignores results that arrive after the fragment is detached, and results for any other
        // request id.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_RIDES_POST_CREATE_RIDE && id != ApiServer.REQUEST_ID_RIDES_PUT_UPDATE_RIDE
                && id != ApiServer.REQUEST_ID_RIDES_DELETE_RIDE)) return;
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        // Create, update and delete all end the same way: the screen closes.
        requireActivity().finish();
    }
}
