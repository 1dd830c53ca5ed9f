/*
 * Holds a vendor's name and URL as parsed from the JSON keys "name" and "url", and parcels them as
 * two strings, name first. Event nests it through writeParcelable and readParcelable, and checks
 * its name against "facebook" ignoring case.
 */
package eu.dralania.cde.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vendor implements Parcelable {
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("url")
    @Expose
    public String mUrl;

    /**
     * Reads name then url, the order writeToParcel writes them; swapping either side swaps the
     * values.
     */
    public Vendor(Parcel in) {
        mName = in.readString();
        mUrl = in.readString();
    }

    public Vendor() {
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public String toString() {
        return "Vendor{"
                + "mName='" + mName + '\''
                + ", mUrl='" + mUrl + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Name first, then url, to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel o, int i) {
        o.writeString(mName);
        o.writeString(mUrl);
    }

    public static final Parcelable.Creator<Vendor> CREATOR = new Parcelable.Creator<Vendor>(){
        @Override
        public Vendor createFromParcel(Parcel source) {
            return new Vendor(source);
        }

        @Override
        public Vendor[] newArray(int i) {
            return new Vendor[i];
        }
    };
}
