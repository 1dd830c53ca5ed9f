/*
 * Gson-mapped result of the canteen list call, shaped like the amenity list result: paging data
 * plus the places found under "places".
 */
package eu.dralania.cde.amenities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.amenities.model.Place;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 * GetCanteenListRequest Result
 */

public class GetCanteenListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    /**
     * Stays null, not empty, when the "places" key is absent from the response.
     */
    @Expose
    @SerializedName("places")
    public List<Place> mPlaceList = null;


    public Paging getPaging() {
        return mPaging;
    }

    public List<Place> getPlaceList() {
        return mPlaceList;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

    public void setPlaceList(List<Place> placeList) {
        this.mPlaceList = placeList;
    }
}
