/*
 * Data holder for one ride, as exchanged with the server and passed between screens. Gson reads
 * and writes the exposed fields under their snake_case JSON names. The Parcelable part lets a ride
 * travel in intent extras and fragment arguments. writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types, because a parcel carries no field
 * names.
 */
package eu.dralania.cde.rides.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Address;
import eu.dralania.core.model.Distance;
import eu.dralania.core.model.Gps;
import eu.dralania.core.model.User;

public class Ride implements Parcelable {

    /**
     * Type value that RideModel sets on every ride it builds or updates.
     */
    public final static String RIDE_TYPE_DRIVER = "driver";

    @SerializedName("date")
    @Expose
    public String mDate;

    @SerializedName("date_humanized")
    @Expose
    public String mDateHumanized;

    @SerializedName("id")
    @Expose
    public int mId;

    @SerializedName("description")
    @Expose
    public String mDescription;

    @SerializedName("time")
    @Expose
    public String mTime;

    @SerializedName("type")
    @Expose
    public String mType;

    @SerializedName("from_office")
    @Expose
    public boolean mFromOffice;

    @SerializedName("seats")
    @Expose
    public int mSeats;

    @SerializedName("distance")
    @Expose
    public Distance mDistance;

    @SerializedName("address")
    @Expose
    public Address mAddress;

    @SerializedName("gps")
    @Expose
    public Gps mGps;

    @SerializedName("user")
    @Expose
    public User mUser;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getDateHumanized() {
        return mDateHumanized;
    }

    public void setDateHumanized(String dateHumanized) {
        this.mDateHumanized = dateHumanized;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public boolean isFromOffice() {
        return mFromOffice;
    }

    public void setFromOffice(boolean fromOffice) {
        this.mFromOffice = fromOffice;
    }

    public int getSeats() {
        return mSeats;
    }

    public void setSeats(int seats) {
        this.mSeats = seats;
    }

    public Distance getDistance() {
        return mDistance;
    }

    public void setDistance(Distance distance) {
        this.mDistance = distance;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        this.mAddress = address;
    }

    public Gps getGps() {
        return mGps;
    }

    public void setGps(Gps gps) {
        this.mGps = gps;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDate);
        dest.writeString(this.mDateHumanized);
        dest.writeInt(this.mId);
        dest.writeString(this.mDescription);
        dest.writeString(this.mTime);
        dest.writeString(this.mType);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.mFromOffice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mSeats);
        // A null nested object is written as null and comes back as null when read.
        dest.writeParcelable(this.mDistance, flags);
        dest.writeParcelable(this.mAddress, flags);
        dest.writeParcelable(this.mGps, flags);
        dest.writeParcelable(this.mUser, flags);
    }

    /**
     * Empty constructor used by RideModel and by Gson to create instances before their fields are
     * filled.
     */
    public Ride() {
    }

    public Ride(Parcel in) {
        this.mDate = in.readString();
        this.mDateHumanized = in.readString();
        this.mId = in.readInt();
        this.mDescription = in.readString();
        this.mTime = in.readString();
        this.mType = in.readString();
        this.mFromOffice = in.readByte() != 0;
        this.mSeats = in.readInt();
        // Each nested type is read with its own class loader so that unparcelling can find its
        // Creator.
        this.mDistance = in.readParcelable(Distance.class.getClassLoader());
        this.mAddress = in.readParcelable(Address.class.getClassLoader());
        this.mGps = in.readParcelable(Gps.class.getClassLoader());
        this.mUser = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to rebuild rides
     * from extras and fragment arguments.
     */
    public static final Creator<Ride> CREATOR = new Creator<Ride>() {
        @Override
        public Ride createFromParcel(Parcel source) {
            return new Ride(source);
        }

        @Override
        public Ride[] newArray(int size) {
            return new Ride[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field, with each nested object's own toString output placed inline.
        return "Ride{" +
                "mDate='" + mDate + '\'' +
                ", mDateHumanized='" + mDateHumanized + '\'' +
                ", mId=" + mId +
                ", mDescription='" + mDescription + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mType='" + mType + '\'' +
                ", mFromOffice=" + mFromOffice +
                ", mSeats=" + mSeats +
                ", mDistance=" + mDistance +
                ", mAddress=" + mAddress +
                ", mGps=" + mGps +
                ", mUser=" + mUser +
                '}';
    }
}
