/*
 * Keeps the air quality reading from the server JSON and carries it between components as a
 * Parcelable. The Parcel constructor mirrors writeToParcel field by field.
 */
package eu.dralania.cde.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The air quality index shown on the dashboard.
 */
public class Aqi implements Parcelable {

    /**
     * Boxed, so a missing value stays null instead of becoming 0; writeValue and readValue carry
     * that null through a Parcel.
     */
    @Expose
    @SerializedName("value")
    public Integer mValue;

    @Expose
    @SerializedName("description")
    public String mDescription;

    public Aqi() {
    }

    public Integer getValue() {
        return mValue;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * The order must match writeToParcel: the value first, then the description.
     */
    protected Aqi(Parcel in) {
        mValue = (Integer) in.readValue(Integer.class.getClassLoader());
        mDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mValue);
        dest.writeString(mDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Aqi> CREATOR = new Creator<Aqi>() {
        @Override
        public Aqi createFromParcel(Parcel in) {
            return new Aqi(in);
        }

        @Override
        public Aqi[] newArray(int size) {
            return new Aqi[size];
        }
    };
}
