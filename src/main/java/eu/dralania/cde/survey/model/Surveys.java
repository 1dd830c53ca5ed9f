/*
 * Holds one value from JSON, the string under "latest_name", and carries it through a Parcel as a
 * single string.
 */
package eu.dralania.cde.survey.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Surveys implements Parcelable
{

    @SerializedName("latest_name")
    @Expose
    public String mLatestName;

    public Surveys() {
    }

    public String getLatestName() {
        return mLatestName;
    }

    public void setLatestName(String latestName) {
        this.mLatestName = latestName;
    }

    @Override
    public String toString() {
        return "Surveys{" +
                "mLatestName='" + mLatestName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the constructor reads exactly one string back. A null
        // name survives because writeString and readString both handle null.
        dest.writeString(mLatestName);
    }

    public Surveys(Parcel in) {
        mLatestName = in.readString();
    }

    public static final Parcelable.Creator<Surveys> CREATOR = new Parcelable.Creator<Surveys>() {
        @Override
        public Surveys createFromParcel(Parcel source) {
            return new Surveys(source);
        }

        @Override
        public Surveys[] newArray(int size) {
            return new Surveys[size];
        }
    };
}
