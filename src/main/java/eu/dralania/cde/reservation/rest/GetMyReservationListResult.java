/*
 * Response body that Gson fills from the "paging" and "reservations" keys; both values are exposed
 * through getters only.
 */
package eu.dralania.cde.reservation.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.reservation.model.Reservation;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetMyReservationListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    /**
     * Stays null if the response omits the key, so callers should check before iterating.
     */
    @Expose
    @SerializedName("reservations")
    public List<Reservation> mReservationList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public List<Reservation> getReservationList() {
        return mReservationList;
    }
}
