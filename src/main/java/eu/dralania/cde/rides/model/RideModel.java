/*
 * Request body wrapper that nests a Ride under the JSON key "ride". Both constructors set seats,
 * description, time, the office flag and a Gps built from the coordinates, and force the driver
 * type. The first starts from a fresh Ride. The second changes the caller's Ride in place and
 * keeps its other fields, such as its id.
 */
package eu.dralania.cde.rides.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Gps;

public class RideModel {

    @SerializedName("ride")
    @Expose
    public Ride mRide;

    public Ride getRide() {
        return mRide;
    }

    public void setRide(Ride ride) {
        this.mRide = ride;
    }

    /**
     * seats is unboxed for setSeats, so a null value throws NullPointerException.
     */
    public RideModel(double latitude, double longitude, Integer seats, String description, String time, boolean fromOffice) {
        Ride ride = new Ride();
        ride.setSeats(seats);
        ride.setDescription(description);
        ride.setType(Ride.RIDE_TYPE_DRIVER);
        ride.setTime(time);
        ride.setFromOffice(fromOffice);

        Gps gps = new Gps(latitude, longitude);
        ride.setGps(gps);

        this.mRide = ride;
    }

    public RideModel(Ride ride, double latitude, double longitude, Integer seats, String description, String time, boolean fromOffice) {
        ride.setSeats(seats);
        ride.setDescription(description);
        ride.setType(Ride.RIDE_TYPE_DRIVER);
        ride.setTime(time);
        ride.setFromOffice(fromOffice);

        Gps gps = new Gps(latitude, longitude);
        ride.setGps(gps);

        this.mRide = ride;
    }
}
