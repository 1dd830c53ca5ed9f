/*
 * A notification entry with an id, title, image, timestamp string and link, bound by Gson to the
 * annotated keys and passed between components as a Parcelable. The category is set only in code:
 * it has no JSON mapping and is left out of the Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order: id, title, image, datetime, link.
 */
package eu.dralania.cde.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

public class Notification implements Parcelable {
    @Expose
    @SerializedName("id")
    public int mId;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("image")
    public Image mImage;
    @Expose
    @SerializedName("datetime")
    public String mDatetime;
    @Expose
    @SerializedName("link")
    public String mLink;
    /**
     * Marked transient, so Gson's default exclusion skips it, and writeToParcel never writes it. A
     * Notification rebuilt from a Parcel therefore has a null category until setCategory is called
     * again.
     */
    public transient String mCategory;

    public Notification() {
    }

    public String getCategory() {
        return mCategory;
    }

    public String getDatetime() {
        return mDatetime;
    }

    public int getId() {
        return mId;
    }

    public Image getImage() {
        return mImage;
    }

    public String getLink() {
        return mLink;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setDatetime(String datetime) {
        mDatetime = datetime;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setImage(Image image) {
        mImage = image;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", mImage=" + mImage +
                ", mDatetime='" + mDatetime + '\'' +
                ", mLink='" + mLink + '\'' +
                ", mCategory='" + mCategory + '\'' +
                '}';
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeParcelable(this.mImage, flags);
        dest.writeString(this.mDatetime);
        dest.writeString(this.mLink);
    }

    /**
     * Reads the image with Image's class loader so its Parcelable creator can be found; a null
     * image written by writeParcelable comes back as null.
     */
    public Notification(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mImage = in.readParcelable(Image.class.getClassLoader());
        this.mDatetime = in.readString();
        this.mLink = in.readString();
    }
}
