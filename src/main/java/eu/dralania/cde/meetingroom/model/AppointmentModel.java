/*
 * Wraps one Appointment under the "appointment" key as a Gson request body. One path builds a new
 * booking for a room and time range, with the session user's name as its title. The other copies
 * an existing appointment, taking its invitation's language and parking choices when an invitation
 * is present. That copy also folds its attendees into the visit list.
 */
package eu.dralania.cde.meetingroom.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.events.model.Attendee;
import eu.dralania.cde.guestbook.model.Visit;
import eu.dralania.core.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.modules.core.util.SessionManager;

public class AppointmentModel {

    @Expose
    @SerializedName("appointment")
    public Appointment mAppointment;

    public AppointmentModel() {

    }

    public Appointment getAppointment() {
        return mAppointment;
    }

    public void setAppointment(Appointment mAppointment) {
        this.mAppointment = mAppointment;
    }


    /**
     * Builds only when room and endTime are non-null; otherwise mAppointment stays null. startTime
     * may be null, and SessionManager's user must be set.
     */
    public AppointmentModel(Room room, Date startTime, Date endTime) {
        if (room != null && endTime != null) {
            mAppointment = new Appointment();
            User user = SessionManager.getInstance().user;
            mAppointment.setName(user.getName() + " " + user.getSurname());
            mAppointment.setFrom(startTime);
            mAppointment.setTo(endTime);
            mAppointment.setAllDay(false);
            mAppointment.setSendInEnglish(false);
            mAppointment.setSendInvitations(false);
            mAppointment.setAllowedParking(false);
            mAppointment.setRoomId(room.getId());
        }
    }

    /**
     * Both calendars are dereferenced, so unlike the Date variant neither may be null.
     */
    public AppointmentModel(Room room, Calendar calendarFrom, Calendar calendarTo) {
        this(room, calendarFrom.getTime(), calendarTo.getTime());
    }

    /**
     * Copies only the booking fields a request needs; display state and the user object are not
     * carried over.
     */
    public AppointmentModel(Appointment appointment) {
        mAppointment = new Appointment();
        mAppointment.setId(appointment.getId());
        mAppointment.setName(appointment.getName());
        mAppointment.setFrom(appointment.getFrom());
        mAppointment.setTo(appointment.getTo());
        mAppointment.setAllDay(appointment.isAllDay());
        mAppointment.setSendInvitations(appointment.isSendInvitations());
        mAppointment.setRoomId(appointment.getRoomId());
        // The invitation's settings override the appointment's own flags, so an invitation with
        // parking on yields mAllowedParking true even if the appointment's flag is false.
        if (appointment.getInvitation() != null) {
            mAppointment.setSendInEnglish(appointment.getInvitation().isSendInEnglish());
            mAppointment.setAllowedParking(appointment.getInvitation().isParking());
        } else {
            mAppointment.setSendInEnglish(appointment.isSendInEnglish());
            mAppointment.setAllowedParking(appointment.isAllowedParking());
        }
        if (appointment.getVisitList() != null) {
            mAppointment.setVisitList(appointment.getVisitList());
        }
        // When attendees exist, their converted list replaces the visit list set just above, so
        // earlier visits are dropped.
        if (appointment.getAttendeeList() != null) {
            // Attendees are also carried over as visits
            ArrayList<Visit> attendantsAsVisit = new ArrayList<>();
            for (int i = 0; i < appointment.getAttendeeList().size(); i++) {
                attendantsAsVisit.add(new Visit(appointment.getAttendeeList().get(i)));
            }
            mAppointment.setVisitList(attendantsAsVisit);
            // The attendee list is shared by reference with the source appointment, as is the
            // visit list set above.
            mAppointment.setAttendeeList(appointment.getAttendeeList());
        }
    }

}
