/*
 * Groups the floor and building lists of one JSON response, parsed by Gson under the floors and
 * buildings keys, and makes them Parcelable. Writing uses the generic writeList. Reading fills
 * fresh ArrayLists with readList, resolving each element through the class loader of Floor or
 * Building.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Locations implements Parcelable {

    @SerializedName("floors")
    @Expose
    public List<Floor> mFloorList = null;
    @SerializedName("buildings")
    @Expose
    public List<Building> mBuildingList = null;

    public Locations() { }

    public List<Building> getBuildingList() {
        return mBuildingList;
    }

    public List<Floor> getFloorList() {
        return mFloorList;
    }

    public void setBuildingList(List<Building> buildingList) {
        this.mBuildingList = buildingList;
    }

    public void setFloorList(List<Floor> floorList) {
        this.mFloorList = floorList;
    }

    @Override
    public String toString() {
        return "Locations{" +
                "mFloorList=" + mFloorList +
                ", mBuildingList=" + mBuildingList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Floors are written first and buildings second, and the Parcel constructor reads them in
        // the same order.
        dest.writeList(this.mFloorList);
        dest.writeList(this.mBuildingList);
    }

    public Locations(Parcel in) {
        // The lists are created before readList because readList adds into an existing list, so
        // both restored fields are never null.
        this.mFloorList = new ArrayList<Floor>();
        in.readList(this.mFloorList, Floor.class.getClassLoader());
        this.mBuildingList = new ArrayList<Building>();
        in.readList(this.mBuildingList, Building.class.getClassLoader());
    }

    public static final Parcelable.Creator<Locations> CREATOR = new Parcelable.Creator<Locations>() {
        @Override
        public Locations createFromParcel(Parcel source) {
            return new Locations(source);
        }

        @Override
        public Locations[] newArray(int size) {
            return new Locations[size];
        }
    };
}
