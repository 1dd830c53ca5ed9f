/*
 * Describes one person record with an id, name parts, email, gender, an optional Image, a me flag
 * and a status string, mapped from JSON and carried between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor share one field order, and the nested Image travels
 * through its own parcel form via writeParcelable and readParcelable. getFullName joins the two
 * name parts; the other accessors read or assign a single field.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Author implements Parcelable
{
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("surname")
    public String mSurname;

    @Expose
    @SerializedName("email")
    public String mEmail;

    @Expose
    @SerializedName("gender")
    public String mGender;

    /**
     * Nested Parcelable that may be null; writeParcelable and readParcelable carry a null through
     * as null.
     */
    @Expose
    @SerializedName("image")
    public Image mImage;

    @Expose
    @SerializedName("me")
    public boolean mMe;

    @Expose
    @SerializedName("status")
    public String mStatus;

    public Author()
    {

    }

    public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>()
    {
        @Override
        public Author createFromParcel(final Parcel source)
        {
            return new Author(source);
        }

        @Override
        public Author[] newArray(final int size)
        {
            return new Author[size];
        }
    };

    /**
     * Reads in writeToParcel's order. The Image class loader lets readParcelable create the nested
     * object, and mMe is rebuilt from one byte, where any non-zero value reads as true.
     */
    public Author(Parcel p)
    {
        mId = p.readInt();
        mName = p.readString();
        mSurname = p.readString();
        mEmail = p.readString();
        mGender = p.readString();
        mImage = p.readParcelable(Image.class.getClassLoader());
        mMe = p.readByte() != 0;
        mStatus = p.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mSurname);
        dest.writeString(this.mEmail);
        dest.writeString(this.mGender);
        dest.writeParcelable(this.mImage, flags);
        // The boolean is stored as the byte 1 or 0, which the constructor decodes with != 0.
        dest.writeByte(this.mMe ? (byte) 1 : (byte) 0);
        dest.writeString(this.mStatus);
    }

    public String getEmail()
    {
        return mEmail;
    }

    /**
     * Joins name and surname with a space and trims the result, so an empty part leaves no stray
     * space: name Ann with an empty surname gives "Ann " before the trim and Ann after it.
     */
    public String getFullName()
    {
        return (mName + " " + mSurname).trim();
    }

    public String getGender()
    {
        return mGender;
    }

    public int getId()
    {
        return mId;
    }

    public Image getImage()
    {
        return mImage;
    }

    public String getName()
    {
        return mName;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getSurname()
    {
        return mSurname;
    }

    public boolean isMe()
    {
        return mMe;
    }

    public void setEmail(final String email)
    {
        mEmail = email;
    }

    public void setGender(final String gender)
    {
        mGender = gender;
    }

    public void setId(final int id)
    {
        mId = id;
    }

    public void setImage(final Image image)
    {
        mImage = image;
    }

    public void setMe(final boolean me)
    {

        mMe = me;
    }

    public void setName(final String name)
    {
        mName = name;
    }

    public void setSurname(final String surname)
    {
        mSurname = surname;
    }

    @Override
    public String toString()
    {
        return "Author{" +
                        "mId=" + mId +
                        ", mName='" + mName + '\'' +
                        ", mSurname='" + mSurname + '\'' +
                        ", mEmail='" + mEmail + '\'' +
                        ", mGender='" + mGender + '\'' +
                        ", mImage=" + mImage +
                        ", mMe=" + mMe +
                        ", mStatus='" + mStatus + '\'' +
                        '}';
    }
}
