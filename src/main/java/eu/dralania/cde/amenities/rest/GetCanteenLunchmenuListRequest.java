/*
 * Holds the request id and the canteen id that GetCanteenLunchmenuListService sends to the lunch
 * menu endpoint.
 */
package eu.dralania.cde.amenities.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * LunchMenu List data request
 */
 public class GetCanteenLunchmenuListRequest extends ApiBaseRequest {
    public int mCanteenId;

    /**
     * The second argument is stored as the canteen id.
     */
    public GetCanteenLunchmenuListRequest(int id, int categoryId) {
        super(id);
        mCanteenId = categoryId;

    }

    public int getCanteenId() {
        return mCanteenId;
    }

    public void setCanteenId(int mCanteenId) {
        this.mCanteenId = mCanteenId;
    }
}
