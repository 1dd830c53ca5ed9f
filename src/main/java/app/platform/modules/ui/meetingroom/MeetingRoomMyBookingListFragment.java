/*
 * Shows the user's own meeting room appointments as rows in a shared list layout. onStart shows
 * the loading state and starts the appointment list request. onResult keeps only that request's
 * result and rebuilds the rows from it, each row opening the appointment's detail screen. A failed
 * response shows an error message, and an empty one shows an empty message.
 */
package app.platform.modules.ui.meetingroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.meetingroom.activity.MeetingRoomDetailActivity;
import eu.dralania.cde.meetingroom.model.Appointment;
import eu.dralania.cde.meetingroom.rest.appointment.GetMyAppointmentListResult;
import eu.dralania.cde.meetingroom.service.appointment.GetMyAppointmentListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The user's meeting room bookings, each opening to change or delete it. The list loads each time
 * the screen shows.
 */
public class MeetingRoomMyBookingListFragment extends BaseFragment {

    public static final String TAG = MeetingRoomMyBookingListFragment.class.getSimpleName();

    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetMyAppointmentListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        FacilityViews.showLoading(root, true);
        GetMyAppointmentListService.startGetMyAppointmentList(requireContext(), ApiServer.REQUEST_ID_MEETING_ROOM_GET_MY_APPOINTMENT_LIST);
    }

    @Override
    public void onResult(ApiResult result) {
        // Drops results of other requests, and results that arrive after the fragment has
        // detached, when getString and requireContext would throw.
        if (result.getRequestId() != ApiServer.REQUEST_ID_MEETING_ROOM_GET_MY_APPOINTMENT_LIST || getContext() == null) return;
        // A failed response or a missing body shows the generic error text as the list's empty
        // message.
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // onStart requests the list again each time the screen shows, so the old rows are cleared
        // first to keep them from repeating.
        list.removeAllViews();
        List<Appointment> appointments = ((GetMyAppointmentListResult) result.getResult()).getAppointmentList();
        if (appointments != null) for (Appointment appointment : appointments) {
            // For example, a room named "Atrium" gives the subtitle "Atrium, " followed by the
            // time span, and an appointment with no room gives the span alone.
            String room = appointment.getRoom() != null ? appointment.getRoom().getName() + ", " : "";
            FacilityViews.addRow(list, appointment.getName(), room + MeetingRoomDetailFragment.span(appointment),
                    v -> startActivity(MeetingRoomDetailActivity.newAppointmentIntent(requireContext(), appointment)));
        }
        // The empty message shows only when no row was added, which includes a null appointment
        // list.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.meetingroom_label_no_bookings));
    }
}
