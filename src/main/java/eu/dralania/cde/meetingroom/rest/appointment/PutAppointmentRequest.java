/*
 * Describes an update to an existing appointment. It holds the ID of the appointment to change and
 * an AppointmentModel with the values to apply. Both are stored as given by the constructor, and
 * either can be replaced through the setters before the request is sent.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import eu.dralania.cde.meetingroom.model.AppointmentModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutAppointmentRequest extends ApiBaseRequest {

    public int mAppointmentId;
    public AppointmentModel mAppointmentModel;

    public PutAppointmentRequest(int apiInstance, int appointmentId, AppointmentModel appointmentModel) {
        super(apiInstance);
        mAppointmentId = appointmentId;
        mAppointmentModel = appointmentModel;
    }

    public int getAppointmentId() {
        return mAppointmentId;
    }

    public AppointmentModel getAppointmentModel() {
        return mAppointmentModel;
    }

    public void setAppointmentId(int appointmentId) {
        mAppointmentId = appointmentId;
    }

    public void setAppointmentModel(AppointmentModel appointmentModel) {
        mAppointmentModel = appointmentModel;
    }
}
