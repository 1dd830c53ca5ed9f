/*
 * Gson-mapped result of the amenity list call: the paging block and the places of the requested
 * page, read from the "paging" and "places" keys.
 */
package eu.dralania.cde.amenities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.amenities.model.Place;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 * Amenity list result
 */

public class GetAmenityListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    /**
     * Stays null, not empty, when the response has no "places" key, so callers must check for
     * null.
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

    public void setPaging(Paging mPaging) {
        this.mPaging = mPaging;
    }

    public void setPlaceList(List<Place> mPlaceList) {
        this.mPlaceList = mPlaceList;
    }
}
