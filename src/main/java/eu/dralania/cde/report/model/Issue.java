/*
 * Carries one issue report: device and app details, the issue category id, several on/off flags, a
 * runtime value and free text. Gson maps each field to the JSON key named in its SerializedName.
 * The Parcelable methods let the object travel in intents or bundles by writing and reading the
 * fields in one fixed order.
 */
package eu.dralania.cde.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields are public and the no-argument constructor sets nothing, so values come from the
 * setters, from direct access or from Gson.
 */
public class Issue implements Parcelable {

    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    @SerializedName("user_id")
    @Expose
    public int mUserId;

    @SerializedName("email")
    @Expose
    public String mEmail;

    @SerializedName("platform")
    @Expose
    public String mPlatform;

    @SerializedName("version")
    @Expose
    public String mVersion;

    @SerializedName("model")
    @Expose
    public String mModel;

    @SerializedName("date")
    @Expose
    public String mDate;

    /**
     * A plain int, so it is 0 when never set rather than absent, and Gson would then write
     * "issue_category": 0.
     */
    @SerializedName("issue_category")
    @Expose
    public int mIssueCategory;

    @SerializedName("bluetooth")
    @Expose
    public boolean mBluetooth;

    @SerializedName("local_services")
    @Expose
    public boolean mLocalServices;

    @SerializedName("nfc")
    @Expose
    public boolean mNFC;

    @SerializedName("nfc_support")
    @Expose
    public boolean mNFCSupport;

    /**
     * Boxed Long so that it can be null, and by default Gson leaves null fields out of the JSON
     * unless told to serialize nulls.
     */
    @SerializedName("runtime")
    @Expose
    public Long    mRuntime;

    @SerializedName("virtual_card")
    @Expose
    public String  mVirtualCard;

    @SerializedName("text")
    @Expose
    public String  mText;


    // ------------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------------

    public Issue() {}


    // ------------------------------------------------------------------------------------------------
    // Setters
    // ------------------------------------------------------------------------------------------------


    public void setBluetooth(boolean pBluetooth) {
        mBluetooth = pBluetooth;
    }

    public void setDate(String pDate) {
        mDate = pDate;
    }

    public void setEmail(String pEmail) {
        mEmail = pEmail;
    }

    public void setIssueCategory(int pIssueCategory) {
        mIssueCategory = pIssueCategory;
    }

    public void setLocalServices(boolean pLocalServices) {
        mLocalServices = pLocalServices;
    }

    public void setModel(String pModel) {
        mModel = pModel;
    }

    public void setNFC(boolean pNFC) {
        mNFC = pNFC;
    }

    public void setNFCSupport(boolean pNFCSupport) {
        mNFCSupport = pNFCSupport;
    }

    public void setPlatform(String pPlatform) {
        mPlatform = pPlatform;
    }

    public void setRuntime(Long pRuntime) {
        mRuntime = pRuntime;
    }

    public void setText(String pText) {
        mText = pText;
    }

    public void setUserId(int pUserId) {
        mUserId = pUserId;
    }

    public void setVersion(String pVersion) {
        mVersion = pVersion;
    }

    public void setVirtualCard(String pVirtualCard) {
        mVirtualCard = pVirtualCard;
    }


    // ------------------------------------------------------------------------------------------------
    // toString()
    // ------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // Builds a debug string of every field with strings in quotes, so a null string prints as
        // 'null'.
        final StringBuilder sb = new StringBuilder("Issue{");
        sb.append("mUserId=").append(mUserId);
        sb.append(", mEmail='").append(mEmail).append('\'');
        sb.append(", mPlatform='").append(mPlatform).append('\'');
        sb.append(", mVersion='").append(mVersion).append('\'');
        sb.append(", mModel='").append(mModel).append('\'');
        sb.append(", mDate='").append(mDate).append('\'');
        sb.append(", mIssueCategory=").append(mIssueCategory);
        sb.append(", mBluetooth=").append(mBluetooth);
        sb.append(", mLocalServices=").append(mLocalServices);
        sb.append(", mNFC=").append(mNFC);
        sb.append(", mNFCSupport=").append(mNFCSupport);
        sb.append(", mRuntime=").append(mRuntime);
        sb.append(", mVirtualCard='").append(mVirtualCard).append('\'');
        sb.append(", mText='").append(mText).append('\'');
        sb.append('}');
        return sb.toString();
    }


    // ------------------------------------------------------------------------------------------------
    // Parcelable's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The order here must match the Parcel constructor below exactly, because a parcel stores no
     * field names; a new field must go in at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mUserId);
        dest.writeString(this.mEmail);
        dest.writeString(this.mPlatform);
        dest.writeString(this.mVersion);
        dest.writeString(this.mModel);
        dest.writeString(this.mDate);
        dest.writeInt(this.mIssueCategory);
        // Booleans are written as bytes, 1 for true and 0 for false, and the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.mBluetooth ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mLocalServices ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mNFC ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mNFCSupport ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type, so a null mRuntime comes back as null, which
        // writeLong could not do; for example, 1500L is tagged as a long and read back as Long
        // 1500.
        dest.writeValue(this.mRuntime);
        dest.writeString(this.mVirtualCard);
        dest.writeString(this.mText);
    }

    /**
     * Used by CREATOR; it reads the fields in the order writeToParcel wrote them, so a mismatch
     * shifts every later field.
     */
    public Issue(Parcel in) {
        this.mUserId = in.readInt();
        this.mEmail = in.readString();
        this.mPlatform = in.readString();
        this.mVersion = in.readString();
        this.mModel = in.readString();
        this.mDate = in.readString();
        this.mIssueCategory = in.readInt();
        this.mBluetooth = in.readByte() != 0;
        this.mLocalServices = in.readByte() != 0;
        this.mNFC = in.readByte() != 0;
        this.mNFCSupport = in.readByte() != 0;
        // readValue returns Object, so the cast is needed; the result is null when null was
        // written.
        this.mRuntime = (Long) in.readValue(Long.class.getClassLoader());
        this.mVirtualCard = in.readString();
        this.mText = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild Issue objects from a parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Issue> CREATOR = new Parcelable.Creator<Issue>() {
        @Override
        public Issue createFromParcel(Parcel source) {
            return new Issue(source);
        }

        @Override
        public Issue[] newArray(int size) {
            // Allocates an array of the requested length with every entry null.
            return new Issue[size];
        }
    };

}
