/*
 * Holds one notification that Gson fills from JSON. It links an id, header, message and type
 * string to a user, a host and a visit, plus an int overtime value and an expiry string. It is
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle all nine fields in one shared order, with the user, visit and host as nested Parcelables.
 */
package eu.dralania.cde.guestbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.User;

public class Notification implements Parcelable {

    @SerializedName(value = "id")
    @Expose
    public String mId;
    @SerializedName(value = "header")
    @Expose
    public String mHeader;
    @SerializedName(value = "message")
    @Expose
    public String mMessage;
    @SerializedName(value = "type")
    @Expose
    public String mType;
    @SerializedName(value = "user")
    @Expose
    public User mUser;
    @SerializedName(value = "visit")
    @Expose
    public Visit mVisit;
    @SerializedName(value = "host")
    @Expose
    public User mHost;
    /**
     * An int that defaults to 0 when the JSON leaves out "overtime". It is parceled with writeInt
     * and readInt.
     */
    @SerializedName(value = "overtime")
    @Expose
    public int mOvertime;
    /**
     * Kept as the raw JSON string. No parsing into a date happens in this class.
     */
    @SerializedName(value = "expires")
    @Expose
    public String mExpires;

    public String getExpires() {
        return mExpires;
    }

    public String getHeader() {
        return mHeader;
    }

    public User getHost() {
        return mHost;
    }

    public String getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getOvertime() {
        return mOvertime;
    }

    public String getType() {
        return mType;
    }

    public User getUser() {
        return mUser;
    }

    public Visit getVisit() {
        return mVisit;
    }

    public void setExpires(String expires) {
        mExpires = expires;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public void setHost(User host) {
        mHost = host;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setOvertime(int overtime) {
        mOvertime = overtime;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void setVisit(Visit visit) {
        mVisit = visit;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "mId='" + mId + '\'' +
                ", mHeader='" + mHeader + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mType='" + mType + '\'' +
                ", mUser=" + mUser +
                ", mVisit=" + mVisit +
                ", mHost=" + mHost +
                ", mOvertime=" + mOvertime +
                ", mExpires='" + mExpires + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, header, message, type, user, visit, host, overtime, expires. The Parcel
        // constructor must read in this same order.
        dest.writeString(this.mId);
        dest.writeString(this.mHeader);
        dest.writeString(this.mMessage);
        dest.writeString(this.mType);
        // Nested objects may be null. writeParcelable records that, and readParcelable returns
        // null for them.
        dest.writeParcelable(this.mUser, flags);
        dest.writeParcelable(this.mVisit, flags);
        dest.writeParcelable(this.mHost, flags);
        dest.writeInt(this.mOvertime);
        dest.writeString(this.mExpires);
    }

    /**
     * Leaves all fields at their defaults, null and 0, for Gson or the setters to fill.
     */
    public Notification() {
    }

    /**
     * Reads in writeToParcel's order. Reordering any read puts the later values into the wrong
     * fields.
     */
    public Notification(Parcel in) {
        this.mId = in.readString();
        this.mHeader = in.readString();
        this.mMessage = in.readString();
        this.mType = in.readString();
        // mUser and mHost are both read with User's class loader, and mVisit with Visit's.
        this.mUser = in.readParcelable(User.class.getClassLoader());
        this.mVisit = in.readParcelable(Visit.class.getClassLoader());
        this.mHost = in.readParcelable(User.class.getClassLoader());
        this.mOvertime = in.readInt();
        this.mExpires = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
