/*
 * Holds an id and name for a kind of thing the server names, and passes them between components as
 * a Parcelable.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of building, floor, location or report, as the server names it.
 */
public class Type implements Parcelable {

    /**
     * Zero if the JSON lacks id, because the field is a primitive.
     */
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    public Type() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * The order matches writeToParcel: id, then name. Reordering only one side misreads the
     * parcel.
     */
    protected Type(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<Type> CREATOR = new Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel in) {
            return new Type(in);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };
}
