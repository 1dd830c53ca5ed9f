/*
 * Keeps a parking lot's id, name and free space count from the server JSON and passes it between
 * components as a Parcelable. The Parcel constructor reads the fields in writeToParcel's order.
 */
package eu.dralania.cde.parking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A parking lot and its free spaces.
 */
public class Lot implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * Boxed, so an absent count stays null and can be told apart from a full lot at 0.
     */
    @Expose
    @SerializedName("free_spaces")
    public Integer mFreeSpaces;

    public Lot() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Integer getFreeSpaces() {
        return mFreeSpaces;
    }

    protected Lot(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        // readValue returns the null that writeValue stored for a missing count.
        mFreeSpaces = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeValue(mFreeSpaces);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Lot> CREATOR = new Creator<Lot>() {
        @Override
        public Lot createFromParcel(Parcel in) {
            return new Lot(in);
        }

        @Override
        public Lot[] newArray(int size) {
            return new Lot[size];
        }
    };
}
