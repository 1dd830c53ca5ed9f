/*
 * User data that is both a Gson model and an Android Parcelable, so it can be parsed from JSON and
 * passed between components in a Bundle or Intent. writeToParcel and the Parcel constructor must
 * write and read the five fields in the same order: name, surname, email, image, asset id. Any
 * field added later has to go into both at the same position, or every field after it is read
 * wrongly.
 */
package eu.dralania.cde.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

public class VisibleUser implements Parcelable {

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
    @SerializedName("image")
    public Image mImage;

    @Expose
    @SerializedName("estimote_asset_id")
    public String mEstimoteAssetId;

    public VisibleUser() {
        // Required empty constructor
    }

    public String getEmail() {
        return mEmail;
    }

    public String getEstimoteAssetId() {
        return mEstimoteAssetId;
    }

    public Image getImage() {
        return mImage;
    }

    public String getName() {
        return mName;
    }

    public String getSurname() {
        return mSurname;
    }

    public void setEmail(final String email) {
        mEmail = email;
    }

    public void setEstimoteAssetId(final String estimoteAssetId) {
        mEstimoteAssetId = estimoteAssetId;
    }

    public void setImage(final Image image) {
        mImage = image;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setSurname(final String surname) {
        mSurname = surname;
    }

    @Override
    public String toString() {
        return "VisibleUser{"
                + "mName='" + mName + '\''
                + ", mSurname='" + mSurname + '\''
                + ", mEmail='" + mEmail + '\''
                + ", mImage=" + mImage
                + ", mEstimoteAssetId='" + mEstimoteAssetId + '\''
                + '}';
    }

    /**
     * Returns zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the Image's class name before its data so the reader can rebuild it;
     * a null image is written as null and read back as null.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeString(mEmail);
        dest.writeParcelable(mImage, flags);
        dest.writeString(mEstimoteAssetId);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Image's class loader is passed so that
     * readParcelable can find the Image CREATOR.
     */
    public VisibleUser(android.os.Parcel parcel) {
        mName = parcel.readString();
        mSurname = parcel.readString();
        mEmail = parcel.readString();
        mImage = parcel.readParcelable(Image.class.getClassLoader());
        mEstimoteAssetId = parcel.readString();
    }

    /**
     * Required by the Parcelable contract: the framework finds this static CREATOR field by name
     * to rebuild single instances and typed arrays.
     */
    public static final Parcelable.Creator<VisibleUser> CREATOR = new Parcelable.Creator<VisibleUser>() {
        @Override
        public VisibleUser createFromParcel(android.os.Parcel dest) {
            return new VisibleUser(dest);
        }

        @Override
        public VisibleUser[] newArray(int size) {
            return new VisibleUser[size];
        }
    };
}
