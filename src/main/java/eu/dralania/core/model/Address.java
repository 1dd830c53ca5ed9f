/*
 * Holds one postal address as six string fields that Gson fills from the JSON keys named in each
 * @SerializedName, and that Android can pass between components through the Parcelable contract.
 * CREATOR calls the Parcel constructor, which must read the six strings in exactly the order
 * writeToParcel writes them.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable
{
    /**
     * Each field is public as well as having a getter and setter, so it can be read or changed
     * either way; each JSON key is the field name without its m prefix, lowercased.
     */
    @SerializedName("street")
    @Expose
    public String mStreet;

    @SerializedName("descnumber")
    @Expose
    public String mDescnumber;

    @SerializedName("orientnumber")
    @Expose
    public String mOrientnumber;

    @SerializedName("city")
    @Expose
    public String mCity;

    @SerializedName("zip")
    @Expose
    public String mZip;

    @SerializedName("country")
    @Expose
    public String mCountry;

    // Constructors

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>()
    {
        // Android looks up the static CREATOR by name when unparcelling an Address; this method
        // hands the parcel to the Parcel constructor, which holds the field order.
        @Override
        public Address createFromParcel(final Parcel source)
        {
            return new Address(source);
        }

        @Override
        public Address[] newArray(final int size)
        {
            // The array elements start as null; Parcel fills them in when it reads a typed array.
            return new Address[size];
        }
    };

    public Address()
    {

    }

    /**
     * Reads street, descnumber, orientnumber, city, zip, country, the same sequence writeToParcel
     * uses; swapping two reads would not fail but would, for example, put the city into mZip.
     */
    public Address(Parcel p)
    {
        mStreet = p.readString();
        mDescnumber = p.readString();
        mOrientnumber = p.readString();
        mCity = p.readString();
        mZip = p.readString();
        mCountry = p.readString();
    }

    public String getCity()
    {
        return mCity;
    }

    public String getCountry()
    {
        return mCountry;
    }

    public String getDescnumber()
    {
        return mDescnumber;
    }

    public String getOrientnumber()
    {
        return mOrientnumber;
    }

    public String getStreet()
    {
        return mStreet;
    }

    public String getZip()
    {
        return mZip;
    }

    public void setCity(final String city)
    {
        mCity = city;
    }

    public void setCountry(final String country)
    {
        mCountry = country;
    }

    public void setDescnumber(final String descnumber)
    {
        mDescnumber = descnumber;
    }

    public void setOrientnumber(final String orientnumber)
    {
        mOrientnumber = orientnumber;
    }

    public void setStreet(final String street)
    {
        mStreet = street;
    }

    public void setZip(final String zip)
    {
        mZip = zip;
    }

    @Override
    public String toString()
    {
        // A null field prints as the text null inside the quotes, for example mZip='null'.
        return "Address{" +
                        "mStreet='" + mStreet + '\'' +
                        ", mDescnumber='" + mDescnumber + '\'' +
                        ", mOrientnumber='" + mOrientnumber + '\'' +
                        ", mCity='" + mCity + '\'' +
                        ", mZip='" + mZip + '\'' +
                        ", mCountry='" + mCountry + '\'' +
                        '}';
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // This order is the parcel layout read back by the Parcel constructor, so a new field must
        // go at the same position in both methods; writeString accepts null and the matching
        // readString returns null.
        dest.writeString(mStreet);
        dest.writeString(mDescnumber);
        dest.writeString(mOrientnumber);
        dest.writeString(mCity);
        dest.writeString(mZip);
        dest.writeString(mCountry);
    }
}
