/*
 * Response body holding product groups read by Gson from the "reservations_products" key. Unlike
 * the product list result, it carries no paging data. The list stays null when the key is missing.
 */
package eu.dralania.cde.reservation.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.reservation.model.ReservationProduct;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetReservationProductGroupResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("reservations_products")
    public List<ReservationProduct> mReservationProductList = null;

    public List<ReservationProduct> getReservationProductList() {
        return mReservationProductList;
    }

    public void setReservationProductList(List<ReservationProduct> reservationProductList) {
        this.mReservationProductList = reservationProductList;
    }
}
