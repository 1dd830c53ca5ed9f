/*
 * Carries the AppointmentModel to be sent as a new appointment, with apiInstance passed through to
 * ApiBaseRequest. The model reference is stored as given, and the setter can replace it before the
 * request is sent.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import eu.dralania.cde.meetingroom.model.AppointmentModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostAppointmentRequest extends ApiBaseRequest {

    public AppointmentModel mAppointmentModel;

    public PostAppointmentRequest(int apiInstance, AppointmentModel appointmentModel) {
        super(apiInstance);
        mAppointmentModel = appointmentModel;
    }

    public AppointmentModel getAppointmentModel() {
        return mAppointmentModel;
    }

    public void setAppointmentModel(AppointmentModel appointmentModel) {
        mAppointmentModel = appointmentModel;
    }
}
