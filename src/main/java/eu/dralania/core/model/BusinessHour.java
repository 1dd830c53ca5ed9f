/*
 * Holds one business hour entry as three ints for day, opening and closing, read from JSON and
 * parcelled as three consecutive ints.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model representing single business hour entry.
 */
public class BusinessHour implements Parcelable
{
    /**
     * Primitive ints, so a key missing from the JSON leaves the field at 0 rather than null.
     */
    @SerializedName("day")
    @Expose
    public int mDay;

    @SerializedName("open")
    @Expose
    public int mOpen;

    @SerializedName("close")
    @Expose
    public int mClose;

    //  Constructors

    public BusinessHour()
    {

    }

    public static final Parcelable.Creator<BusinessHour> CREATOR = new Parcelable.Creator<BusinessHour>()
    {
        @Override
        public BusinessHour createFromParcel(final Parcel source)
        {
            return new BusinessHour(source);
        }

        @Override
        public BusinessHour[] newArray(final int size)
        {
            return new BusinessHour[size];
        }
    };

    /**
     * Private, so a parcel becomes an instance only through CREATOR; reads day, open, close in the
     * order writeToParcel writes them.
     */
    private BusinessHour(Parcel p)
    {
        mDay = p.readInt();
        mOpen = p.readInt();
        mClose = p.readInt();
    }

    public int getClose()
    {
        return mClose;
    }

    public int getDay()
    {
        return mDay;
    }

    public int getOpen()
    {
        return mOpen;
    }

    public void setClose(final int close)
    {
        mClose = close;
    }

    public void setDay(final int day)
    {
        mDay = day;
    }

    public void setOpen(final int open)
    {
        mOpen = open;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // Three fixed-width ints with no null marker; the constructor must read them back in this
        // same order.
        dest.writeInt(this.mDay);
        dest.writeInt(this.mOpen);
        dest.writeInt(this.mClose);
    }

    @Override
    public String toString()
    {
        return "BusinessHour{" +
                        "mDay=" + mDay +
                        ", mOpen=" + mOpen +
                        ", mClose=" + mClose +
                        '}';
    }
}
