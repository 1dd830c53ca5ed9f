/*
 * Holds a spoken language's id and name from the server JSON and passes it between components as a
 * Parcelable. It reads the id before the name, as writeToParcel writes them.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A language that a user can say they speak.
 */
public class SpokenLanguage implements Parcelable {

    /**
     * Zero when the JSON omits id, since a primitive int cannot be null.
     */
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    public SpokenLanguage() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * A null name is written by writeString and read back as null by readString.
     */
    protected SpokenLanguage(Parcel in) {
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
        return 0;
    }

    public static final Creator<SpokenLanguage> CREATOR = new Creator<SpokenLanguage>() {
        @Override
        public SpokenLanguage createFromParcel(Parcel in) {
            return new SpokenLanguage(in);
        }

        @Override
        public SpokenLanguage[] newArray(int size) {
            return new SpokenLanguage[size];
        }
    };
}
