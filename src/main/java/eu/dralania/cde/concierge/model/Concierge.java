/*
 * Holds the concierge service as the server sends it in JSON (id, name, description, images) and
 * passes it between Android components as a Parcelable. Gson fills the annotated fields after
 * building the object through the empty constructor. The Parcel constructor and writeToParcel copy
 * the same four fields in the same order, so a field added to one must be added to the other at
 * the same place.
 */
package eu.dralania.cde.concierge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

import java.util.List;

/**
 * The building's concierge service: its name, text and pictures.
 */
public class Concierge implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("description")
    public String mDescription;

    @Expose
    @SerializedName("images")
    public List<Image> mImageList;

    public Concierge() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<Image> getImageList() {
        return mImageList;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because a mismatch shifts
     * every later read. A list written as null comes back as null, not as an empty list.
     */
    protected Concierge(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        mImageList = in.createTypedArrayList(Image.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeTypedList(mImageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Concierge> CREATOR = new Creator<Concierge>() {
        @Override
        public Concierge createFromParcel(Parcel in) {
            return new Concierge(in);
        }

        @Override
        public Concierge[] newArray(int size) {
            return new Concierge[size];
        }
    };
}
