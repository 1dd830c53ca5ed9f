/*
 * Groups the washing types and laundry products of one price list into a single Parcelable, so
 * both lists travel between components as a unit.
 */
package eu.dralania.cde.laundry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LaundryPriceListBundle implements Parcelable {

    public ArrayList<WashingType> laundry_washings;

    public ArrayList<LaundryItem> laundry_products;

    public ArrayList<LaundryItem> getLaundryProducts() {
        return laundry_products;
    }

    public ArrayList<WashingType> getLaundryWashings() {
        return laundry_washings;
    }

    public LaundryPriceListBundle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Washings are written before products, and the constructor reads them in the same order,
        // each with its own CREATOR. Swapping one side would parse each list with the wrong
        // reader.
        out.writeTypedList(this.laundry_washings);
        out.writeTypedList(this.laundry_products);
    }

    public static final Parcelable.Creator<LaundryPriceListBundle> CREATOR = new Parcelable.Creator<LaundryPriceListBundle>() {

        @Override
        public LaundryPriceListBundle createFromParcel(Parcel in) {
            return new LaundryPriceListBundle(in);
        }

        @Override
        public LaundryPriceListBundle[] newArray(int size) {
            return new LaundryPriceListBundle[size];
        }
    };

    /**
     * Either list comes back null if null was written for it.
     */
    private LaundryPriceListBundle(Parcel in) {
        this.laundry_washings = in.createTypedArrayList(WashingType.CREATOR);
        this.laundry_products = in.createTypedArrayList(LaundryItem.CREATOR);
    }
}
