/*
 * Result of marking a delivery collected: Gson fills one status flag from the response, and the
 * object can also travel inside an Android Parcel.
 */
package eu.dralania.cde.deliverybox.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PutDeliveryCollectResult extends ApiBaseDataResult implements Parcelable {


    public PutDeliveryCollectResult() {
        super();
    }

    /**
     * Mapped from the JSON key status; a missing key leaves the default false.
     */
    @SerializedName("status")
    @Expose
    public boolean mStatus;

    public boolean isStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "PutDeliveryCollectResult{" +
                "mStatus=" + mStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the flag as one byte, 1 for true and 0 for false, and writes nothing else, so
     * base-class state is not carried.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (mStatus ? 1 : 0));
    }

    /**
     * Must read in the order writeToParcel wrote: a written 1 reads back as true, and any non-zero
     * byte counts as true.
     */
    public PutDeliveryCollectResult(Parcel in) {
        this.mStatus = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PutDeliveryCollectResult> CREATOR = new Parcelable
            .Creator<PutDeliveryCollectResult>() {
        @Override
        public PutDeliveryCollectResult createFromParcel(Parcel source) {
            return new PutDeliveryCollectResult(source);
        }

        @Override
        public PutDeliveryCollectResult[] newArray(int size) {
            return new PutDeliveryCollectResult[size];
        }
    };
}
