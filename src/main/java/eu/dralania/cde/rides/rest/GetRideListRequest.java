package eu.dralania.cde.rides.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

/**
 * Requests a page of the offered rides, nearest first when the coordinates are given (they may be null).
 */
public class GetRideListRequest extends ApiBasePagingRequest {

    public Double mLatitude;

    public Double mLongitude;

    public GetRideListRequest(int id, Integer offset, Integer page, Integer limit, Double latitude, Double longitude) {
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
