/*
 * Collects the user fields that a join or a profile change sends, for Gson to write as the request
 * body, and carries them between screens as a Parcelable. Callers set only the fields they need
 * through the setters. The Parcel constructor must read all nine values in the order writeToParcel
 * writes them, including the user that the JSON body does not contain.
 */
package eu.dralania.cde.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.core.model.User;

import java.util.List;

/**
 * The user data that joining sends (POST users) and the profile changes (PUT users/{id}); null fields are left out of the body.
 */
public class UserModel implements Parcelable {

    @Expose
    @SerializedName("email")
    public String mEmail;

    @Expose
    @SerializedName("password")
    public String mPassword;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("surname")
    public String mSurname;

    /**
     * Boxed, unlike the primitive ids of the model classes, so null can mean "no value" instead of
     * id 0; the floor id below works the same way.
     */
    @Expose
    @SerializedName("company_id")
    public Integer mCompanyId;

    @Expose
    @SerializedName("floor_id")
    public Integer mFloorId;

    @Expose
    @SerializedName("language")
    public String mLanguage;

    /**
     * Gson writes each Agreement as a nested object in a JSON array; in a parcel the list travels
     * as a typed list, and a null list reads back as null.
     */
    @Expose
    @SerializedName("agreements")
    public List<Agreement> mAgreements;

    /** The user that a profile change updates (its id names it); not sent in the body. */
    public transient User mUser;

    public UserModel() {
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Gson skips this field because it is transient, so it only reaches the server indirectly. It
     * does travel in the parcel with the other fields.
     */
    public void setUser(User user) {
        mUser = user;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getName() {
        return mName;
    }

    public String getSurname() {
        return mSurname;
    }

    public Integer getCompanyId() {
        return mCompanyId;
    }

    public Integer getFloorId() {
        return mFloorId;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public List<Agreement> getAgreements() {
        return mAgreements;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSurname(String surname) {
        mSurname = surname;
    }

    public void setCompanyId(Integer companyId) {
        mCompanyId = companyId;
    }

    public void setFloorId(Integer floorId) {
        mFloorId = floorId;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setAgreements(List<Agreement> agreements) {
        mAgreements = agreements;
    }

    /**
     * Reads the four strings, the two boxed ids, the language, the agreements and the user in
     * exactly the writeToParcel order. readValue and readParcelable return null for values that
     * were written as null.
     */
    protected UserModel(Parcel in) {
        mEmail = in.readString();
        mPassword = in.readString();
        mName = in.readString();
        mSurname = in.readString();
        mCompanyId = (Integer) in.readValue(Integer.class.getClassLoader());
        mFloorId = (Integer) in.readValue(Integer.class.getClassLoader());
        mLanguage = in.readString();
        mAgreements = in.createTypedArrayList(Agreement.CREATOR);
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeString(mPassword);
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeValue(mCompanyId);
        dest.writeValue(mFloorId);
        dest.writeString(mLanguage);
        dest.writeTypedList(mAgreements);
        // The flags are passed on so the user's own writeToParcel sees the same write flags. A
        // null user is written as null and read back as null.
        dest.writeParcelable(mUser, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
