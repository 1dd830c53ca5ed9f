/*
 * Dashboard widget identified only by a name string, bound by Gson to "name" and parcelled as that
 * single string; Dashboard rebuilds its widget list through CREATOR.
 */
package eu.dralania.cde.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Widget implements Parcelable
{
    @Expose
    @SerializedName("name")
    public String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "Widget{" +
                "mName='" + mName + '\'' +
                '}';
    }

    public Widget() {
    }

    public Widget(String name) {
        mName = name;
    }

    public static final Creator<Widget> CREATOR = new Creator<Widget>()
    {
        @Override
        public Widget createFromParcel(Parcel in) {
            return new Widget(in);
        }

        @Override
        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };

    /**
     * Private so that Parcel-based construction happens only through CREATOR; reads the single
     * string written by writeToParcel, which comes back null if null was written.
     */
    private Widget(Parcel in){
        mName = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mName);
    }
}
