/*
 * Update request that pairs the target ride's id with a RideModel holding the new values. rideId
 * is kept apart from the model, whose nested Ride has id 0 if it was built with the first
 * RideModel constructor.
 */
package eu.dralania.cde.rides.rest;

import eu.dralania.cde.rides.model.RideModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutUpdateRideRequest extends ApiBaseRequest {

    public int mRideId;

    public RideModel mRideModel;

    public int getRideId() {
        return mRideId;
    }

    public void setRideId(int rideId) {
        this.mRideId = rideId;
    }

    public RideModel getRideModel() {
        return mRideModel;
    }

    public void setRideModel(RideModel rideModel) {
        this.mRideModel = rideModel;
    }

    public PutUpdateRideRequest(int id, int rideId, RideModel rideModel) {
        super(id);
        this.mRideId = rideId;
        this.mRideModel = rideModel;
    }
}
