/*
 * Builds a booking form in two modes, chosen by the factory used: forRoom books a room for a given
 * span, and forAppointment changes or deletes one existing booking. onCreateView reads the
 * arguments, fills the title and text, and adds from and to date-time fields; in room mode it also
 * requests and lists the room's existing bookings. save checks the two fields, then sends either
 * an update of the appointment or a new booking, and the delete button sends a delete. onResult
 * finishes the activity after a successful post, put or delete, and fills the bookings list after
 * a successful list result.
 */
package app.platform.modules.ui.meetingroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.meetingroom.model.Appointment;
import eu.dralania.cde.meetingroom.model.AppointmentModel;
import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.meetingroom.rest.appointment.GetAppointmentListResult;
import eu.dralania.cde.meetingroom.service.appointment.DeleteAppointmentService;
import eu.dralania.cde.meetingroom.service.appointment.GetAppointmentListService;
import eu.dralania.cde.meetingroom.service.appointment.PostAppointmentService;
import eu.dralania.cde.meetingroom.service.appointment.PutAppointmentService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.User;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;
import app.modules.core.util.SessionManager;

/**
 * A meeting room to book for a time, with the bookings that it already has, or one of the user's
 * bookings to move to another time or delete.
 */
public class MeetingRoomDetailFragment extends BaseFragment {

    public static final String TAG = MeetingRoomDetailFragment.class.getSimpleName();

    public Room room;
    public Appointment appointment;
    public View root;
    public EditText fromField;
    public EditText toField;
    public LinearLayout bookings;
    public TextView message;

    /**
     * Times are epoch milliseconds; a value of zero or less makes onCreateView fall back to its
     * defaults.
     */
    public static MeetingRoomDetailFragment forRoom(Room room, long fromMillis, long toMillis) {
        MeetingRoomDetailFragment fragment = new MeetingRoomDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("room", room);
        args.putLong("from", fromMillis);
        args.putLong("to", toMillis);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the appointment is stored; onCreateView takes the room from the appointment itself.
     */
    public static MeetingRoomDetailFragment forAppointment(Appointment appointment) {
        MeetingRoomDetailFragment fragment = new MeetingRoomDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("appointment", appointment);
        fragment.setArguments(args);
        return fragment;
    }

    /** The time span of a day's entry, e.g. 2024-05-06 09:00 - 2024-05-06 10:00. */
    public static String span(DayEvent event) {
        // An entry missing either end gives an empty span instead of failing on the null calendar.
        if (event.getStartTime() == null || event.getEndTime() == null) return "";
        return FacilityViews.format(event.getStartTime().getTime()) + " - " + FacilityViews.format(event.getEndTime().getTime());
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetAppointmentListService.class, PostAppointmentService.class,
                PutAppointmentService.class, DeleteAppointmentService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        appointment = args.getParcelable("appointment");
        // In appointment mode the room comes from the appointment, so any 'room' argument is not
        // read.
        room = appointment != null ? appointment.getRoom() : args.getParcelable("room");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        message = root.findViewById(R.id.facilities_form_text);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        Date from;
        Date to;
        if (appointment != null) {
            ((TextView) root.findViewById(R.id.facilities_form_title)).setText(appointment.getName());
            if (room != null) message.setText(room.getName());
            from = appointment.getFrom();
            to = appointment.getTo();
        } else {
            ((TextView) root.findViewById(R.id.facilities_form_title)).setText(room != null ? room.getName() : null);
            if (room != null) message.setText(getString(R.string.meetingroom_label_room, room.getCapacity(),
                    room.getFullLocation() != null ? room.getFullLocation() : "", room.getDescription() != null ? room.getDescription() : ""));
            // A missing start reads as 0 from getLong, and any start of zero or less falls back to
            // the next full hour; at 14:20 that is 15:00.
            from = args.getLong("from") > 0 ? new Date(args.getLong("from")) : MeetingRoomListFragment.nextHour();
            // 3600_000L ms is one hour, so with the 15:00 fallback the default end is 16:00.
            to = args.getLong("to") > 0 ? new Date(args.getLong("to")) : new Date(from.getTime() + 3600_000L);
        }
        fromField = FacilityViews.addDateTimeField(fields, getString(R.string.meetingroom_label_from), from);
        toField = FacilityViews.addDateTimeField(fields, getString(R.string.meetingroom_label_to), to);
        // With an appointment the form can save or delete it; with only a room it books; with
        // neither, no buttons and no bookings list are added.
        if (appointment != null) {
            FacilityViews.addButton(actions, getString(R.string.meetingroom_action_save), v -> save());
            FacilityViews.addButton(actions, getString(R.string.meetingroom_action_delete), v -> DeleteAppointmentService.startDeleteAppointment(
                    requireContext(), ApiServer.REQUEST_ID_MEETING_ROOM_DELETE_APPOINTMENT, appointment.getId()));
        } else if (room != null) {
            FacilityViews.addButton(actions, getString(R.string.meetingroom_action_book), v -> save());
            // The bookings list is created only in room mode, where the request that fills it is
            // also sent.
            bookings = new LinearLayout(requireContext());
            bookings.setOrientation(LinearLayout.VERTICAL);
            fields.addView(bookings);
            // The room's existing bookings come back in onResult and are drawn below the two time
            // fields.
            GetAppointmentListService.startGetAppointmentList(requireContext(), ApiServer.REQUEST_ID_MEETING_ROOM_GET_APPOINTMENT_LIST, room.getId());
        }
        return root;
    }

    /** Books the room, or moves the booking, once the times are given and the end is after the start. */
    public void save() {
        Date from = FacilityViews.parse(fromField);
        Date to = FacilityViews.parse(toField);
        // A field that does not parse, or an end not strictly after the start, shows the error
        // with the expected pattern and sends nothing; equal times are refused as well.
        if (from == null || to == null || !from.before(to)) {
            message.setText(getString(R.string.meetingroom_error_times, FacilityViews.DATE_TIME_PATTERN));
            return;
        }
        // The new times are written into the appointment before the put, so the object holds the
        // new span before the server answers.
        if (appointment != null) {
            appointment.setFrom(from);
            appointment.setTo(to);
            PutAppointmentService.startPutAppointment(requireContext(), ApiServer.REQUEST_ID_MEETING_ROOM_PUT_APPOINTMENT,
                    appointment.getId(), new AppointmentModel(appointment));
        } else if (SessionManager.getInstance().user == null) {
            message.setText(R.string.meetingroom_error_sign_in);
        } else {
            PostAppointmentService.startPostAppointment(requireContext(), ApiServer.REQUEST_ID_MEETING_ROOM_POST_APPOINTMENT,
                    new AppointmentModel(room, from, to));
        }
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // Only the four meeting-room request ids are handled, and only while the fragment has a
        // context.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_MEETING_ROOM_GET_APPOINTMENT_LIST && id != ApiServer.REQUEST_ID_MEETING_ROOM_POST_APPOINTMENT
                && id != ApiServer.REQUEST_ID_MEETING_ROOM_PUT_APPOINTMENT && id != ApiServer.REQUEST_ID_MEETING_ROOM_DELETE_APPOINTMENT)) return;
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        // Any successful post, put or delete closes the activity, so the user leaves the form
        // straight after a change.
        if (id != ApiServer.REQUEST_ID_MEETING_ROOM_GET_APPOINTMENT_LIST) {
            requireActivity().finish();
            return;
        }
        bookings.removeAllViews();
        // A missing payload counts as an empty list: old rows are cleared and none are added.
        List<Appointment> list = result.getResult() != null ? ((GetAppointmentListResult) result.getResult()).getAppointmentList() : null;
        User me = SessionManager.getInstance().user;
        if (list != null) for (Appointment booking : list) {
            // Bookings whose user id equals the signed-in user's go through
            // setAppointmentToActualEvent before being drawn; when nobody is signed in, none do.
            if (me != null && booking.getUser() != null && booking.getUser().getId() == me.getId()) booking.setAppointmentToActualEvent();
            View row = FacilityViews.addRow(bookings, booking.getText(), span(booking), null);
            // The row background and title colour come from each booking's DayEvent resources,
            // read after the call above.
            row.setBackgroundResource(booking.getBackground());
            ((TextView) row.findViewById(R.id.facilities_row_title)).setTextColor(requireContext().getColor(booking.getTextColor()));
        }
    }
}
