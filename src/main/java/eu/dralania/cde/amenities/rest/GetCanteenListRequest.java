package eu.dralania.cde.amenities.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

/**
 * Requests a page of canteens, nearest first when the coordinates are given (they may be null).
 */
public class GetCanteenListRequest extends ApiBasePagingRequest {

    public Double mLatitude;

    public Double mLongitude;

    public GetCanteenListRequest(int id, Integer offset, Integer page, Integer limit, Double latitude, Double longitude) {
        super(id, offset, limit, page);
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }
}
