/*
 * Carries a walking distance and a walking time both as raw ints and as ready-made display
 * strings, all taken from JSON keys, and parcels the four values for transfer between Android
 * components. Nothing here derives one form from the other; the humanized strings are stored as
 * they arrive.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Distance implements Parcelable
{
    /**
     * The int fields stay 0 when their JSON key is absent.
     */
    @Expose
    @SerializedName("walking_distance")
    public int mWalkingDistance;

    @Expose
    @SerializedName("walking_time")
    public int mWalkingTime;

    /**
     * The humanized strings stay null when their JSON key is absent, and null round-trips through
     * the parcel.
     */
    @Expose
    @SerializedName("walking_distance_humanized")
    public String mWalkingDistanceHumanized;

    @Expose
    @SerializedName("walking_time_humanized")
    public String mWalkingTimeHumanized;

    public Distance()
    {

    }

    public static final Parcelable.Creator<Distance> CREATOR = new Parcelable.Creator<Distance>()
    {
        @Override
        public Distance createFromParcel(final Parcel source)
        {
            return new Distance(source);
        }

        @Override
        public Distance[] newArray(final int size)
        {
            return new Distance[size];
        }
    };

    /**
     * Reads the two ints before the two strings, matching writeToParcel; reading a string where an
     * int was written would misplace every later field.
     */
    public Distance(Parcel p)
    {
        mWalkingDistance = p.readInt();
        mWalkingTime = p.readInt();
        mWalkingDistanceHumanized = p.readString();
        mWalkingTimeHumanized = p.readString();
    }

    public int getWalkingDistance()
    {
        return mWalkingDistance;
    }

    public String getWalkingDistanceHumanized()
    {
        return mWalkingDistanceHumanized;
    }

    public int getWalkingTime()
    {
        return mWalkingTime;
    }

    public String getWalkingTimeHumanized()
    {
        return mWalkingTimeHumanized;
    }

    public void setWalkingDistance(final int walkingDistance)
    {
        mWalkingDistance = walkingDistance;
    }

    public void setWalkingDistanceHumanized(final String walkingDistanceHumanized)
    {
        mWalkingDistanceHumanized = walkingDistanceHumanized;
    }

    public void setWalkingTime(final int walkingTime)
    {
        mWalkingTime = walkingTime;
    }

    public void setWalkingTimeHumanized(final String walkingTimeHumanized)
    {
        mWalkingTimeHumanized = walkingTimeHumanized;
    }

    @Override
    public String toString()
    {
        return "Distance{" +
                        "mWalkingDistance=" + mWalkingDistance +
                        ", mWalkingTime=" + mWalkingTime +
                        ", mWalkingDistanceHumanized='" + mWalkingDistanceHumanized + '\'' +
                        ", mWalkingTimeHumanized='" + mWalkingTimeHumanized + '\'' +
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
        // Ints first, then strings; this order is the layout the Parcel constructor expects.
        dest.writeInt(this.mWalkingDistance);
        dest.writeInt(this.mWalkingTime);
        dest.writeString(this.mWalkingDistanceHumanized);
        dest.writeString(this.mWalkingTimeHumanized);
    }
}
