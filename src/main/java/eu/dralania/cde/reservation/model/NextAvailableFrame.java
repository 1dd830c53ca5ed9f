/*
 * Holds an availability flag and a from/to window that Gson fills from the JSON keys "available",
 * "from" and "to". The object can also be passed between Android components as a Parcelable. The
 * parcel layout is one byte for the flag, followed by two longs for the dates, with -1 standing
 * for a null Date.
 */
package eu.dralania.cde.reservation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NextAvailableFrame implements Parcelable {

    @SerializedName("available")
    @Expose
    public boolean mAvailable;
    @SerializedName("from")
    @Expose
    public Date mFrom;
    @SerializedName("to")
    @Expose
    public Date mTo;

    public Date getFrom() {
        return mFrom;
    }

    public Date getTo() {
        return mTo;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public void setAvailable(boolean available) {
        mAvailable = available;
    }

    public void setFrom(Date from) {
        mFrom = from;
    }

    public void setTo(Date to) {
        mTo = to;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NextAvailableFrame{");
        sb.append("mAvailable=").append(mAvailable);
        sb.append(", mFrom='").append(mFrom).append('\'');
        sb.append(", mTo='").append(mTo).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Changing one
        // side without the other would make fields swap or shift when the object is read back.
        dest.writeByte(this.mAvailable ? (byte) 1 : (byte) 0);
        // A null Date is written as -1. A Date whose time is exactly -1 ms would therefore read
        // back as null.
        dest.writeLong(this.mFrom != null ? this.mFrom.getTime() : -1);
        dest.writeLong(this.mTo != null ? this.mTo.getTime() : -1);
    }

    /**
     * This no-argument constructor lets instances be built directly, with all fields left at their
     * defaults.
     */
    public NextAvailableFrame() {
    }

    /**
     * Reads the fields in the same order as writeToParcel: the flag byte (any non-zero value means
     * true), then from, then to. A value of -1 is mapped back to null.
     */
    public NextAvailableFrame(Parcel in) {
        this.mAvailable = in.readByte() != 0;
        long tmpMFrom = in.readLong();
        this.mFrom = tmpMFrom == -1 ? null : new Date(tmpMFrom);
        long tmpMTo = in.readLong();
        this.mTo = tmpMTo == -1 ? null : new Date(tmpMTo);
    }

    /**
     * The Parcelable contract requires this CREATOR; Android uses it to rebuild instances and
     * arrays from a parcel.
     */
    public static final Creator<NextAvailableFrame> CREATOR = new Creator<NextAvailableFrame>() {
        @Override
        public NextAvailableFrame createFromParcel(Parcel source) {
            return new NextAvailableFrame(source);
        }

        @Override
        public NextAvailableFrame[] newArray(int size) {
            return new NextAvailableFrame[size];
        }
    };
}
