/*
 * Response body holding one page of reservation frames and its paging data, filled by Gson from
 * the "paging" and "reservations_frames" keys. Setters allow both values to be replaced after
 * parsing.
 */
package eu.dralania.cde.reservation.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.reservation.model.ReservationFrame;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetReservationFrameListResult extends ApiBaseDataResult {

    //region Variables
    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    /**
     * Null until Gson finds the key or setReservationFrameList is called, so an absent key stays
     * distinct from an empty list.
     */
    @Expose
    @SerializedName("reservations_frames")
    public List<ReservationFrame> mReservationFrameList = null;
    //endregion

    //region Methods
    public Paging getPaging() {
        return mPaging;
    }

    public List<ReservationFrame> getReservationFrameList() {
        return mReservationFrameList;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

    public void setReservationFrameList(List<ReservationFrame> reservationFrameList) {
        this.mReservationFrameList = reservationFrameList;
    }
    //endregion
}
