/*
 * Request that names one ride by rideId to be hidden; the id goes to the base request.
 */
package eu.dralania.cde.rides.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostHideRideRequest extends ApiBaseRequest {

    public int mRideId;

    public int getRideId() {
        return mRideId;
    }

    public void setRideId(int rideId) {
        this.mRideId = rideId;
    }

    public PostHideRideRequest(int id, int rideId) {
        super(id);
        this.mRideId = rideId;
    }

}
