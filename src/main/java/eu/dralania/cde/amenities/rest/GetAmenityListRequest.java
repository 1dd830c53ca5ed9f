/*
 * Paging request for the amenity list that adds a position and a category filter, which
 * GetAmenityListService sends to the list endpoint with offset, page and limit.
 */
package eu.dralania.cde.amenities.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

/**
 * Amenities List Request
 */

public class GetAmenityListRequest extends ApiBasePagingRequest {

    /**
     * Boxed, so the position can be left null.
     */
    public Double mLatitude;

    public Double mLongitude;

    /**
     * May be null, and GetAmenityListService.start always leaves it null.
     */
    public int[] mPlacesCategoryArray;


    /**
     * The base constructor takes limit before page, so the arguments are reordered here.
     */
    public GetAmenityListRequest(int id, Integer offset, Integer page, Integer limit, Double latitude, Double longitude, int[] placesCategoryArray) {
        super(id,offset, limit, page);
        mLatitude = latitude;
        mLongitude = longitude;
        mPlacesCategoryArray = placesCategoryArray;

    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public int[] getPlacesCategoryArray() {
        return mPlacesCategoryArray;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    public void setPlacesCategoryArray(int[] placesCategoryArray) {
        this.mPlacesCategoryArray = placesCategoryArray;
    }
}
