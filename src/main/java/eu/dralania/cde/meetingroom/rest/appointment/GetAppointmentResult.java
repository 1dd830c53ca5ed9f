/*
 * Has the same JSON shape as the appointment-list result: an Appointment list under "appointments"
 * and a Paging object under "paging". A single appointment is therefore read from that list. The
 * list is null if the key is missing.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.meetingroom.model.Appointment;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetAppointmentResult extends ApiBaseDataResult {

    /**
     * Remains null when the response carries no "appointments" key.
     */
    @Expose
    @SerializedName("appointments")
    public List<Appointment> mAppointmentList = null;
    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    public List<Appointment> getAppointmentList() {
        return mAppointmentList;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setAppointmentList(List<Appointment> appointmentList) {
        mAppointmentList = appointmentList;
    }

    public void setPaging(Paging paging) {
        mPaging = paging;
    }
}
