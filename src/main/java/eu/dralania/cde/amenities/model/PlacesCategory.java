/*
 * A category a place can belong to. Gson fills its id, name and description from JSON, and app
 * code sets an extra selection flag. It is parceled by position, so the write and read order must
 * stay matched.
 */
package eu.dralania.cde.amenities.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlacesCategory implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("description")
    public String mDescription;

    public boolean mSelected;

    public PlacesCategory() {
    }

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PlacesCategory{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mSelected=" + mSelected +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        // The boolean is stored as the byte 1 or 0. The Parcel constructor treats any nonzero byte
        // as true.
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    private PlacesCategory(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mSelected = in.readByte() != 0;
    }

    /**
     * Place uses this directly with createTypedArrayList to rebuild its category list.
     */
    public static final Creator<PlacesCategory> CREATOR = new Creator<PlacesCategory>() {
        public PlacesCategory createFromParcel(Parcel source) {
            return new PlacesCategory(source);
        }

        public PlacesCategory[] newArray(int size) {
            return new PlacesCategory[size];
        }
    };
}
