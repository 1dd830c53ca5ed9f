/*
 * Carries the paging block of a list response as parsed by Gson, namely whether this is the last
 * page and the total item count, and makes it Parcelable. Both fields are primitives, so missing
 * JSON keys read as false and 0.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paging implements Parcelable {

    @SerializedName("is_last")
    @Expose
    public boolean mIsLast;
    @SerializedName("total_items")
    @Expose
    public int mTotalItems;

    public Paging() { }

    public int getTotalItems() {
        return mTotalItems;
    }

    public boolean isLast() {
        return mIsLast;
    }

    public void setLast(boolean last) {
        this.mIsLast = last;
    }

    public void setTotalItems(int totalItems) {
        this.mTotalItems = totalItems;
    }

    @Override
    public String toString() {
        return "Paging{" +
                "mIsLast=" + mIsLast +
                ", mTotalItems=" + mTotalItems +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, and the Parcel constructor treats any
        // non-zero byte as true. The int must follow it in this order.
        dest.writeByte(this.mIsLast ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mTotalItems);
    }

    /**
     * This constructor is private, so the only way to rebuild a Paging from a parcel is through
     * CREATOR.
     */
    private Paging(Parcel in) {
        this.mIsLast = in.readByte() != 0;
        this.mTotalItems = in.readInt();
    }

    public static final Parcelable.Creator<Paging> CREATOR = new Parcelable.Creator<Paging>() {
        @Override
        public Paging createFromParcel(Parcel source) {
            return new Paging(source);
        }

        @Override
        public Paging[] newArray(int size) {
            return new Paging[size];
        }
    };
}
