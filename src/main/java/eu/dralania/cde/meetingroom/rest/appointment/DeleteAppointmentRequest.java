/*
 * Describes a call to delete one appointment, identified by its integer ID. The apiInstance value
 * is passed through to ApiBaseRequest.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteAppointmentRequest extends ApiBaseRequest {

    public int mAppointmentId;

    public DeleteAppointmentRequest(int apiInstance, int appointmentId) {
        super(apiInstance);
        mAppointmentId = appointmentId;
    }

    public int getAppointmentId() {
        return mAppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        mAppointmentId = appointmentId;
    }
}
