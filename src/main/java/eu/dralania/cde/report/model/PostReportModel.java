/*
 * Holds a report to be sent, in a form Gson maps to the keys type_id, location_id, description,
 * feedback and images, and that Android can pass between components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, because a Parcel is read
 * back in sequence with no field names. Images are kept as plain strings here, unlike Report,
 * which holds Image objects.
 */
package eu.dralania.cde.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostReportModel implements Parcelable {
    /**
     * Default type id for new instances; the Parcel constructor and setTypeId overwrite it.
     */
    public static final int REPORT_TYPE_IMPROOVEMENT = 1;

    @Expose
    @SerializedName("type_id")
    public int mTypeId = REPORT_TYPE_IMPROOVEMENT;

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
    public List<String> mImageList = null;


    /**
     * Leaves type 1, location id 0, and the strings and image list null until the setters fill
     * them.
     */
    public PostReportModel() {
    }


    public String getDescription() {
        return mDescription;
    }


    public String getFeedback() {
        return mFeedback;
    }


    public List<String> getImageList() {
        return mImageList;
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


    public void setImageList(List<String> imageList) {
        mImageList = imageList;
    }


    public void setLocationId(int locationId) {
        mLocationId = locationId;
    }


    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }


    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null one prints as 'null'; for type 1,
        // location 5, description "x" and no feedback or images the result is
        // PostReportModel{mTypeId=1, mLocationId=5, mDescription='x', mFeedback='null',
        // mImageList=null}.
        StringBuilder builder = new StringBuilder("PostReportModel{mTypeId=");
        builder.append(mTypeId);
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
        parcel.writeInt(mTypeId);
        parcel.writeInt(mLocationId);
        parcel.writeString(mDescription);
        parcel.writeString(mFeedback);
        // A null list is written as a marker that createStringArrayList turns back into null
        // rather than an empty list.
        parcel.writeStringList(mImageList);
    }


    public static final Parcelable.Creator<PostReportModel> CREATOR = new Parcelable.Creator<PostReportModel>() {

        @Override
        public PostReportModel createFromParcel(Parcel parcel) {
            return new PostReportModel(parcel);
        }


        @Override
        public PostReportModel[] newArray(int size) {
            return new PostReportModel[size];
        }

    };


    public PostReportModel(Parcel parcel) {
        mTypeId = parcel.readInt();
        mLocationId = parcel.readInt();
        mDescription = parcel.readString();
        mFeedback = parcel.readString();
        // Reads match the order of writeToParcel: two ints, two strings, then the list.
        mImageList = parcel.createStringArrayList();
    }


    /**
     * Feedback is not a parameter, so it stays null until setFeedback is called.
     */
    public PostReportModel(int typeId,
                           int locationId,
                           String description,
                           List<String> imageList) {
        mTypeId = typeId;
        mLocationId = locationId;
        mDescription = description;
        mImageList = imageList;
    }

}
