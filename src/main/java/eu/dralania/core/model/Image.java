/*
 * Holds an image record parsed from JSON by Gson, made up of a numeric id, a URL and a thumbnail
 * pattern, and makes it Parcelable. The id is a primitive int, so it is 0 when the JSON omits it,
 * while the two strings stay null.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image implements Parcelable{

    @SerializedName("id")
    @Expose
    public int mId;
    @SerializedName("url")
    @Expose
    public String mUrl;
    @SerializedName("thumbnail_pattern")
    @Expose
    public String mThumbnailPattern;

    /**
     * Gson can build instances through this no-argument constructor, while the two-argument one
     * leaves mThumbnailPattern null.
     */
    public Image() { }

    public Image(int id, String url) {
        mId = id;
        mUrl = url;
    }

    public int getId() {
        return mId;
    }

    public String getThumbnailPattern() {
        return mThumbnailPattern;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setThumbnailPattern(String thumbnailPattern) {
        this.mThumbnailPattern = thumbnailPattern;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String toString() {
        return "Image{" +
                "mId=" + mId +
                ", mUrl='" + mUrl + '\'' +
                ", mThumbnailPattern='" + mThumbnailPattern + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, then url, then thumbnail pattern, and the Parcel constructor
        // reads them in exactly this order; writeString accepts null, and readString returns it as
        // null.
        dest.writeInt(this.mId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mThumbnailPattern);
    }

    public Image(Parcel in) {
        this.mId = in.readInt();
        this.mUrl = in.readString();
        this.mThumbnailPattern = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
