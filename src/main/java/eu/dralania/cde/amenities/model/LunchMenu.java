/*
 * Holds one lunch menu entry: an id, a name, a description and a price. Gson fills it from the
 * JSON keys named in the annotations, and Android components pass it to each other as a Parcel. A
 * Parcel stores values by position only, so writeToParcel and the private Parcel constructor must
 * handle the fields in the same order.
 */
package eu.dralania.cde.amenities.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LunchMenu implements Parcelable {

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
    @SerializedName("price")
    public float mPrice;

    /**
     * No-argument constructor, used by Gson and by code that builds an entry through the setters.
     */
    public LunchMenu() {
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

    public float getPrice() {
        return mPrice;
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

    public void setPrice(float price) {
        this.mPrice = price;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "LunchMenu{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mPrice=" + mPrice +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int, string, string, float must match the reads in the Parcel constructor
        // below. Otherwise every later field gets the wrong value.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeFloat(this.mPrice);
    }

    private LunchMenu(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mPrice = in.readFloat();
    }

    /**
     * Android finds this by name when it reads a LunchMenu back. Place also uses it to rebuild its
     * lunch menu list with createTypedArrayList.
     */
    public static final Creator<LunchMenu> CREATOR = new Creator<LunchMenu>() {
        public LunchMenu createFromParcel(Parcel source) {
            return new LunchMenu(source);
        }

        public LunchMenu[] newArray(int size) {
            return new LunchMenu[size];
        }
    };
}
