/*
 * Gson reads one Appointment from the "appointment" key. The field stays null if the response
 * lacks that key.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.meetingroom.model.Appointment;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PostAppointmentResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("appointment")
    public Appointment mAppointment;

    public Appointment getAppointment() {
        return mAppointment;
    }

    public void setAppointment(Appointment appointment) {
        mAppointment = appointment;
    }
}
