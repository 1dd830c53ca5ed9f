/*
 * Holds a date range and a product id, which Gson maps to the JSON keys "date_from", "date_to" and
 * "reservations_product_id". The same three values can be passed between components as a
 * Parcelable. The parcel layout is two longs for the dates, with -1 standing for null, followed by
 * the id as an int.
 */
package eu.dralania.cde.reservation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ReservationModel implements Parcelable {

    @SerializedName("date_from")
    @Expose
    public Date mDateFrom;
    @SerializedName("date_to")
    @Expose
    public Date mDateTo;
    /**
     * This is a primitive int, so it reads as 0 when the JSON omits it or when it is never set.
     */
    @SerializedName("reservations_product_id")
    @Expose
    public int mReservationsProductId;

    public Date getDateFrom() {
        return mDateFrom;
    }

    public Date getDateTo() {
        return mDateTo;
    }

    public int getReservationsProductId() {
        return mReservationsProductId;
    }

    public void setDateFrom(Date dateFrom) {
        mDateFrom = dateFrom;
    }

    public void setDateTo(Date dateTo) {
        mDateTo = dateTo;
    }

    public void setReservationsProductId(int reservationsProductId) {
        mReservationsProductId = reservationsProductId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReservationModel{");
        sb.append("mDateFrom='").append(mDateFrom).append('\'');
        sb.append(", mDateTo='").append(mDateTo).append('\'');
        sb.append(", mReservationsProductId=").append(mReservationsProductId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor. A null Date is written
        // as -1, so a Date at exactly -1 ms would come back as null.
        dest.writeLong(this.mDateFrom != null ? this.mDateFrom.getTime() : -1);
        dest.writeLong(this.mDateTo != null ? this.mDateTo.getTime() : -1);
        dest.writeInt(this.mReservationsProductId);
    }

    public ReservationModel() {
    }

    /**
     * Reads both dates and then the id, in the same order they were written, and maps -1 back to a
     * null Date.
     */
    public ReservationModel(Parcel in) {
        long tmpMDateFrom = in.readLong();
        this.mDateFrom = tmpMDateFrom == -1 ? null : new Date(tmpMDateFrom);
        long tmpMDateTo = in.readLong();
        this.mDateTo = tmpMDateTo == -1 ? null : new Date(tmpMDateTo);
        this.mReservationsProductId = in.readInt();
    }

    /**
     * The Parcelable contract requires this CREATOR to rebuild instances and typed arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<ReservationModel> CREATOR = new Parcelable.Creator<ReservationModel>() {
        @Override
        public ReservationModel createFromParcel(Parcel source) {
            return new ReservationModel(source);
        }

        @Override
        public ReservationModel[] newArray(int size) {
            return new ReservationModel[size];
        }
    };
}
