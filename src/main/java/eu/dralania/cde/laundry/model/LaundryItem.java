/*
 * Describes one laundry product (an id, name, washing and ironing prices, and a count) and
 * implements Parcelable so it can be passed between components or nested in
 * LaundryPriceListBundle. The write and read sides share the order int, string, double, double,
 * int.
 */
package eu.dralania.cde.laundry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LaundryItem implements Parcelable {

    public int id;

    public String name;

    /**
     * Both price fields are boxed Doubles that writeToParcel unboxes through writeDouble, so each
     * needs a value before the item is parcelled.
     */
    public Double price_washing;

    public Double price_ironing;
    /**
     * Quantity chosen on the client; it starts at 0 and is carried through the parcel.
     */
    public int count = 0;

    public int getCount() {
        return count;
    }

    public int getItemId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getPriceIroning() {
        return price_ironing;
    }

    public Double getPriceWashing() {
        return price_washing;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public LaundryItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeDouble(this.price_washing);
        out.writeDouble(this.price_ironing);
        out.writeInt(this.count);
    }

    public static final Parcelable.Creator<LaundryItem> CREATOR = new Parcelable.Creator<LaundryItem>() {

        @Override
        public LaundryItem createFromParcel(Parcel in) {
            return new LaundryItem(in);
        }

        @Override
        public LaundryItem[] newArray(int size) {
            return new LaundryItem[size];
        }
    };

    /**
     * Mirrors the order used by writeToParcel; the prices come back as boxed Doubles that always
     * hold a value, because readDouble returns a primitive.
     */
    private LaundryItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price_washing = in.readDouble();
        this.price_ironing = in.readDouble();
        this.count = in.readInt();
    }
}
