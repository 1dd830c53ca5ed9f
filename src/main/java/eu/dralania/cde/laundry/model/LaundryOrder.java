/*
 * Represents an existing laundry order: price and two price texts, a password, creation date,
 * heading, status, payment URL, the chosen washing types, the locker and the delivery type. It
 * implements Parcelable so a whole order, including its nested WashingType list, Locker and
 * LaundryDeliveryType, can be handed between Android components. The nested objects are written by
 * their own Parcelable code, so their formats must stay stable as well. Only heading, status and
 * payment_url have setters; the other fields have getters only.
 */
package eu.dralania.cde.laundry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class LaundryOrder implements Parcelable {

    public int id;

    /**
     * This is a boxed Double that writeToParcel unboxes, so it must be set before the order is
     * parcelled.
     */
    public Double price;

    public String price_text_1;

    public String price_text_2;

    public String password;

    /**
     * Must be non-null when writeToParcel runs, because the parcel stores only its millisecond
     * value.
     */
    public Date created;

    public String heading;

    public String status;

    public String payment_url;

    public ArrayList<WashingType> laundry_washings;

    public Locker laundry_locker;

    public LaundryDeliveryType laundry_delivery;

    public Date getDateCreated() {
        return created;
    }

    public LaundryDeliveryType getDeliveryType() {
        return laundry_delivery;
    }

    public String getHeading() {
        return heading;
    }

    public ArrayList<WashingType> getLaundry_washings() {
        return laundry_washings;
    }

    public Locker getLocker() {
        return laundry_locker;
    }

    public int getOrderId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getPayment_url() {
        return payment_url;
    }

    public Double getPrice() {
        return price;
    }

    public String getPrice_text_1() {
        return price_text_1;
    }

    public String getPrice_text_2() {
        return price_text_2;
    }

    public String getStatus() {
        return status;
    }

    public void setHeading(final String heading) {
        this.heading = heading;
    }

    public void setPayment_url(final String payment_url) {
        this.payment_url = payment_url;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public LaundryOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeDouble(this.price);
        out.writeString(this.price_text_1);
        out.writeString(this.price_text_2);
        out.writeString(this.password);
        // The Date is flattened to milliseconds since the epoch; the constructor rebuilds it with
        // new Date(long), so the same instant comes back.
        out.writeLong(this.created.getTime());
        out.writeString(this.heading);
        out.writeString(this.status);
        out.writeString(this.payment_url);
        // Pairs with createTypedArrayList(WashingType.CREATOR) on the read side; a null list is
        // written as a marker and read back as null.
        out.writeTypedList(this.laundry_washings);
        // writeParcelable stores the class name ahead of each nested object, so the reader must
        // pass a class loader that can resolve Locker and LaundryDeliveryType.
        out.writeParcelable(this.laundry_locker, flags);
        out.writeParcelable(this.laundry_delivery, flags);
    }

    public static final Parcelable.Creator<LaundryOrder> CREATOR = new Parcelable.Creator<LaundryOrder>() {

        @Override
        public LaundryOrder createFromParcel(Parcel in) {
            return new LaundryOrder(in);
        }

        @Override
        public LaundryOrder[] newArray(int size) {
            return new LaundryOrder[size];
        }
    };

    private LaundryOrder(Parcel in) {
        this.id = in.readInt();
        this.price = in.readDouble();
        this.price_text_1 = in.readString();
        this.price_text_2 = in.readString();
        this.password = in.readString();
        this.created = new Date(in.readLong());
        this.heading = in.readString();
        this.status = in.readString();
        this.payment_url = in.readString();
        this.laundry_washings = in.createTypedArrayList(WashingType.CREATOR);
        // Each nested type's own class loader is supplied so readParcelable can find the class
        // named in the stream.
        this.laundry_locker = in.readParcelable(Locker.class.getClassLoader());
        this.laundry_delivery = in.readParcelable(LaundryDeliveryType.class.getClassLoader());
    }
}
