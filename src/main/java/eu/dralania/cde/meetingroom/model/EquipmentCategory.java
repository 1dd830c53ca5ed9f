/*
 * Holds one equipment category parsed from JSON by Gson, with id, name and icon mapped by
 * @SerializedName, plus an unmapped mChecked flag. It is Parcelable: writeToParcel and the Parcel
 * constructor share one field order, and CREATOR routes parcels to that constructor.
 */
package eu.dralania.cde.meetingroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * EquipmentCategory detail in Meeting Room
 * Example Projector,minibar
 */
public class EquipmentCategory implements Parcelable {

    @SerializedName("id")
    @Expose
    public int mId;

    @SerializedName("name")
    @Expose
    public String mName;

    @SerializedName("icon")
    @Expose
    public String mIcon;

    public boolean mChecked;


    public EquipmentCategory() {
    }

    public String getIcon() {
        return mIcon;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "EquipmentCategory{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mChecked=" + mChecked +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is int, string, string, then mChecked as a byte of 1 or 0, and the Parcel
     * constructor must read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mIcon);
        dest.writeByte(this.mChecked ? (byte) 1 : (byte) 0);
    }

    public EquipmentCategory(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mIcon = in.readString();
        // Any non-zero byte reads back as true.
        this.mChecked = in.readByte() != 0;
    }

    /**
     * Android uses this static creator to rebuild instances, and newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<EquipmentCategory> CREATOR = new Parcelable.Creator<EquipmentCategory>() {
        @Override
        public EquipmentCategory createFromParcel(Parcel source) {
            return new EquipmentCategory(source);
        }

        @Override
        public EquipmentCategory[] newArray(int size) {
            return new EquipmentCategory[size];
        }
    };
}
