/*
 * Parsed response holding one page of rides and its paging data, with the same shape as
 * GetMyRideListResult. mRideList stays null if the JSON lacks "rides", while an empty array gives
 * an empty list.
 */
package eu.dralania.cde.rides.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.rides.model.Ride;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetRideListResult extends ApiBaseDataResult {

    @SerializedName("rides")
    @Expose
    public List<Ride> mRideList = null;

    @SerializedName("paging")
    @Expose
    public Paging mPaging;

    public Paging getPaging() {
        return mPaging;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

    public List<Ride> getRideList() {
        return mRideList;
    }

    public void setRideList(List<Ride> rideList) {
        this.mRideList = rideList;
    }

}
