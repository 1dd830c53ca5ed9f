/*
 * Holds a news category's id and name from the server JSON and passes it between components as a
 * Parcelable.
 */
package eu.dralania.cde.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The category of a news item.
 */
public class NewsCategory implements Parcelable {

    /**
     * Stays 0 when the JSON omits id, because the field is a primitive.
     */
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    public NewsCategory() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Reads the id and then the name, the order writeToParcel uses; swapping them would misread
     * every parcel.
     */
    protected NewsCategory(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel in) {
            return new NewsCategory(in);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };
}
