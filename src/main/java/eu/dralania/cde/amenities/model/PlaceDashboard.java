/*
 * Pairs a name with one Place, both filled by Gson from the "name" and "place" keys. It is
 * parceled as the string first and then the nested Place.
 */
package eu.dralania.cde.amenities.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceDashboard implements Parcelable {

    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("place")
    public Place mPlace;

    public PlaceDashboard() {
    }

    public String getName() {
        return mName;
    }

    public Place getPlace() {
        return mPlace;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPlace(Place place) {
        this.mPlace = place;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PlaceDashboard{" +
                "mName='" + mName + '\'' +
                ", mPlace=" + mPlace +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        // The Place is written with its class name so the reading side can rebuild it through
        // Place.CREATOR. A null place comes back as null.
        dest.writeParcelable(this.mPlace, flags);
    }

    private PlaceDashboard(Parcel in) {
        this.mName = in.readString();
        // The Place class loader lets readParcelable resolve the recorded class name. The reads
        // must stay in the order name, then place, to match writeToParcel.
        this.mPlace = in.readParcelable(Place.class.getClassLoader());
    }

    public static final Creator<PlaceDashboard> CREATOR = new Creator<PlaceDashboard>() {
        public PlaceDashboard createFromParcel(Parcel source) {
            return new PlaceDashboard(source);
        }

        public PlaceDashboard[] newArray(int size) {
            return new PlaceDashboard[size];
        }
    };
}
