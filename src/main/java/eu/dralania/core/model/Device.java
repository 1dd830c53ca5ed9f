/*
 * Describes a device as a code string plus a type string that starts as android, for JSON mapping
 * and Parcelable transfer.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device implements Parcelable
{
    @SerializedName("code")
    @Expose
    public String mCode;

    /**
     * The default applies to instances made with the no-arg constructor; setType or a parsed value
     * replaces it.
     */
    @SerializedName("type")
    @Expose
    public String mType = "android";

    public Device()
    {

    }

    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>()
    {
        @Override
        public Device createFromParcel(final Parcel source)
        {
            return new Device(source);
        }

        @Override
        public Device[] newArray(final int size)
        {
            return new Device[size];
        }
    };

    /**
     * Reads code then type as writeToParcel writes them; mType takes the parcelled value, so a
     * null written there replaces the android default with null.
     */
    public Device(Parcel p)
    {
        mCode = p.readString();
        mType = p.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.mCode);
        dest.writeString(this.mType);
    }

    public String getCode()
    {
        return mCode;
    }

    public String getType()
    {
        return mType;
    }

    public void setCode(final String code)
    {
        mCode = code;
    }

    public void setType(final String type)
    {
        mType = type;
    }

    @Override
    public String toString()
    {
        return "Device{" +
                        "mCode='" + mCode + '\'' +
                        ", mType='" + mType + '\'' +
                        '}';
    }
}
