/*
 * Holds one public-transport entry, with id, type, from, to, name, time_diff, time and direction,
 * mapped from JSON by Gson through the SerializedName keys. The same fields travel between Android
 * components through Parcelable. writeToParcel and the Parcel constructor write and read the
 * fields in one fixed order. The extra mIsHeader flag is set through setHeader and is excluded
 * from both JSON and the parcel.
 */
package eu.dralania.cde.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transportation implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("from")
    public String mFrom;

    @Expose
    @SerializedName("to")
    public String mTo;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("time_diff")
    public int mTimeDiff;

    @Expose
    @SerializedName("time")
    public String mTime;

    @Expose
    @SerializedName("direction")
    public String mDirection;

    /**
     * transient keeps Gson from reading or writing this flag, and writeToParcel skips it, so a
     * copy rebuilt from a Parcel always starts with false.
     */
    public transient boolean mIsHeader = false;

    public Transportation() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, five strings, int,
     * string. Adding, removing or reordering a field on one side only would shift values into the
     * wrong fields.
     */
    public Transportation(Parcel in) {
        mId = in.readInt();
        mType = in.readString();
        mFrom = in.readString();
        mTo = in.readString();
        mName = in.readString();
        mTimeDiff = in.readInt();
        mTime = in.readString();
        mDirection = in.readString();
    }

    /**
     * Used by Android to rebuild instances and arrays of them from a Parcel, for example when a
     * Transportation is read back out of an Intent or Bundle.
     */
    public static final Creator<Transportation> CREATOR = new Creator<Transportation>() {
        @Override
        public Transportation createFromParcel(Parcel in) {
            return new Transportation(in);
        }

        @Override
        public Transportation[] newArray(int size) {
            return new Transportation[size];
        }
    };

    public String getDirection() {
        return mDirection;
    }

    public String getFrom() {
        return mFrom;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getTime() {
        return mTime;
    }

    public int getTimeDiff() {
        return mTimeDiff;
    }

    public String getTo() {
        return mTo;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public void setHeader(boolean header) {
        mIsHeader = header;
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor: mId, mType, mFrom, mTo, mName, mTimeDiff,
     * mTime, mDirection.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mType);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeString(mName);
        dest.writeInt(mTimeDiff);
        dest.writeString(mTime);
        dest.writeString(mDirection);
    }

    @Override
    public String toString() {
        return "Transportation{" +
                "mId=" + mId +
                ", mType='" + mType + '\'' +
                ", mFrom='" + mFrom + '\'' +
                ", mTo='" + mTo + '\'' +
                ", mName='" + mName + '\'' +
                ", mTimeDiff=" + mTimeDiff +
                ", mTime='" + mTime + '\'' +
                ", mDirection='" + mDirection + '\'' +
                ", mIsHeader=" + mIsHeader +
                '}';
    }
}
