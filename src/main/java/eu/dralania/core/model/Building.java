/*
 * Models a building record with a nullable integer id, a name, a Type object and an optional
 * parent id, mapped from JSON and passed between Android components as a Parcelable. The boxed
 * Integer fields let a missing value stay null, and the parcel code keeps that null through
 * writeValue and readValue.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Building implements Parcelable
{
    @Expose
    @SerializedName("id")
    public Integer mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("type")
    public Type mType;

    /**
     * Boxed like mId, so an absent parent id is null rather than 0; the JSON key is parent_id.
     */
    @Expose
    @SerializedName("parent_id")
    public Integer mParentId;

    //  Constructors

    public Building()
    {

    }

    public static final Parcelable.Creator<Building> CREATOR = new Parcelable.Creator<Building>()
    {
        @Override
        public Building createFromParcel(final Parcel source)
        {
            return new Building(source);
        }

        @Override
        public Building[] newArray(final int size)
        {
            return new Building[size];
        }
    };

    /**
     * readValue returns Object, hence the casts; a null written by writeValue comes back as null
     * rather than 0. The order id, name, type, parentId must match writeToParcel.
     */
    public Building(Parcel p)
    {
        mId = (Integer) p.readValue(Integer.class.getClassLoader());
        mName = p.readString();
        mType = p.readParcelable(Type.class.getClassLoader());
        mParentId = (Integer) p.readValue(Integer.class.getClassLoader());
    }

    public Integer getId()
    {
        return mId;
    }

    public String getName()
    {
        return mName;
    }

    public Integer getParentId()
    {
        return mParentId;
    }

    public Type getType()
    {
        return mType;
    }

    public void setId(final Integer id)
    {
        mId = id;
    }

    public void setName(final String name)
    {
        mName = name;
    }

    public void setParentId(final Integer parentId)
    {
        mParentId = parentId;
    }

    public void setType(final Type type)
    {
        mType = type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // writeValue tags each value with its kind, so mId and mParentId may be null here, which
        // writeInt would not allow.
        dest.writeValue(this.mId);
        dest.writeString(this.mName);
        dest.writeParcelable(this.mType, flags);
        dest.writeValue(this.mParentId);
    }

    @Override
    public String toString()
    {
        return "Building{" +
                        "mId=" + mId +
                        ", mName='" + mName + '\'' +
                        ", mType=" + mType +
                        ", mParentId=" + mParentId +
                        '}';
    }
}
