/*
 * Holds a named piece of text, a name and its content string, mapped from JSON and passed between
 * Android components as a Parcelable.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content implements Parcelable
{
    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("content")
    public String mContent;

    public Content()
    {

    }

    /**
     * Android finds this field by name when it unparcels a Content.
     */
    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>()
    {
        @Override
        public Content createFromParcel(final Parcel source)
        {
            return new Content(source);
        }

        @Override
        public Content[] newArray(final int size)
        {
            return new Content[size];
        }
    };

    /**
     * Private, so it is reached only through CREATOR; reads name then content, the same two
     * strings writeToParcel writes, and null strings round-trip as null.
     */
    private Content(Parcel p)
    {
        mName = p.readString();
        mContent = p.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.mName);
        dest.writeString(this.mContent);
    }

    public String getContent()
    {
        return mContent;
    }

    public String getName()
    {
        return mName;
    }

    public void setContent(final String content)
    {
        mContent = content;
    }

    public void setName(final String name)
    {
        mName = name;
    }

    @Override
    public String toString()
    {
        return "Content{" +
                        "mName='" + mName + '\'' +
                        ", mContent='" + mContent + '\'' +
                        '}';
    }
}
