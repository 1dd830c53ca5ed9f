/*
 * Represents a selectable transport type: a type key and a display name from JSON, plus a checked
 * flag that is part of the parcel but not of the JSON mapping. The Parcel constructor and
 * writeToParcel use the same order, type, name, checked, so a selection survives being passed
 * through an Intent or Bundle.
 */
package eu.dralania.cde.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportationType implements Parcelable {

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("name")
    public String mName;

    public boolean mChecked;

    public TransportationType() {
    }

    public TransportationType(Parcel in) {
        mType = in.readString();
        mName = in.readString();
        // The boolean travels as a byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        mChecked = in.readByte() != 0;
    }

    public static final Creator<TransportationType> CREATOR = new Creator<TransportationType>() {
        @Override
        public TransportationType createFromParcel(Parcel in) {
            return new TransportationType(in);
        }

        @Override
        public TransportationType[] newArray(int size) {
            return new TransportationType[size];
        }
    };

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order type, name, checked must stay in step with the Parcel constructor.
        dest.writeString(mType);
        dest.writeString(mName);
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }

    @Override
    public String toString() {
        return "TransportationType{" +
                "mType='" + mType + '\'' +
                ", mName='" + mName + '\'' +
                ", mChecked=" + mChecked +
                '}';
    }
}
