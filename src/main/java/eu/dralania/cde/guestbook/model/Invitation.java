/*
 * Holds the invitation data that Gson fills from JSON keys, without an id or a header flag, and
 * passes it between Android components as a Parcelable. The parcel layout belongs to this class
 * alone. Visits come before location and user here. So data written by writeToParcel can be read
 * only by this class's Parcel constructor. InvitationModel wraps it under the "invitation" JSON
 * key.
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

public class Invitation implements Parcelable {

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

    /**
     * Leaves every field at its default, with null objects and false flags, so Gson or the setters
     * fill it afterwards.
     */
    public Invitation() {
    }

    public Date getFrom() {
        return mFrom;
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
    public int describeContents() {
        // 0 means there are no file descriptors among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order: name, from, to, four flag bytes, message, visits, location, user, validity
        // time. The Parcel constructor reads in the same order.
        parcel.writeString(this.mName);
        // A null date goes out as -1 and any other date as epoch milliseconds. The reader maps -1
        // back to null.
        parcel.writeLong(mFrom != null ? mFrom.getTime() : -1);
        parcel.writeLong(mTo != null ? mTo.getTime() : -1);
        // Booleans take one byte each, 1 or 0, and are read back as "!= 0".
        parcel.writeByte(this.mAllDay ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.mParking ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.mSendInEnglish ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.mIsEditable ? (byte) 1 : (byte) 0);
        parcel.writeString(this.mMessage);
        // The visit list is written before location and user, and the constructor reads it at the
        // same point. A null list comes back as null.
        parcel.writeTypedList(this.mVisitList);
        // A null location or user is recorded by writeParcelable and read back as null.
        parcel.writeParcelable(this.mLocation, i);
        parcel.writeParcelable(this.mUser, i);
        parcel.writeString(this.mValidityTime);

    }

    /**
     * Mirrors writeToParcel read for read. Any change in order or type shifts every later field.
     */
    public Invitation(Parcel parcel) {
        this.mName = parcel.readString();
        long tmpFrom = parcel.readLong();
        // The -1 marker written for a null date becomes null again here.
        this.mFrom = tmpFrom == -1 ? null : new Date(tmpFrom);
        long tmpTo = parcel.readLong();
        this.mTo = tmpTo == -1 ? null : new Date(tmpTo);
        this.mAllDay = parcel.readByte() != 0;
        this.mParking = parcel.readByte() != 0;
        this.mSendInEnglish = parcel.readByte() != 0;
        this.mIsEditable = parcel.readByte() != 0;
        this.mMessage = parcel.readString();
        // Each Visit is rebuilt through Visit.CREATOR, matching writeTypedList.
        this.mVisitList = parcel.createTypedArrayList(Visit.CREATOR);
        // Nested objects are read with their own class loaders so their CREATORs can be found.
        this.mLocation = parcel.readParcelable(Location.class.getClassLoader());
        this.mUser = parcel.readParcelable(User.class.getClassLoader());
        this.mValidityTime = parcel.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays. It goes through the Parcel
     * constructor.
     */
    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel source) {
            return new Invitation(source);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field in parcel order. Nested objects print through their own toString.
        return "Invitation{" +
                "mName='" + mName + '\'' +
                ", mFrom='" + mFrom + '\'' +
                ", mTo='" + mTo + '\'' +
                ", mAllDay=" + mAllDay +
                ", mParking=" + mParking +
                ", mSendInEnglish=" + mSendInEnglish +
                ", mIsEditable=" + mIsEditable +
                ", mMessage='" + mMessage + '\'' +
                ", mVisitList=" + mVisitList +
                ", mLocation=" + mLocation +
                ", mUser=" + mUser +
                ", mValidityTime='" + mValidityTime + '\'' +
                '}';
    }
}
