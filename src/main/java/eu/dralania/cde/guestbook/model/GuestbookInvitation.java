/*
 * Holds one guestbook invitation that Gson fills from JSON through the @SerializedName keys, and
 * that is passed between Android components as a Parcelable. Besides the JSON fields it carries
 * mIsHeader, which the (message, isHeader) constructor sets together with the message.
 * writeToParcel and the Parcel constructor must keep the same field order and encodings. CREATOR
 * sends all unparceling through that constructor.
 */
package eu.dralania.cde.guestbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Location;
import eu.dralania.core.model.User;

import java.util.Date;
import java.util.List;

public class GuestbookInvitation implements Parcelable {

    @SerializedName(value = "id")
    @Expose
    public int mId;
    @SerializedName(value = "name")
    @Expose
    public String mName;
    @SerializedName(value = "from")
    @Expose
    public Date mFrom;
    @SerializedName(value = "to")
    @Expose
    public Date mTo;
    @SerializedName(value = "all_day")
    @Expose
    public boolean mAllDay;
    @SerializedName(value = "parking")
    @Expose
    public boolean mParking;
    @SerializedName(value = "send_in_english")
    @Expose
    public boolean mSendInEnglish;
    @SerializedName(value = "is_editable")
    @Expose
    public boolean mIsEditable;
    @SerializedName(value = "message")
    @Expose
    public String mMessage;
    @SerializedName(value = "location")
    @Expose
    public Location mLocation;
    @SerializedName(value = "user")
    @Expose
    public User mUser;
    @SerializedName(value = "visits")
    @Expose
    public List<Visit> mVisitList = null;
    @SerializedName(value = "validity_time")
    @Expose
    public String mValidityTime;

    // JSON 필드가 아님
    public boolean mIsHeader;


    /**
     * Only the message and the flag are set here. mId stays 0, the booleans stay false, and every
     * object field, including both dates and the visit list, stays null.
     */
    public GuestbookInvitation(String message, boolean isHeader){
        mMessage = message;
        mIsHeader = isHeader;
    }

    public Date getFrom() {
        return mFrom;
    }

    public int getId() {
        return mId;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getName() {
        return mName;
    }

    public Date getTo() {
        return mTo;
    }

    public User getUser() {
        return mUser;
    }

    public String getValidityTime() {
        return mValidityTime;
    }

    public List<Visit> getVisitList() {
        return mVisitList;
    }

    public boolean isAllDay() {
        return mAllDay;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public boolean isHeader(){
        return mIsHeader;
    }

    public boolean isParking() {
        return mParking;
    }

    public boolean isSendInEnglish() {
        return mSendInEnglish;
    }

    public void setAllDay(boolean allDay) {
        mAllDay = allDay;
    }

    public void setEditable(boolean editable) {
        mIsEditable = editable;
    }

    public void setFrom(Date from) {
        mFrom = from;
    }

    public void setHeader(boolean header){
        mIsHeader = header;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParking(boolean parking) {
        mParking = parking;
    }

    public void setSendInEnglish(boolean sendInEnglish) {
        mSendInEnglish = sendInEnglish;
    }

    public void setTo(Date to) {
        mTo = to;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void setValidityTime(String validityTime) {
        mValidityTime = validityTime;
    }

    public void setVisitList(List<Visit> visitList) {
        mVisitList = visitList;
    }

    @Override
    public String toString() {
        // Prints every field, including the non-JSON mIsHeader. Nested Location, User and Visit
        // values print through their own toString.
        return "GuestbookInvitation{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mFrom='" + mFrom + '\'' +
                ", mTo='" + mTo + '\'' +
                ", mAllDay=" + mAllDay +
                ", mParking=" + mParking +
                ", mSendInEnglish=" + mSendInEnglish +
                ", mIsEditable=" + mIsEditable +
                ", mMessage='" + mMessage + '\'' +
                ", mLocation=" + mLocation +
                ", mUser=" + mUser +
                ", mVisitList=" + mVisitList +
                ", mValidityTime='" + mValidityTime + '\'' +
                ", mIsHeader=" + mIsHeader +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout the Parcel constructor reads back: id, name, from,
        // to, four flag bytes, message, location, user, visits, validity time, header flag.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        // A null date is written as -1 and any other date as epoch milliseconds, so the long slot
        // is always present. The constructor turns -1 back into null.
        dest.writeLong(mFrom != null ? mFrom.getTime() : -1);
        dest.writeLong(mTo != null ? mTo.getTime() : -1);
        // Each boolean takes one byte, 1 or 0, and is read back as "byte != 0".
        dest.writeByte(this.mAllDay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mParking ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSendInEnglish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsEditable ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMessage);
        // writeParcelable accepts null here and records it, so readParcelable returns null for a
        // missing location or user.
        dest.writeParcelable(this.mLocation, flags);
        dest.writeParcelable(this.mUser, flags);
        // The typed list uses Visit's own parcel layout, and a null list is read back as null.
        dest.writeTypedList(this.mVisitList);
        dest.writeString(this.mValidityTime);
        // The header flag is written last, so it must stay the last read in the constructor.
        dest.writeByte(this.mIsHeader ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Moving or dropping one read
     * shifts every later value into the wrong field.
     */
    public GuestbookInvitation(Parcel parcel){
        this.mId = parcel.readInt();
        this.mName = parcel.readString();
        long tmpFrom = parcel.readLong();
        this.mFrom = tmpFrom == -1 ? null : new Date(tmpFrom);
        long tmpTo = parcel.readLong();
        this.mTo = tmpTo == -1 ? null : new Date(tmpTo);
        this.mAllDay = parcel.readByte() != 0;
        this.mParking = parcel.readByte() != 0;
        this.mSendInEnglish = parcel.readByte() != 0;
        this.mIsEditable = parcel.readByte() != 0;
        this.mMessage = parcel.readString();
        this.mLocation = parcel.readParcelable(Location.class.getClassLoader());
        this.mUser = parcel.readParcelable(User.class.getClassLoader());
        // Rebuilds each Visit through Visit.CREATOR, matching the writeTypedList call.
        this.mVisitList = parcel.createTypedArrayList(Visit.CREATOR);
        this.mValidityTime = parcel.readString();
        this.mIsHeader = parcel.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR field to rebuild instances and arrays from a Parcel. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<GuestbookInvitation> CREATOR = new Creator<GuestbookInvitation>() {
        @Override
        public GuestbookInvitation createFromParcel(Parcel source) {
            return new GuestbookInvitation(source);
        }

        @Override
        public GuestbookInvitation[] newArray(int size) {
            return new GuestbookInvitation[size];
        }
    };
}
