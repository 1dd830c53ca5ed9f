/*
 * Represents a reservation that Gson fills from JSON. It carries an id, a from/to window, the
 * reserved product, its list of frames and a preformatted date string. mHeader has no JSON key. A
 * Reservation built with a header string acts as a header entry, which isHeader reports, instead
 * of a real reservation. The whole object, including the nested product and frames, can be written
 * to and rebuilt from a Parcel.
 */
package eu.dralania.cde.reservation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Reservation implements Parcelable {

    @SerializedName("id")
    @Expose
    public int mId;
    @SerializedName("from")
    @Expose
    public Date mFrom;
    @SerializedName("to")
    @Expose
    public Date mTo;

    @SerializedName("reservations_product")
    @Expose
    public ReservationProduct mReservationProduct;
    @SerializedName("reservations_frames")
    @Expose
    public List<ReservationFrame> mReservationFrameList = null;
    @SerializedName("date_humanized")
    @Expose
    public String mReservationTimeHumanized;

    /**
     * Set only through the String constructor or by parcel round trip; the JSON field mapping
     * never touches it.
     */
    public String mHeader;

    public Date getFrom() {
        return mFrom;
    }

    public String getHeader() {
        return mHeader;
    }

    public int getId() {
        return mId;
    }

    public List<ReservationFrame> getReservationFrameList() {
        return mReservationFrameList;
    }

    public ReservationProduct getReservationProduct() {
        return mReservationProduct;
    }

    public String getReservationTimeHumanized() {
        return mReservationTimeHumanized;
    }

    public Date getTo() {
        return mTo;
    }

    /**
     * Returns true only for a non-null, non-empty header. For example, new Reservation("Today")
     * gives true, while new Reservation() or new Reservation("") gives false.
     */
    public boolean isHeader() {
        return !TextUtils.isEmpty(mHeader);
    }

    public void setFrom(Date from) {
        mFrom = from;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setReservationFrameList(List<ReservationFrame> reservationFrameList) {
        mReservationFrameList = reservationFrameList;
    }

    public void setReservationProduct(ReservationProduct reservationProduct) {
        mReservationProduct = reservationProduct;
    }

    public void setReservationTimeHumanized(String reservationTimeHumanized) {
        mReservationTimeHumanized = reservationTimeHumanized;
    }

    public void setTo(Date to) {
        mTo = to;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Reservation{");
        sb.append("mId=").append(mId);
        sb.append(", mFrom=").append(mFrom);
        sb.append(", mTo=").append(mTo);
        sb.append(", mReservationProduct=").append(mReservationProduct);
        sb.append(", mReservationFrameList=").append(mReservationFrameList);
        sb.append(", mReservationTimeHumanized='").append(mReservationTimeHumanized).append('\'');
        sb.append(", mHeader='").append(mHeader).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here must match the Parcel constructor exactly, since the two
        // sides share no keys.
        dest.writeInt(this.mId);
        // A null Date is written as -1, and the constructor turns -1 back into null.
        dest.writeLong(this.mFrom != null ? this.mFrom.getTime() : -1);
        dest.writeLong(this.mTo != null ? this.mTo.getTime() : -1);
        dest.writeParcelable(this.mReservationProduct, flags);
        // writeTypedList records a null list distinctly, and createTypedArrayList then returns
        // null. This lets a missing frame list survive the round trip as null rather than becoming
        // empty.
        dest.writeTypedList(this.mReservationFrameList);
        dest.writeString(this.mReservationTimeHumanized);
        dest.writeString(this.mHeader);
    }

    public Reservation() {
    }

    /**
     * Builds a header-only entry. The id stays 0, and the dates and product stay null.
     */
    public Reservation(String header) {
        mHeader = header;
    }

    public Reservation(Parcel in) {
        this.mId = in.readInt();
        long tmpMFrom = in.readLong();
        this.mFrom = tmpMFrom == -1 ? null : new Date(tmpMFrom);
        long tmpMTo = in.readLong();
        this.mTo = tmpMTo == -1 ? null : new Date(tmpMTo);
        // The product's class loader is passed so the nested Parcelable can be found when the
        // parcel is unmarshalled.
        this.mReservationProduct = in.readParcelable(ReservationProduct.class.getClassLoader());
        this.mReservationFrameList = in.createTypedArrayList(ReservationFrame.CREATOR);
        this.mReservationTimeHumanized = in.readString();
        this.mHeader = in.readString();
    }

    /**
     * Builds a reservation that holds only a product, with the id left at 0 and the dates at null.
     */
    public Reservation(ReservationProduct reservationProduct) {
        mReservationProduct = reservationProduct;
    }

    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel source) {
            return new Reservation(source);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
