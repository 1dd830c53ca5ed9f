package eu.dralania.cde.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

/**
 * Attendee class.
 *
 */
public class Attendee implements Parcelable {

    // FIELDS

    /**
     * Unique attendee identifier.
     */
    @Expose
    @SerializedName("id")
    public int mId;
    /**
     * Name.
     */
    @Expose
    @SerializedName("name")
    public String mName;
    /**
     * Surname.
     */
    @Expose
    @SerializedName("surname")
    public String mSurname;
    /**
     * Email.
     */
    @Expose
    @SerializedName("email")
    public String mEmail;
    /**
     * Gender.
     */
    @Expose
    @SerializedName("gender")
    public String mGender;
    /**
     * Image.
     */
    @Expose
    @SerializedName("image")
    public Image mImage;
    /**
     * Current user is this attendee.
     */
    @Expose
    @SerializedName("me")
    public boolean mMe;

    // METHODS

    /**
     * Class constructor.
     */
    public Attendee() {

    }

    /**
     * Returns id.
     *
     * @return Id.
     */
    public int getId() {
        return mId;
    }

    /**
     * Sets mId.
     *
     * @param mId mId
     */
    public void setId(int mId) {
        this.mId = mId;
    }

    /**
     * Returns name.
     *
     * @return Name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets mName.
     *
     * @param mName mName
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * Returns surname.
     *
     * @return Surname.
     */
    public String getSurname() {
        return mSurname;
    }

    /**
     * Sets mSurname.
     *
     * @param mSurname mSurname
     */
    public void setSurname(String mSurname) {
        this.mSurname = mSurname;
    }

    /**
     * Returns email.
     *
     * @return Email.
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * Sets mEmail.
     *
     * @param mEmail mEmail
     */
    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    /**
     * Returns gender.
     *
     * @return Gender.
     */
    public String getGender() {
        return mGender;
    }

    /**
     * Sets mGender.
     *
     * @param mGender mGender
     */
    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    /**
     * Returns image.
     *
     * @return Image.
     */
    public Image getImage() {
        return mImage;
    }

    /**
     * Sets mImage.
     *
     * @param mImage mImage
     */
    public void setImage(Image mImage) {
        this.mImage = mImage;
    }

    /**
     * Returns whether this attendee is the current user.
     *
     * @return True if this attendee is the current user.
     */
    public boolean isMe() {
        return mMe;
    }

    /**
     * Sets mMe.
     *
     * @param mMe mMe
     */
    public void setMe(boolean mMe) {
        this.mMe = mMe;
    }

    // EXPOSED METHODS

    /**
     * Returns a string representation of this Attendee.
     *
     * @return The string.
     */
    @Override
    public String toString() {
        // Prints every field, email included. Null strings appear as null.
        return new StringBuilder("Attendee{").append("mId=").append(mId)
                .append(", mName=\'").append(mName).append('\'')
                .append(", mSurname=\'").append(mSurname).append('\'')
                .append(", mEmail=\'").append(mEmail).append('\'')
                .append(", mGender=\'").append(mGender).append('\'')
                .append(", mImage=").append(mImage)
                .append(", mMe=").append(mMe)
                .append('}').toString();
    }

    /**
     * Parcelable implementation.
     *
     * @return Content flags.
     */
    @Override
    public int describeContents() {
        // 0 means none of the fields carry file descriptors.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. Any mismatch shifts every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mSurname);
        dest.writeString(this.mEmail);
        dest.writeString(this.mGender);
        // A nested Parcelable. A null image is written as null and read back as null.
        dest.writeParcelable(this.mImage, flags);
        // The flag is stored as a byte: 1 for true, 0 for false.
        dest.writeByte(this.mMe ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    public Attendee(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mSurname = in.readString();
        this.mEmail = in.readString();
        this.mGender = in.readString();
        // Image's class loader is needed so the nested Parcelable can be rebuilt.
        this.mImage = in.readParcelable(Image.class.getClassLoader());
        // Any non-zero byte reads back as true.
        this.mMe = in.readByte() != 0;
    }

    /**
     * Parcelable requires this creator. Parcel readers use it to rebuild an Attendee from the
     * written fields.
     */
    public static final Parcelable.Creator<Attendee> CREATOR = new Parcelable.Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel source) {
            return new Attendee(source);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };
}
