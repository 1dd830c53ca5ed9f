/*
 * Response body for creating a reservation: Gson reads the resulting reservation from the
 * "reservation" key, and the field stays null when that key is missing.
 */
package eu.dralania.cde.reservation.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.reservation.model.Reservation;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PostReservationResult extends ApiBaseDataResult {

    //region Variables
    @Expose
    @SerializedName("reservation")
    public Reservation mReservation;
    //endregion

    //region Methods
    public Reservation getReservation() {
        return mReservation;
    }

    public void setReservation(Reservation reservation) {
        this.mReservation = reservation;
    }
    //endregion
}
