/*
 * Holds one contact as Gson parses it from JSON and as it is passed between Android components as
 * a Parcelable. @SerializedName maps each JSON key, such as phone_secondary, to an m-prefixed
 * field, and the getters and setters only read and write those fields. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and Android uses CREATOR to rebuild
 * instances.
 */
package eu.dralania.cde.guide.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

public class Contact implements Parcelable {

  @Expose
  @SerializedName("id")
  public int mId;

  @Expose
  @SerializedName("name")
  public String mName;

  @Expose
  @SerializedName("description")
  public String mDescription;

  @Expose
  @SerializedName("profession")
  public String mProfession;

  @Expose
  @SerializedName("phone")
  public String mPhone;

  @Expose
  @SerializedName("phone_secondary")
  public String mPhoneSecondary;

  @Expose
  @SerializedName("email")
  public String mEmail;

  @Expose
  @SerializedName("email_secondary")
  public String mEmailSecondary;

  /**
   * A nested Parcelable, written with writeParcelable and read back with Image's class loader; it
   * may be null.
   */
  @Expose
  @SerializedName("image")
  public Image mImage;

  /**
   * The no-argument constructor lets Gson create an instance before it fills the fields.
   */
  public Contact() {
  }

  public String getDescription() {
    return mDescription;
  }

  public String getEmail() {
    return mEmail;
  }

  public String getEmailSecondary() {
    return mEmailSecondary;
  }

  public int getId() {
    return mId;
  }

  public Image getImage() {
    return mImage;
  }

  public String getName() {
    return mName;
  }

  public String getPhone() {
    return mPhone;
  }

  public String getPhoneSecondary() {
    return mPhoneSecondary;
  }

  public String getProfession() {
    return mProfession;
  }

  public void setDescription(String description) {
    this.mDescription = description;
  }

  public void setEmail(String email) {
    this.mEmail = email;
  }

  public void setEmailSecondary(String emailSecondary) {
    this.mEmailSecondary = emailSecondary;
  }

  public void setId(int id) {
    this.mId = id;
  }

  public void setImage(Image image) {
    this.mImage = image;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public void setPhone(String phone) {
    this.mPhone = phone;
  }

  public void setPhoneSecondary(String phoneSecondary) {
    this.mPhoneSecondary = phoneSecondary;
  }

  public void setProfession(String profession) {
    this.mProfession = profession;
  }

  @Override
  public String toString() {
    // Builds a debug string of every field in declaration order; a null string prints as null, and
    // mImage uses Image's own toString.
    return new StringBuilder("Contact{mId=").append(mId)
      .append(", mName='").append(mName).append('\'').append(", mDescription='").append(mDescription).append('\'')
      .append(", mProfession='").append(mProfession).append('\'').append(", mPhone='").append(mPhone).append('\'')
      .append(", mPhoneSecondary='").append(mPhoneSecondary).append('\'').append(", mEmail='").append(mEmail).append('\'')
      .append(", mEmailSecondary='").append(mEmailSecondary).append('\'').append(", mImage=").append(mImage).append('}').toString();
  }

  /**
   * Returning 0 means no contained file descriptors need special handling.
   */
  @Override public int describeContents() { return 0; }

  /**
   * The order is one int, seven strings, then the image. The Parcel constructor must read in
   * exactly this order, because a parcel stores no field names and a mismatch shifts every later
   * value.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mId);
    dest.writeString(this.mName);
    dest.writeString(this.mDescription);
    dest.writeString(this.mProfession);
    dest.writeString(this.mPhone);
    dest.writeString(this.mPhoneSecondary);
    dest.writeString(this.mEmail);
    dest.writeString(this.mEmailSecondary);
    dest.writeParcelable(this.mImage, flags);
  }

  /**
   * Mirrors writeToParcel, so any added field must go at the same position in both.
   */
  public Contact(Parcel in) {
    this.mId = in.readInt();
    this.mName = in.readString();
    this.mDescription = in.readString();
    this.mProfession = in.readString();
    this.mPhone = in.readString();
    this.mPhoneSecondary = in.readString();
    this.mEmail = in.readString();
    this.mEmailSecondary = in.readString();
    this.mImage = in.readParcelable(Image.class.getClassLoader());
  }

  /**
   * Android looks up this exact static field by reflection when it unparcels a Contact; newArray
   * serves typed array creation.
   */
  public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
    @Override
    public Contact createFromParcel(Parcel source) {
      return new Contact(source);
    }

    @Override
    public Contact[] newArray(int size) {
      return new Contact[size];
    }
  };
}
