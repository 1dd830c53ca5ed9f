/*
 * Describes a report as received from the server, with its id, type, location and attached images,
 * mapped by Gson from the keys id, type, location, location_id, description, feedback and images.
 * It is Parcelable so it can be passed between Android components; writeToParcel and the Parcel
 * constructor walk the seven fields in one fixed order that both sides must keep. The location is
 * carried both as a nested Location and as a bare location_id, and the two are stored
 * independently.
 */
package eu.dralania.cde.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;
import eu.dralania.core.model.Location;

import java.util.List;

public class Report implements Parcelable {
    public static final int REPORT_TYPE_IMPROOVEMENT = 1;

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("type")
    public int mTypeId = REPORT_TYPE_IMPROOVEMENT;

    @Expose
    @SerializedName("location")
    public Location mLocation;

    @Expose
    @SerializedName("location_id")
    public int mLocationId;

    @Expose
    @SerializedName("description")
    public String mDescription;

    @Expose
    @SerializedName("feedback")
    public String mFeedback;

    @Expose
    @SerializedName("images")
    public List<Image> mImageList = null;


    public Report() {
    }


    public String getDescription() {
        return mDescription;
    }


    public String getFeedback() {
        return mFeedback;
    }


    public int getId() {
        return mId;
    }


    public List<Image> getImageList() {
        return mImageList;
    }


    public Location getLocation() {
        return mLocation;
    }


    public int getLocationId() {
        return mLocationId;
    }


    public int getTypeId() {
        return mTypeId;
    }


    public void setDescription(String description) {
        mDescription = description;
    }


    public void setFeedback(String feedback) {
        mFeedback = feedback;
    }


    public void setId(int id) {
        mId = id;
    }


    public void setImageList(List<Image> imageList) {
        mImageList = imageList;
    }


    public void setLocation(Location location) {
        mLocation = location;
    }


    public void setLocationId(int locationId) {
        mLocationId = locationId;
    }


    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Report{mId=");
        builder.append(mId);
        builder.append(", mTypeId=");
        builder.append(mTypeId);
        builder.append(", mLocation=");
        builder.append(mLocation);
        builder.append(", mLocationId=");
        builder.append(mLocationId);
        builder.append(", mDescription='");
        builder.append(mDescription).append('\'').append(", mFeedback='");
        builder.append(mFeedback).append('\'').append(", mImageList=");

        return builder.append(mImageList).append('}')
                .toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeInt(mTypeId);
        // The Location is written with its class name so readParcelable can rebuild it, and flags
        // are passed on to its own writeToParcel.
        parcel.writeParcelable(mLocation, flags);
        parcel.writeInt(mLocationId);
        parcel.writeString(mDescription);
        parcel.writeString(mFeedback);
        // Each Image is written through its own Parcelable code without a class name, which is why
        // the constructor needs Image.CREATOR to read them back.
        parcel.writeTypedList(mImageList);
    }


    public static final Parcelable.Creator<Report> CREATOR = new Parcelable.Creator<Report>() {

        @Override
        public Report createFromParcel(Parcel parcel) {
            return new Report(parcel);
        }


        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }

    };


    /**
     * Reads in exactly the order of writeToParcel; swapping any two lines would misalign every
     * later field.
     */
    public Report(Parcel parcel) {
        mId = parcel.readInt();
        mTypeId = parcel.readInt();
        // The class loader of Location is passed so the stored class name can be resolved.
        mLocation = parcel.readParcelable(Location.class.getClassLoader());
        mLocationId = parcel.readInt();
        mDescription = parcel.readString();
        mFeedback = parcel.readString();
        // Returns null if a null list was written; otherwise returns a new ArrayList built by
        // Image.CREATOR.
        mImageList = parcel.createTypedArrayList(Image.CREATOR);
    }

}
