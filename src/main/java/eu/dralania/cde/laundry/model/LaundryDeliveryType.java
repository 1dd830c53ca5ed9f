/*
 * Holds one delivery option (an id, name, description and float ratio) plus a client-side picked
 * flag, and implements Parcelable so it can be passed between Android components or nested in
 * LaundryOrder. writeToParcel and the private Parcel constructor must use the same field order and
 * types: int, string, string, float, byte.
 */
package eu.dralania.cde.laundry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LaundryDeliveryType implements Parcelable {

    public int id;

    public String name;

    public String description;

    public float ratio;
    /**
     * Selection state kept on the client; it starts false for instances made with the no-argument
     * constructor and survives parcelling.
     */
    public boolean picked = false;

    public int getDeliveryId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public LaundryDeliveryType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeFloat(ratio);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        out.writeByte((byte) (this.picked ? 1 : 0));
    }

    public static final Parcelable.Creator<LaundryDeliveryType> CREATOR = new Parcelable.Creator<LaundryDeliveryType>() {

        @Override
        public LaundryDeliveryType createFromParcel(Parcel in) {
            return new LaundryDeliveryType(in);
        }

        @Override
        public LaundryDeliveryType[] newArray(int size) {
            return new LaundryDeliveryType[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift every later value.
     */
    private LaundryDeliveryType(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.ratio = in.readFloat();
        this.picked = in.readByte() != 0;
    }
}
