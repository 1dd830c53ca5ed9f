/*
 * Gson-mapped result of the place category call, holding paging data and the categories under
 * "places_categories".
 */
package eu.dralania.cde.amenities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.amenities.model.PlacesCategory;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 * PlacesCategory List Result
 */

public class GetPlaceCategoryListResult extends ApiBaseDataResult {

    /**
     * Paging data for the returned page, or null if the key is absent.
     */
    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    /**
     * Stays null when the key is missing, so callers should test for null before iterating.
     */
    @Expose
    @SerializedName("places_categories")
    public List<PlacesCategory> mPlacesCategoryList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public List<PlacesCategory> getPlacesCategoryList() {
        return mPlacesCategoryList;
    }

    public void setPaging(Paging mPaging) {
        this.mPaging = mPaging;
    }

    public void setPlacesCategoryList(List<PlacesCategory> mPlacesCategoryList) {
        this.mPlacesCategoryList = mPlacesCategoryList;
    }
}
