/*
 * Create request carrying a RideModel whose nested Ride holds the new offer's fields; the id is
 * handed to the base request unchanged.
 */
package eu.dralania.cde.rides.rest;

import eu.dralania.cde.rides.model.RideModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostCreateRideRequest extends ApiBaseRequest {

    public RideModel mRideModel;

    public RideModel getRideModel() {
        return mRideModel;
    }

    public void setRideModel(RideModel rideModel) {
        this.mRideModel = rideModel;
    }

    public PostCreateRideRequest(int id, RideModel rideModel) {
        super(id);
        this.mRideModel = rideModel;
    }

}
