/*
 * Models one guestbook visit as a plain data holder that Gson maps field by field from the JSON
 * keys in the @SerializedName annotations, and that Android can pass between components as a
 * Parcelable. A visit can be built three ways: from a full name and email (splitting the name),
 * from an Attendee (copying identity fields), or from a Parcel written by writeToParcel.
 * equalsVisit and getFullNameOrEmail work only on the email, contact id, name and surname fields.
 * The Parcel constructor and writeToParcel must read and write the fields in the same order.
 */
package eu.dralania.cde.guestbook.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.events.model.Attendee;

import app.common.ui.loading.LoadingIndicator;

public class Visit implements Parcelable {

    /**
     * Boxed Integer so an absent id stays null; the parcel code writes it with
     * writeValue/readValue so that null survives the round trip.
     */
    @Expose
    @SerializedName("id")
    public Integer mId;

    @Expose
    @SerializedName("email")
    public String mEmail;

    /**
     * Starts as an empty string, like mSurname, so the name-splitting constructor can leave it
     * unchanged when no name is given.
     */
    @Expose
    @SerializedName("name")
    public String mName = "";

    @Expose
    @SerializedName("surname")
    public String mSurname = "";

    @Expose
    @SerializedName("company_id")
    public String mCompanyId;

    @Expose
    @SerializedName("invitation_id")
    public String mInvitationId;

    @Expose
    @SerializedName("user_id")
    public String mUserId;

    @Expose
    @SerializedName("from")
    public String mFrom;

    @Expose
    @SerializedName("to")
    public String mTo;

    @Expose
    @SerializedName("status")
    public String mStatus;

    @Expose
    @SerializedName("qr_code")
    public String mQrCode;

    @Expose
    @SerializedName("card_number")
    public String mCardNumber;

    @Expose
    @SerializedName("user")
    public String mUser;

    @Expose
    @SerializedName("user_company")
    public String mUserCompany;

    @Expose
    @SerializedName("note")
    public String mNote;

    @Expose
    @SerializedName("hash")
    public String mHash;

    public int mContactId;

    /**
     * UI selection flag with no JSON key, kept across parceling as a single byte.
     */
    public boolean isSelected;

    public static final String SPACE = " ";

    /**
     * Uses contact id 0, so visits built this way can only match in equalsVisit by email.
     */
    public Visit(String name, String email) {
        this(0, name, email);
    }

    /**
     * Splits at the first space: "Jan van Dam" gives name "Jan" and surname "van Dam"; "Bob" gives
     * name "Bob" and surname ""; "Ann " leaves surname "" because the part after the space is
     * empty.
     */
    public Visit(int contactId, String name, String email) {
        mName = "";
        mSurname = "";
        // A null or empty email becomes "", so mEmail is non-null for visits built here;
        // equalsVisit relies on this when it calls mEmail.equalsIgnoreCase.
        mEmail = TextUtils.isEmpty(email) ? "" : email;
        mContactId = contactId;

        // Full name is split at the first space into name and surname
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(SPACE)) {
                int index = name.indexOf(SPACE);
                mName = name.substring(0, index).trim();
                String surname = name.substring(index + 1);
                // The untrimmed remainder is compared with the trimmed first word, so "Ann Ann"
                // yields name "Ann" and an empty surname instead of repeating it.
                if (!TextUtils.isEmpty(surname) && !mName.equals(surname)) {
                    mSurname = surname.trim();
                }
            } else {
                mName = name.trim();
            }
        }
    }

    /**
     * Copies only id, name, surname and email; mContactId stays 0 and every other field stays
     * null.
     */
    public Visit(Attendee attendee) {
        mId = attendee.getId();
        mName = attendee.getName();
        mSurname = attendee.getSurname();
        mEmail = attendee.getEmail();
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    public Visit(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mEmail = in.readString();
        mName = in.readString();
        mSurname = in.readString();
        mCompanyId = in.readString();
        mInvitationId = in.readString();
        mUserId = in.readString();
        mFrom = in.readString();
        mTo = in.readString();
        mStatus = in.readString();
        mQrCode = in.readString();
        mCardNumber = in.readString();
        mUser = in.readString();
        mUserCompany = in.readString();
        mNote = in.readString();
        mHash = in.readString();
        mContactId = in.readInt();
        isSelected = in.readByte() != 0;
    }

    public boolean equalsVisit(Visit visit) {
        return mEmail.equalsIgnoreCase(visit.getEmail()) ||
                ((visit.getContactId() > 0) && (visit.getContactId() == mContactId));
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public int getContactId() {
        return mContactId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getFullNameOrEmail() {
        if (TextUtils.isEmpty(mName) && TextUtils.isEmpty(mSurname)) {
            return !TextUtils.isEmpty(mEmail) ? mEmail : "";
        }

        String name = "";
        String surname = "";

        if (!TextUtils.isEmpty(mName)) {
            name = mName;
        }

        // The local "surname" ends up holding the returned display text, not only the surname.
        if (name.length() > 0) {
            if (!TextUtils.isEmpty(mSurname)) {
                name = name + SPACE + mSurname;
            }
            surname = name;
        } else {
            surname = mSurname;
        }
        return surname;
    }

    public String getHash() {
        return mHash;
    }

    public Integer getId() {
        return mId;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public String getName() {
        return mName;
    }

    public String getNote() {
        return mNote;
    }

    public String getQrCode() {
        return mQrCode;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getSurname() {
        return mSurname;
    }

    public String getTo() {
        return mTo;
    }

    public String getUser() {
        return mUser;
    }

    public String getUserCompany() {
        return mUserCompany;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public void setContactId(int contactId) {
        mContactId = contactId;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setHash(String hash) {
        mHash = hash;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public void setInvitationId(String invitationId) {
        mInvitationId = invitationId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public void setQrCode(String qrCode) {
        mQrCode = qrCode;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setSurname(String surname) {
        mSurname = surname;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public void setUserCompany(String userCompany) {
        mUserCompany = userCompany;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        return "Visit{" +
                "mId=" + mId +
                ", mEmail='" + mEmail + '\'' +
                ", mName='" + mName + '\'' +
                ", mSurname='" + mSurname + '\'' +
                ", mCompanyId='" + mCompanyId + '\'' +
                ", mInvitationId='" + mInvitationId + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mFrom='" + mFrom + '\'' +
                ", mTo='" + mTo + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mQrCode='" + mQrCode + '\'' +
                ", mCardNumber='" + mCardNumber + '\'' +
                ", mUser='" + mUser + '\'' +
                ", mUserCompany='" + mUserCompany + '\'' +
                ", mNote='" + mNote + '\'' +
                ", mHash='" + mHash + '\'' +
                ", mContactId=" + mContactId +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only strings, an int, a byte and a boxed id, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read back in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag, so a null mId can be written and read back as null.
        dest.writeValue(mId);
        dest.writeString(mEmail);
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeString(mCompanyId);
        dest.writeString(mInvitationId);
        dest.writeString(mUserId);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeString(mStatus);
        dest.writeString(mQrCode);
        dest.writeString(mCardNumber);
        dest.writeString(mUser);
        dest.writeString(mUserCompany);
        dest.writeString(mNote);
        dest.writeString(mHash);
        dest.writeInt(mContactId);
        // Parcel has no boolean writer used here, so the flag is stored as byte 1 or 0 and read
        // back as non-zero.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Android finds this static field by name to rebuild Visit objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Visit> CREATOR = new Parcelable.Creator<Visit>() {
        @Override
        public Visit createFromParcel(Parcel in) {
            return new Visit(in);
        }

        @Override
        public Visit[] newArray(int size) {
            return new Visit[size];
        }
    };
}
