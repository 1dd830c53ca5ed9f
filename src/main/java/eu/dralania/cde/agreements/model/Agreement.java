/*
 * Holds one agreement as sent by the server. Gson fills the exposed fields from their JSON keys,
 * and the Parcelable methods carry the object between screens in intents. Two transient fields
 * hold client-side state: a request id set by the list screen and whether the warning dialog has
 * been shown. Gson skips both and the parcel does not carry them, so they start at 0 and false
 * after either route. cleanToCreateUser strips the text fields.
 */
package eu.dralania.cde.agreements.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Agreement implements Parcelable {

    /**
     * Known values of mType; nothing in this class checks mType against them.
     */
    public static final String TYPE_CONSENT = "consent";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_PRIVACY = "privacy";
    public static final String TYPE_TERMS = "terms";
    /**
     * Each exposed field maps to the JSON key named in its SerializedName; a key missing from the
     * response leaves the field null or false.
     */
    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("content")
    public String mContent;
    @Expose
    @SerializedName("popup_title")
    public String mPopupTitle;
    @Expose
    @SerializedName("popup_content")
    public String mPopupContent;
    @Expose
    @SerializedName("warning_title")
    public String mWarningTitle;
    @Expose
    @SerializedName("warning_content")
    public String mWarningContent;
    @Expose
    @SerializedName("is_valid")
    public boolean mIsValid;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("linktext")
    public String mLinkText;
    @Expose
    @SerializedName("required")
    public boolean mRequired;
    @Expose
    @SerializedName("is_new")
    public boolean mIsNew;
    /**
     * Transient, so Gson neither reads nor writes it; the list screen assigns it after filtering,
     * and it is left out of the parcel.
     */
    public transient int mRequestId;
    /**
     * Also transient and not parceled, so a copy rebuilt from a parcel always starts with false.
     */
    public transient boolean warningDialogDisplayed;

    /**
     * Sets only the name; every other field keeps its default.
     */
    public Agreement(String name) {
        super();
        this.mName = name;
    }

    /**
     * Keeps only mType and the flags mIsValid, mRequired and mIsNew, plus the transient fields;
     * every display text becomes null.
     */
    public void cleanToCreateUser() {
        this.mName = null;
        this.mTitle = null;
        this.mContent = null;
        this.mLinkText = null;
        this.mPopupTitle = null;
        this.mPopupContent = null;
        this.mWarningTitle = null;
        this.mWarningContent = null;
    }

    public String getContent() {
        return mContent;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public String getName() {
        return mName;
    }

    public String getPopupContent() {
        return mPopupContent;
    }

    public String getPopupTitle() {
        return mPopupTitle;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public String getWarningContent() {
        return mWarningContent;
    }

    public String getWarningTitle() {
        return mWarningTitle;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public boolean isValid() {
        return mIsValid;
    }

    public boolean isWarningDialogDisplayed() {
        return warningDialogDisplayed;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setIsNew(boolean isNew) {
        this.mIsNew = isNew;
    }

    public void setLinktext(String linkText) {
        this.mLinkText = linkText;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPopupContent(String popupContent) {
        this.mPopupContent = popupContent;
    }

    public void setPopupTitle(String popupTitle) {
        this.mPopupTitle = popupTitle;
    }

    public void setRequestId(int mRequestId) {
        this.mRequestId = mRequestId;
    }

    public void setRequired(boolean required) {
        this.mRequired = required;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setValid(boolean valid) {
        this.mIsValid = valid;
    }

    public void setWarningContent(String warningContent) {
        this.mWarningContent = warningContent;
    }

    public void setWarningDialogDisplayed(boolean displayed) {
        this.warningDialogDisplayed = displayed;
    }

    public void setWarningTitle(String warningTitle) {
        this.mWarningTitle = warningTitle;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields, the transient ones included; strings appear in single quotes,
        // and a null string prints as 'null'.
        return "Agreement{" +
                "mType='" + mType + '\'' +
                ", mName='" + mName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mPopupTitle='" + mPopupTitle + '\'' +
                ", mPopupContent='" + mPopupContent + '\'' +
                ", mWarningTitle='" + mWarningTitle + '\'' +
                ", mWarningContent='" + mWarningContent + '\'' +
                ", mIsValid=" + mIsValid +
                ", mTitle='" + mTitle + '\'' +
                ", mLinkText='" + mLinkText + '\'' +
                ", mRequired=" + mRequired +
                ", mIsNew=" + mIsNew +
                ", mRequestId=" + mRequestId +
                ", warningDialogDisplayed=" + warningDialogDisplayed +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Agreement(Parcel) exactly, since a parcel
        // holds no field names; a new field has to go at the same position in both.
        dest.writeString(this.mType);
        dest.writeString(this.mName);
        dest.writeString(this.mContent);
        dest.writeString(this.mPopupTitle);
        dest.writeString(this.mPopupContent);
        dest.writeString(this.mWarningTitle);
        dest.writeString(this.mWarningContent);
        // Each boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.mIsValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTitle);
        dest.writeString(this.mLinkText);
        dest.writeByte(this.mRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsNew ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field null, false or 0, for code such as Gson that builds an instance before
     * filling it.
     */
    public Agreement() {
    }

    /**
     * Reads the twelve values in writeToParcel order; mRequestId and warningDialogDisplayed are
     * not in the parcel and stay 0 and false.
     */
    public Agreement(Parcel in) {
        this.mType = in.readString();
        this.mName = in.readString();
        this.mContent = in.readString();
        this.mPopupTitle = in.readString();
        this.mPopupContent = in.readString();
        this.mWarningTitle = in.readString();
        this.mWarningContent = in.readString();
        this.mIsValid = in.readByte() != 0;
        this.mTitle = in.readString();
        this.mLinkText = in.readString();
        this.mRequired = in.readByte() != 0;
        this.mIsNew = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special content such as a file descriptor is declared.
        return 0;
    }

    /**
     * Lets Android rebuild Agreement objects from a parcel, as getParcelableArrayList does in the
     * list screen.
     */
    public static final Parcelable.Creator<Agreement> CREATOR = new Parcelable.Creator<Agreement>() {
        @Override
        public Agreement createFromParcel(Parcel source) {
            return new Agreement(source);
        }

        @Override
        public Agreement[] newArray(int size) {
            return new Agreement[size];
        }
    };
}
