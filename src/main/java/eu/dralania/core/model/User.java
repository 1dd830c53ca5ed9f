/*
 * Describes a user profile parsed from JSON through the Gson annotations, with nested Address,
 * Image, Company, Permissions, Floor, Building and Agreement objects plus several lookup ids. It
 * moves between Android components as a Parcelable: writeToParcel writes the fields in one fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR builds instances
 * through that constructor. Numbers and flags that may be null use boxed types written with
 * writeValue, so null survives the round trip, while plain int and boolean fields fall back to 0
 * and false. getFullname is the only accessor with logic; the others read or assign one field.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.agreements.model.Agreement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type must itself be Parcelable, because writeParcelable and createTypedArrayList
 * handle them below.
 */
public class User implements Parcelable {

    /**
     * A primitive int, so a missing "id" key leaves 0 rather than null, and code cannot tell an
     * absent id from id 0.
     */
    @SerializedName("id")
    @Expose
    public int mId;

    @SerializedName("uuid")
    @Expose
    public String mUUID;

    @SerializedName("email")
    @Expose
    public String mEmail;

    @SerializedName("secondary_email")
    @Expose
    public String mSecondaryEmail;

    @SerializedName("prefix")
    @Expose
    public String mPrefix;

    @SerializedName("name")
    @Expose
    public String mName;

    @SerializedName("surname")
    @Expose
    public String mSurname;

    /**
     * Display name sent in the JSON. When it is null or empty, getFullname builds a name from
     * mName and mSurname instead.
     */
    @SerializedName("fullname")
    @Expose
    public String mFullname;

    @SerializedName("suffix")
    @Expose
    public String mSuffix;

    @SerializedName("phone")
    @Expose
    public String mPhone;

    @SerializedName("phone_prefix")
    @Expose
    public String mPhonePrefix;

    @SerializedName("address")
    @Expose
    public Address mAddress;

    @SerializedName("gender")
    @Expose
    public String mGender;

    @SerializedName("language")
    @Expose
    public String mLanguage;

    @SerializedName("image")
    @Expose
    public Image mImage;

    @SerializedName("company")
    @Expose
    public Company mCompany;

    /**
     * Starts null and stays null if the JSON has no "language_spoken" key. After unparcelling it
     * is always a list, because the Parcel constructor assigns a new ArrayList before filling it.
     */
    @SerializedName("language_spoken")
    @Expose
    public List<Integer> mLanguageSpokenList = null;

    @SerializedName("profession")
    @Expose
    public String mProfession;

    @SerializedName("password")
    @Expose
    public String mPassword;

    /**
     * Primitive flag, so a missing "me" key gives false.
     */
    @SerializedName("me")
    @Expose
    public boolean mMe;

    /**
     * Boxed, so it has three states: true, false, and null when the JSON omits the key. writeValue
     * and readValue keep the null through the parcel.
     */
    @SerializedName("is_incomplete_profile")
    @Expose
    public Boolean mIsIncompleteProfile;

    @SerializedName("permissions")
    @Expose
    public Permissions mPermissions;

    @SerializedName("agreements")
    @Expose
    public List<Agreement> mAgreementList;

    @SerializedName("floor")
    @Expose
    public Floor mFloor;

    @SerializedName("building")
    @Expose
    public Building mBuilding;

    /**
     * The JSON key is "visibility" even though the field name differs, so searching by key means
     * matching the annotation value.
     */
    @SerializedName("visibility")
    @Expose
    public String mEstimoteVisibility;

    @SerializedName("estimote_asset_id")
    @Expose
    public String mEstimoteAssetId;

    /**
     * mCompanyId and mFloorId are boxed and set apart from mCompany and mFloor, so each can be
     * null on its own. Nothing here keeps an id in step with its nested object.
     */
    @SerializedName("company_id")
    @Expose
    public Integer mCompanyId;

    @SerializedName("floor_id")
    @Expose
    public Integer mFloorId;

    @SerializedName("allowed_domain")
    @Expose
    public boolean mAllowedDomain;

    public Integer mBuildingId;

    /**
     * Primitive count, so a missing key gives 0.
     */
    @SerializedName("notification_count")
    @Expose
    public int mNotificationCount;

    /**
     * Boxed three-state flag like mIsIncompleteProfile, so it is null when the JSON omits
     * "same_elevator_floor".
     */
    @SerializedName("same_elevator_floor")
    @Expose
    public Boolean mSameElevatorFloor;

    @SerializedName("status")
    @Expose
    public String mStatus;

    public Address getAddress() {
        return mAddress;
    }

    public List<Agreement> getAgreementList() {
        return mAgreementList;
    }

    public Building getBuilding() {
        return mBuilding;
    }

    public Integer getBuildingId() {
        return mBuildingId;
    }

    public Company getCompany() {
        return mCompany;
    }

    public Integer getCompanyId() {
        return mCompanyId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getEstimoteAssetId() {
        return mEstimoteAssetId;
    }

    public String getEstimoteVisibility() {
        return mEstimoteVisibility;
    }

    public Floor getFloor() {
        return mFloor;
    }

    public Integer getFloorId() {
        return mFloorId;
    }

    /**
     * Returns mFullname unless it is null or empty (TextUtils.isEmpty tests both); otherwise it
     * joins mName and mSurname with one space. With mFullname "", mName "Ana" and mSurname "Lee"
     * it returns "Ana Lee". A null part is concatenated as the text "null", so a null mSurname
     * gives "Ana null".
     */
    public String getFullname() {
        return !TextUtils.isEmpty(mFullname) ? mFullname : mName + " " + mSurname;
    }

    public String getGender() {
        return mGender;
    }

    public int getId() {
        return mId;
    }

    public Image getImage() {
        return mImage;
    }

    public Boolean getIncompleteProfile() {
        return mIsIncompleteProfile;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public List<Integer> getLanguageSpokenList() {
        return mLanguageSpokenList;
    }

    public boolean getMe() {
        return mMe;
    }

    public String getName() {
        return mName;
    }

    public int getNotificationCount() {
        return mNotificationCount;
    }

    public String getPassword() {
        return mPassword;
    }

    public Permissions getPermissions() {
        return mPermissions;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPhonePrefix() {
        return mPhonePrefix;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getProfession() {
        return mProfession;
    }

    public String getSecondaryEmail() {
        return mSecondaryEmail;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public String getSurname() {
        return mSurname;
    }

    public String getUUID() {
        return mUUID;
    }

    public boolean isAllowedDomain() {
        return mAllowedDomain;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it straight to boolean throws
     * NullPointerException, so callers check for null first.
     */
    public Boolean isSameElevatorFloor() {
        return mSameElevatorFloor;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }

    public void setAgreementList(List<Agreement> agreementList) {
        mAgreementList = agreementList;
    }

    public void setAllowedDomain(boolean allowedDomain) {
        mAllowedDomain = allowedDomain;
    }

    public void setBuilding(Building building) {
        mBuilding = building;
    }

    public void setBuildingId(Integer buildingId) {
        mBuildingId = buildingId;
    }

    public void setCompany(Company company) {
        mCompany = company;
    }

    public void setCompanyId(Integer companyId) {
        mCompanyId = companyId;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setEstimoteAssetId(String estimoteAssetId) {
        mEstimoteAssetId = estimoteAssetId;
    }

    public void setEstimoteVisibility(String estimoteVisibility) {
        mEstimoteVisibility = estimoteVisibility;
    }

    public void setFloor(Floor floor) {
        mFloor = floor;
    }

    public void setFloorId(Integer floorId) {
        mFloorId = floorId;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setImage(Image image) {
        mImage = image;
    }

    public void setIncompleteProfile(Boolean incompleteProfile) {
        mIsIncompleteProfile = incompleteProfile;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setLanguageSpokenList(List<Integer> languageSpokenList) {
        mLanguageSpokenList = languageSpokenList;
    }

    public void setMe(boolean me) {
        mMe = me;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNotificationCount(int notificationCount) {
        mNotificationCount = notificationCount;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPermissions(Permissions permissions) {
        mPermissions = permissions;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPhonePrefix(String phonePrefix) {
        mPhonePrefix = phonePrefix;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public void setProfession(String profession) {
        mProfession = profession;
    }

    public void setSameElevatorFloor(Boolean sameElevatorFloor) {
        mSameElevatorFloor = sameElevatorFloor;
    }

    public void setSecondaryEmail(String secondaryEmail) {
        mSecondaryEmail = secondaryEmail;
    }

    public void setSuffix(String suffix) {
        mSuffix = suffix;
    }

    public void setSurname(String surname) {
        mSurname = surname;
    }

    public void setUUID(String UUID) {
        mUUID = UUID;
    }

    /**
     * Includes every field, nested objects through their own toString, and boxed or reference
     * fields print "null" when unset.
     */
    @Override
    public String toString() {
        return "User{" +
                "mId=" + mId +
                ", mUUID=" + mUUID +
                ", mEmail='" + mEmail + '\'' +
                ", mSecondaryEmail='" + mSecondaryEmail + '\'' +
                ", mPrefix='" + mPrefix + '\'' +
                ", mName='" + mName + '\'' +
                ", mSurname='" + mSurname + '\'' +
                ", mFullname='" + mFullname + '\'' +
                ", mSuffix='" + mSuffix + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mPhonePrefix='" + mPhonePrefix + '\'' +
                ", mAddress=" + mAddress +
                ", mGender='" + mGender + '\'' +
                ", mLanguage='" + mLanguage + '\'' +
                ", mImage=" + mImage +
                ", mCompany=" + mCompany +
                ", mLanguageSpokenList=" + mLanguageSpokenList +
                ", mProfession='" + mProfession + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mMe=" + mMe +
                ", mIsIncompleteProfile=" + mIsIncompleteProfile +
                ", mPermissions=" + mPermissions +
                ", mAgreementList=" + mAgreementList +
                ", mFloor=" + mFloor +
                ", mBuilding=" + mBuilding +
                ", mEstimoteVisibility='" + mEstimoteVisibility + '\'' +
                ", mEstimoteAssetId='" + mEstimoteAssetId + '\'' +
                ", mCompanyId=" + mCompanyId +
                ", mFloorId=" + mFloorId +
                ", mAllowedDomain=" + mAllowedDomain +
                ", mBuildingId=" + mBuildingId +
                ", mNotificationCount=" + mNotificationCount +
                ", mSameElevatorFloor=" + mSameElevatorFloor +
                ", mStatus='" + mStatus + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format. The Parcel constructor must read the fields in
     * exactly this order with matching methods (writeString with readString, writeValue with
     * readValue, and so on). A field added in one place but not the other shifts every later read.
     * Primitive flags go out as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mUUID);
        dest.writeString(this.mEmail);
        dest.writeString(this.mSecondaryEmail);
        dest.writeString(this.mPrefix);
        dest.writeString(this.mName);
        dest.writeString(this.mSurname);
        dest.writeString(this.mFullname);
        dest.writeString(this.mSuffix);
        dest.writeString(this.mPhone);
        dest.writeString(this.mPhonePrefix);
        // writeParcelable accepts null and readParcelable then returns null, so a nested object
        // absent here stays absent after unparcelling. Address, Image, Company, Permissions, Floor
        // and Building all take this path.
        dest.writeParcelable(this.mAddress, flags);
        dest.writeString(this.mGender);
        dest.writeString(this.mLanguage);
        dest.writeParcelable(this.mImage, flags);
        dest.writeParcelable(this.mCompany, flags);
        // writeList writes each element with its type, and readList in the constructor needs a
        // class loader to rebuild them.
        dest.writeList(this.mLanguageSpokenList);
        dest.writeString(this.mProfession);
        dest.writeString(this.mPassword);
        dest.writeByte(this.mMe ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type, so null stays distinct from true and false. It
        // is read back with readValue and cast to Boolean.
        dest.writeValue(this.mIsIncompleteProfile);
        dest.writeParcelable(this.mPermissions, flags);
        // writeTypedList stores the Agreement contents without class names. createTypedArrayList
        // in the constructor uses Agreement.CREATOR to rebuild each entry, so the two calls must
        // stay paired.
        dest.writeTypedList(this.mAgreementList);
        dest.writeParcelable(this.mFloor, flags);
        dest.writeParcelable(this.mBuilding, flags);
        dest.writeString(this.mEstimoteVisibility);
        dest.writeString(this.mEstimoteAssetId);
        dest.writeValue(this.mCompanyId);
        dest.writeValue(this.mFloorId);
        dest.writeByte(this.mAllowedDomain ? (byte) 1 : (byte) 0);
        dest.writeValue(this.mBuildingId);
        dest.writeInt(this.mNotificationCount);
        dest.writeValue(this.mSameElevatorFloor);
        dest.writeString(this.mStatus);
    }

    /**
     * Used for JSON parsing and for building a user in code. Reference fields start null, and
     * primitives start at 0 or false.
     */
    public User() {
    }

    public User(Parcel in) {
        this.mId = in.readInt();
        this.mUUID = in.readString();
        this.mEmail = in.readString();
        this.mSecondaryEmail = in.readString();
        this.mPrefix = in.readString();
        this.mName = in.readString();
        this.mSurname = in.readString();
        this.mFullname = in.readString();
        this.mSuffix = in.readString();
        this.mPhone = in.readString();
        this.mPhonePrefix = in.readString();
        this.mAddress = in.readParcelable(Address.class.getClassLoader());
        this.mGender = in.readString();
        this.mLanguage = in.readString();
        this.mImage = in.readParcelable(Image.class.getClassLoader());
        this.mCompany = in.readParcelable(Company.class.getClassLoader());
        // A fresh list is created first because readList appends into an existing list instead of
        // returning one. As a result, the field is never null after this constructor.
        this.mLanguageSpokenList = new ArrayList<Integer>();
        in.readList(this.mLanguageSpokenList, Integer.class.getClassLoader());
        this.mProfession = in.readString();
        this.mPassword = in.readString();
        this.mMe = in.readByte() != 0;
        // The cast is needed because readValue returns Object. A null written by writeValue comes
        // back as null, and casting to Boolean does not unbox it.
        this.mIsIncompleteProfile = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mPermissions = in.readParcelable(Permissions.class.getClassLoader());
        this.mAgreementList = in.createTypedArrayList(Agreement.CREATOR);
        this.mFloor = in.readParcelable(Floor.class.getClassLoader());
        this.mBuilding = in.readParcelable(Building.class.getClassLoader());
        this.mEstimoteVisibility = in.readString();
        this.mEstimoteAssetId = in.readString();
        // Each boxed Integer is read with readValue and cast, matching writeValue above, so a null
        // id stays null instead of turning into 0.
        this.mCompanyId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mFloorId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mAllowedDomain = in.readByte() != 0;
        this.mBuildingId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNotificationCount = in.readInt();
        this.mSameElevatorFloor = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mStatus = in.readString();
    }

    /**
     * The framework rebuilds a User through createFromParcel, which runs the Parcel constructor.
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
