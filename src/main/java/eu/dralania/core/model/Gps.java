/*
 * Holds a latitude and longitude pair from or for the server JSON and passes it between components
 * as a Parcelable.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A position: latitude and longitude in degrees.
 */
public class Gps implements Parcelable {

    /**
     * Boxed, so a missing coordinate stays null instead of reading as 0.0, which is a real
     * position.
     */
    @Expose
    @SerializedName("latitude")
    public Double mLatitude;

    @Expose
    @SerializedName("longitude")
    public Double mLongitude;

    public Gps() {
    }

    /**
     * Stores the values as given, nulls included; no range is checked.
     */
    public Gps(Double latitude, Double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    protected Gps(Parcel in) {
        // The latitude is read first, matching writeToParcel; readValue restores a stored null.
        mLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mLongitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mLatitude);
        dest.writeValue(mLongitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gps> CREATOR = new Creator<Gps>() {
        @Override
        public Gps createFromParcel(Parcel in) {
            return new Gps(in);
        }

        @Override
        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };
}
