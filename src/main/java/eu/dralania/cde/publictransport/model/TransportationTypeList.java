/*
 * Wraps a list of TransportationType so the whole set of filter choices can be passed as one
 * Parcelable, for example as an Intent extra or fragment argument. The list is written with
 * writeTypedList and read back with createTypedArrayList, so each element goes through its own
 * Parcelable code, checked flag included.
 */
package eu.dralania.cde.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TransportationTypeList implements Parcelable {

    /**
     * Starts as an empty list, but the list constructor and setTransportationTypeList can replace
     * it with null or with a caller's list.
     */
    public List<TransportationType> mTransportationTypeList = new ArrayList<>();

    public TransportationTypeList() {
    }

    public TransportationTypeList(List<TransportationType> transportationTypeList) {
        // Keeps the caller's list reference rather than copying it, so later changes to that list
        // show up here.
        this.mTransportationTypeList = transportationTypeList;
    }

    public TransportationTypeList(Parcel in) {
        // createTypedArrayList returns null if a null list was written, so a wrapper rebuilt from
        // a Parcel can hold a null list.
        this.mTransportationTypeList = in.createTypedArrayList(TransportationType.CREATOR);
    }

    public static final Creator<TransportationTypeList> CREATOR = new Creator<TransportationTypeList>() {
        @Override
        public TransportationTypeList createFromParcel(Parcel in) {
            return new TransportationTypeList(in);
        }

        @Override
        public TransportationTypeList[] newArray(int size) {
            return new TransportationTypeList[size];
        }
    };

    public List<TransportationType> getTransportationTypeList() {
        return mTransportationTypeList;
    }

    public void setTransportationTypeList(List<TransportationType> transportationTypeList) {
        this.mTransportationTypeList = transportationTypeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a count followed by each element through TransportationType.writeToParcel; a null
        // list is written as a count of -1.
        dest.writeTypedList(this.mTransportationTypeList);
    }
}
