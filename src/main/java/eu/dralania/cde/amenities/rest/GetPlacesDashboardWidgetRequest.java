package eu.dralania.cde.amenities.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

/**
 * Requests a page of the places that the dashboard widget shows, near the given coordinates (they may be null).
 */
public class GetPlacesDashboardWidgetRequest extends ApiBasePagingRequest {

    public Double mLatitude;

    public Double mLongitude;

    public GetPlacesDashboardWidgetRequest(int id, Integer offset, Integer page, Integer limit, Double latitude, Double longitude) {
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
