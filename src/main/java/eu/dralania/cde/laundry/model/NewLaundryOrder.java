/*
 * Builds the payload for a new laundry order from the selected washing type ids, a locker id, a
 * delivery id and a note. The same type is wrapped by ApiLockerReservationRequest and is also the
 * result object of ApiCreateLaundryLockerReservationResult. toString renders all seven fields, and
 * the class is Parcelable with a write order that differs from the field declaration order.
 */
package eu.dralania.cde.laundry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class NewLaundryOrder implements Parcelable {

    public int id;

    /**
     * The constructor keeps the caller's array reference, so later changes to that array also show
     * up here.
     */
    public int[] laundry_washing_id;

    public int laundry_locker_id;

    public int laundry_delivery_id;

    public String estimated_price;

    public String note;

    public int status;

    /**
     * Leaves id at 0, estimated_price at null and status at 0.
     */
    public NewLaundryOrder(final int[] laundry_washing_id, final int laundry_locker_id, final int laundry_delivery_id,
                           final String note) {
        this.laundry_washing_id = laundry_washing_id;
        this.laundry_locker_id = laundry_locker_id;
        this.laundry_delivery_id = laundry_delivery_id;
        this.note = note;
    }

    public NewLaundryOrder() {
    }

    public int getLockerId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the ids as, for example, [3, 7], and prints null for a null
        // array; concatenating the array directly would print only its type and hash.
        return "NewLaundryOrder{" +
                "id=" + id +
                ", laundry_washing_id=" + Arrays.toString(laundry_washing_id
        ) +
                ", laundry_locker_id=" + laundry_locker_id +
                ", laundry_delivery_id=" + laundry_delivery_id +
                ", estimated_price='" + estimated_price + '\'' +
                ", note='" + note + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The note is written last, after status, rather than in field declaration order; the
        // parcel constructor reads in this same order.
        out.writeInt(this.id);
        out.writeIntArray(this.laundry_washing_id);
        out.writeInt(this.laundry_locker_id);
        out.writeInt(this.laundry_delivery_id);
        out.writeString(this.estimated_price);
        out.writeInt(this.status);
        out.writeString(this.note);
    }

    public static final Parcelable.Creator<NewLaundryOrder> CREATOR = new Parcelable.Creator<NewLaundryOrder>() {

        @Override
        public NewLaundryOrder createFromParcel(Parcel in) {
            return new NewLaundryOrder(in);
        }

        @Override
        public NewLaundryOrder[] newArray(int size) {
            return new NewLaundryOrder[size];
        }
    };

    private NewLaundryOrder(Parcel in) {
        this.id = in.readInt();
        // Pairs with writeIntArray and yields null when a null array was written.
        this.laundry_washing_id = in.createIntArray();
        this.laundry_locker_id = in.readInt();
        this.laundry_delivery_id = in.readInt();
        this.estimated_price = in.readString();
        this.status = in.readInt();
        this.note = in.readString();
    }
}
