/*
 * Response to a create call: Gson puts the object under the "ride" key into mRide, which stays
 * null if that key is missing.
 */
package eu.dralania.cde.rides.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.rides.model.Ride;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PostCreateRideResult extends ApiBaseDataResult {

    @SerializedName("ride")
    @Expose
    public Ride mRide;

    public Ride getRide() {
        return mRide;
    }

    public void setRide(Ride ride) {
        this.mRide = ride;
    }

}
