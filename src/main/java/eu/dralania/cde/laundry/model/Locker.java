/*
 * Models one locker with a long id, a name, a number, an occupied flag and a selected flag, and
 * parcels all five fields so it can be nested in LaundryOrder or passed between components.
 */
package eu.dralania.cde.laundry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Locker implements Parcelable {

    public long id;

    public String name;

    public String number;

    /**
     * occupied has only a getter, while selected can also be changed through setSelected. Both
     * default to false and both are kept in the parcel.
     */
    public boolean occupied;
    public boolean selected;

    public long getLockerId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isOccupied() {
        return occupied;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Locker() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.id);
        out.writeString(this.name);
        out.writeString(this.number);
        // Each boolean takes one byte, 1 or 0, and is read back as true for any non-zero byte; the
        // order, occupied then selected, must match the constructor.
        out.writeByte((byte) (this.occupied ? 1 : 0));
        out.writeByte((byte) (this.selected ? 1 : 0));
    }

    public static final Parcelable.Creator<Locker> CREATOR = new Parcelable.Creator<Locker>() {

        @Override
        public Locker createFromParcel(Parcel in) {
            return new Locker(in);
        }

        @Override
        public Locker[] newArray(int size) {
            return new Locker[size];
        }
    };

    private Locker(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.number = in.readString();
        this.occupied = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }
}
