/*
 * Holds the request id and the amenity id that GetAmenityDetailService sends to the detail
 * endpoint.
 */
package eu.dralania.cde.amenities.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Amenity detail data request
 */
 public class GetAmenityDetailRequest extends ApiBaseRequest {
    public int mAmenityId;

    /**
     * The second argument is stored as the amenity id.
     */
    public GetAmenityDetailRequest(int id, int categoryId) {
        super(id);
        mAmenityId = categoryId;

    }

    public int getAmenityId() {
        return mAmenityId;
    }

    public void setAmenityId(int amenityId) {
        this.mAmenityId = amenityId;
    }
}
