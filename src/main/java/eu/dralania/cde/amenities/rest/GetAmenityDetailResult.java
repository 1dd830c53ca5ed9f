/*
 * Gson-mapped result of the amenity detail call, holding the single place read from the "place"
 * JSON key.
 */
package eu.dralania.cde.amenities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.amenities.model.Place;
import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * Amenity detail result
 */

public class GetAmenityDetailResult extends ApiBaseDataResult {
    /**
     * Stays null when the response has no "place" key.
     */
    @Expose
    @SerializedName("place")
    public Place mPlace;

    public Place getPlace() {
        return mPlace;
    }

    public void setPlace(Place mPlace) {
        this.mPlace = mPlace;
    }
}
