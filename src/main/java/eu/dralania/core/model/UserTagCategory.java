/*
 * Holds one tag category: a numeric id plus plural and singular names. Gson fills it from the JSON
 * keys id, name and name_singular, or it is rebuilt from an Android Parcel. The Parcel constructor
 * and writeToParcel must handle the fields in the same order, the int and then the two strings,
 * because Parcel reads are positional. CREATOR is how the platform reaches that constructor.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTagCategory implements Parcelable{

    @SerializedName("id")
    @Expose
    public int       mId;

    @SerializedName("name")
    @Expose
    public String mName;

    @SerializedName("name_singular")
    @Expose
    public String mNameSingular;

    /**
     * Reads in exactly the order writeToParcel writes. Adding a field means changing both methods
     * together, or every later field reads shifted values.
     */
    public UserTagCategory( Parcel in )
    {
        mId = in.readInt();
        mName = in.readString();
        mNameSingular = in.readString();
    }

    /**
     * Lets Gson and other callers create an empty instance; mId stays 0 and both names stay null
     * until set.
     */
    public UserTagCategory()
    {
    }

    public int getId()
    {
        return mId;
    }

    public String getName()
    {
        return mName;
    }

    public String getNameSingular()
    {
        return mNameSingular;
    }

    public void setId( int id )
    {
        mId = id;
    }

    public void setName( String name )
    {
        mName = name;
    }

    public void setNameSingular( String nameSingular )
    {
        mNameSingular = nameSingular;
    }

    @Override
    public String toString()
    {
        return "UserTagCategory{" +
               "mId=" + mId +
               ", mName='" + mName + '\'' +
               ", mNameSingular='" + mNameSingular + '\'' +
               '}';
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest , int flags )
    {
        dest.writeInt( mId );
        dest.writeString( mName );
        dest.writeString( mNameSingular );
    }

    /**
     * Required by the Parcelable contract; newArray lets the platform build typed arrays when it
     * reads lists of this type.
     */
    public static final Creator<UserTagCategory> CREATOR = new Creator<UserTagCategory>() {
        @Override
        public UserTagCategory createFromParcel( Parcel in )
        {
            return new UserTagCategory(in);
        }

        @Override
        public UserTagCategory[] newArray( int size )
        {
            return new UserTagCategory[size];
        }
    };
}
