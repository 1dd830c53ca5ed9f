/*
 * Response body holding one page of reservation products and its paging data, filled by Gson from
 * the "paging" and "reservations_products" keys. The product list uses the same key as the group
 * result, so both parse that array into ReservationProduct items. Setters let both values be
 * replaced after parsing.
 */
package eu.dralania.cde.reservation.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.reservation.model.ReservationProduct;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetReservationProductListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    @Expose
    @SerializedName("reservations_products")
    public List<ReservationProduct> mReservationProductList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public List<ReservationProduct> getReservationProductList() {
        return mReservationProductList;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

    public void setReservationProductList(List<ReservationProduct> mReservationProductList) {
        this.mReservationProductList = mReservationProductList;
    }


}
