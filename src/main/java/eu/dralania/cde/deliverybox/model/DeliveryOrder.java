/*
 * Carries a phone prefix, a phone number and a delivery key between screens as a Parcelable, and
 * DeliveryBoxCreateActivity.createIntentWithOrder stores it under the fragment_data extra. Each
 * constructor fills only some fields and leaves the rest null. writeToParcel and the Parcel
 * constructor move all three strings in one fixed order.
 */
package eu.dralania.cde.deliverybox.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order contains prefix_phone and phone number for Delivery request.
 */
public class DeliveryOrder implements Parcelable {

    public String mPhonePrefix;

    public String mPhone;

    public String mDeliveryKey;

    // ------------------- Parcelable ------------------------------------------------------------

    public static final Parcelable.Creator<DeliveryOrder> CREATOR
            = new Parcelable.Creator<DeliveryOrder>() {
        // Android calls this when it unparcels an instance, for example when the Intent extra is
        // read back; it hands off to the Parcel constructor.
        public DeliveryOrder createFromParcel(Parcel in) {
            return new DeliveryOrder(in);
        }

        public DeliveryOrder[] newArray(int size) {
            return new DeliveryOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order prefix, phone, key must match the reads in DeliveryOrder(Parcel); if two
        // writes were swapped, the phone would land in the prefix field on the receiving side.
        dest.writeString(mPhonePrefix);
        dest.writeString(mPhone);
        dest.writeString(mDeliveryKey);
    }

    // ------------------- Constructors ----------------------------------------------------------

    public DeliveryOrder() {

    }

    public DeliveryOrder(String deliveryKey) {
        mDeliveryKey = deliveryKey;
    }

    public DeliveryOrder(String phonePrefix, String phone) {
        mPhonePrefix = phonePrefix;
        mPhone = phone;
    }

    public DeliveryOrder(Parcel parcel) {
        mPhonePrefix = parcel.readString();
        mPhone = parcel.readString();
        mDeliveryKey = parcel.readString();
    }



    // ------------------- Getters & Setters -----------------------------------------------------

    public String getDeliveryKey() {
        return mDeliveryKey;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPhonePrefix() {
        return mPhonePrefix;
    }

    // ------------------- Others ----------------------------------------------------------------

    @Override
    public String toString() {
        return "DeliveryOrder{" +
                "mPhonePrefix='" + mPhonePrefix + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mDeliveryKey='" + mDeliveryKey + '\'' +
                '}';
    }
}
