/*
 * Keeps one washing option from the server JSON, with its id, name and price, and passes it
 * between components as a Parcelable. The Parcel constructor reads id, name and price in the order
 * writeToParcel writes them.
 */
package eu.dralania.cde.laundry.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of washing that a laundry order can ask for, with its price.
 */
public class WashingType implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * Boxed, so a price absent from the JSON stays null; a caller doing arithmetic on it must
     * check for null before unboxing.
     */
    @Expose
    @SerializedName("price")
    public Double mPrice;

    public WashingType() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Double getPrice() {
        return mPrice;
    }

    protected WashingType(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        // writeValue tags the value with its type, so a null price survives the round trip through
        // the Parcel.
        dest.writeValue(mPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WashingType> CREATOR = new Creator<WashingType>() {
        @Override
        public WashingType createFromParcel(Parcel in) {
            return new WashingType(in);
        }

        @Override
        public WashingType[] newArray(int size) {
            return new WashingType[size];
        }
    };
}
