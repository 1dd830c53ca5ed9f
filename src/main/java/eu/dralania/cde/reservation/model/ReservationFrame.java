/*
 * Represents one time slot with an availability flag and a from/to window, all filled by Gson from
 * JSON. It adds three boolean flags that have no JSON key: checked, checked-multiple and
 * from-reservation-to-edit. All of these default to false and can be changed only through their
 * setters. The Parcelable code writes all six fields, so the flags survive being passed through a
 * Parcel. equalsToAnotherFrame compares slots by their times and, optionally, by availability.
 */
package eu.dralania.cde.reservation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ReservationFrame implements Parcelable {

    @SerializedName("available")
    @Expose
    public boolean mAvailable;
    @SerializedName("from")
    @Expose
    public Date mFrom;
    @SerializedName("to")
    @Expose
    public Date mTo;

    /**
     * None of the three flags takes part in equalsToAnotherFrame.
     */
    public boolean mChecked = false;
    public boolean mCheckedMultiple = false;

    public boolean mIsFromReservationToEdit = false;

    /**
     * Returns false for a null frame. Otherwise the result needs matching from and to millis, plus
     * matching availability unless ignoreAvailability is true. Both frames must have non-null
     * dates, or getTime throws. For example, two 10:00–11:00 frames where only one is available
     * give true with ignoreAvailability set, and false without it.
     */
    public boolean equalsToAnotherFrame(ReservationFrame frame, boolean ignoreAvailability) {
        return frame != null &&
                (ignoreAvailability || mAvailable == frame.isAvailable()) &&
                mFrom.getTime() == frame.getFrom().getTime() &&
                mTo.getTime() == frame.getTo().getTime();
    }

    public Date getFrom() {
        return mFrom;
    }

    public Date getTo() {
        return mTo;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public boolean isCheckedMultiple() {
        return mCheckedMultiple;
    }

    public boolean isFromReservationToEdit() {
        return mIsFromReservationToEdit;
    }

    public void setAvailable(boolean available) {
        mAvailable = available;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setCheckedMultiple(boolean checkedMultiple) {
        mCheckedMultiple = checkedMultiple;
    }

    public void setFrom(Date from) {
        mFrom = from;
    }

    public void setIsFromReservationToEdit(boolean isFromReservationToEdit) {
        mIsFromReservationToEdit = isFromReservationToEdit;
    }

    public void setTo(Date to) {
        mTo = to;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReservationFrame{");
        sb.append("mAvailable=").append(mAvailable);
        sb.append(", mFrom=").append(mFrom);
        sb.append(", mTo=").append(mTo);
        sb.append(", mChecked=").append(mChecked);
        sb.append(", mCheckedMultiple=").append(mCheckedMultiple);
        sb.append(", mIsFromReservationToEdit=").append(mIsFromReservationToEdit);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is a flag byte, two date longs (with -1 for null), and then three flag bytes.
        // It must stay in step with the Parcel constructor.
        dest.writeByte(this.mAvailable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mFrom != null ? this.mFrom.getTime() : -1);
        dest.writeLong(this.mTo != null ? this.mTo.getTime() : -1);
        dest.writeByte(this.mChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCheckedMultiple ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFromReservationToEdit ? (byte) 1 : (byte) 0);
    }

    public ReservationFrame() {
    }

    /**
     * Reads the fields back in the order they were written. Any non-zero byte becomes true, and -1
     * becomes a null Date.
     */
    public ReservationFrame(Parcel in) {
        this.mAvailable = in.readByte() != 0;
        long tmpMFrom = in.readLong();
        this.mFrom = tmpMFrom == -1 ? null : new Date(tmpMFrom);
        long tmpMTo = in.readLong();
        this.mTo = tmpMTo == -1 ? null : new Date(tmpMTo);
        this.mChecked = in.readByte() != 0;
        this.mCheckedMultiple = in.readByte() != 0;
        this.mIsFromReservationToEdit = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this CREATOR; it is also what Reservation's
     * createTypedArrayList uses to rebuild frames.
     */
    public static final Parcelable.Creator<ReservationFrame> CREATOR = new Parcelable.Creator<ReservationFrame>() {
        @Override
        public ReservationFrame createFromParcel(Parcel source) {
            return new ReservationFrame(source);
        }

        @Override
        public ReservationFrame[] newArray(int size) {
            return new ReservationFrame[size];
        }
    };
}
