/*
 * Holds one meeting room as Gson reads it from JSON and carries it between Android components as a
 * Parcelable. Each field has @Expose and a @SerializedName that gives its JSON key. writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order and with the same
 * types, and CREATOR rebuilds instances through that constructor. The image, appointment and
 * equipment lists are nested Parcelable types written as typed lists. The equipment IDs are a
 * plain Integer list, and the first-meeting date travels as epoch milliseconds.
 */
package eu.dralania.cde.meetingroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Room implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("capacity")
    public int mCapacity;

    @Expose
    @SerializedName("description")
    public String mDescription;

    @Expose
    @SerializedName("description_detailed")
    public String mDescriptionDetailed;

    @Expose
    @SerializedName("philips_id")
    public String mPhilipsId;

    @Expose
    @SerializedName("estimote_id")
    public String mEstimoteId;

    @Expose
    @SerializedName("exchange_id")
    public String mExchangeId;

    /**
     * Starts as null and stays null when the JSON has no "images" key, because Gson keeps the
     * value set by the no-arg constructor for absent keys.
     */
    @Expose
    @SerializedName("images")
    public List<Image> mImageList = null;

    @Expose
    @SerializedName("not_reserved")
    public boolean mNotReserved;

    @Expose
    @SerializedName("status_humanized")
    public String mStatusHumanized;

    /**
     * As with the image list, this is null rather than empty when "appointments" is missing from
     * the JSON.
     */
    @Expose
    @SerializedName("appointments")
    public List<Appointment> mAppointmentList = null;

    @Expose
    @SerializedName("equipments")
    public List<Equipment> mEquipmentList = null;

    @Expose
    @SerializedName("floor_id")
    public int mFloorId;

    @Expose
    @SerializedName("is_bookable")
    public boolean mIsBookable;

    @Expose
    @SerializedName("blinds_id")
    public String mBlindsId;

    @Expose
    @SerializedName("shades_id")
    public String mShadesId;

    @Expose
    @SerializedName("full_location")
    public String mFullLocation;

    /**
     * Kept as a Date here but parceled as its millisecond value, with -1 written for null.
     */
    @Expose
    @SerializedName("first_meeting_start")
    public Date mFirstMeetingStart;

    @Expose
    @SerializedName("rooms_type")
    public String mRoomsType;

    /**
     * Integer is not Parcelable, so this list goes through writeList/readList rather than the
     * typed-list calls used for the other lists.
     */
    @Expose
    @SerializedName("equipment_ids")
    public List<Integer> mEquipmentIds;

    /**
     * Gson uses this no-arg constructor, so the field initializers above run before JSON values
     * are filled in.
     */
    public Room() {
    }

    public List<Appointment> getAppointmentList() {
        return mAppointmentList;
    }

    public String getBlindsId() {
        return mBlindsId;
    }

    public int getCapacity() {
        return mCapacity;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDescriptionDetailed() {
        return mDescriptionDetailed;
    }

    public List<Integer> getEquipmentIds() {
        return mEquipmentIds;
    }

    public List<Equipment> getEquipmentList() {
        return mEquipmentList;
    }

    public String getEstimoteId() {
        return mEstimoteId;
    }

    public String getExchangeId() {
        return mExchangeId;
    }

    public Date getFirstMeetingStart() {
        return mFirstMeetingStart;
    }

    public int getFloorId() {
        return mFloorId;
    }

    public String getFullLocation() {
        return mFullLocation;
    }

    public int getId() {
        return mId;
    }

    public List<Image> getImageList() {
        return mImageList;
    }

    public String getName() {
        return mName;
    }

    public boolean isNotReserved() {
        return mNotReserved;
    }

    public String getPhilipsId() {
        return mPhilipsId;
    }

    public String getRoomsType() {
        return mRoomsType;
    }

    public String getShadesId() {
        return mShadesId;
    }

    public String getStatusHumanized() {
        return mStatusHumanized;
    }

    public boolean isBookable() {
        return mIsBookable;
    }

    public void setBlindsId(String blindsId) {
        mBlindsId = blindsId;
    }

    public void setEquipmentIds(List<Integer> equipmentIds) {
        mEquipmentIds = equipmentIds;
    }

    public void setEquipmentsList(List<Equipment> equipmentList) {
        mEquipmentList = equipmentList;
    }

    public void setFirstMeetingStart(Date firstMeetingStart) {
        mFirstMeetingStart = firstMeetingStart;
    }

    public void setFullLocation(String fullLocation) {
        mFullLocation = fullLocation;
    }

    public void setRoomsType(String roomsType) {
        mRoomsType = roomsType;
    }

    public void setShadesId(String shadesId) {
        mShadesId = shadesId;
    }

    @Override
    public String toString() {

        StringBuilder s = new StringBuilder();
        s.append("Room{");
        s.append("mId=").append(mId);
        s.append(", mName='").append(mName).append('\'');
        s.append(", mCapacity=").append(mCapacity);
        s.append(", mDescription='").append(mDescription).append('\'');
        s.append(", mDescriptionDetailed='").append(mDescriptionDetailed).append('\'');
        s.append(", mPhilipsId='").append(mPhilipsId).append('\'');
        s.append(", mEstimoteId='").append(mEstimoteId).append('\'');
        s.append(", mExchangeId='").append(mExchangeId).append('\'');
        s.append(", mImageList=").append(mImageList);
        s.append(", mNotReserved=").append(mNotReserved);
        s.append(", mStatusHumanized='").append(mStatusHumanized).append('\'');
        s.append(", mAppointmentList=").append(mAppointmentList);
        s.append(", mEquipmentList=").append(mEquipmentList);
        s.append(", mFloorId=").append(mFloorId);
        s.append(", mIsBookable=").append(mIsBookable);
        s.append(", mBlindsId='").append(mBlindsId).append('\'');
        s.append(", mShadesId='").append(mShadesId).append('\'');
        s.append(", mFullLocation='").append(mFullLocation).append('\'');
        s.append(", mFirstMeetingStart=").append(mFirstMeetingStart);
        s.append(", mRoomsType='").append(mRoomsType).append('\'');
        s.append(", mEquipmentIds=").append(mEquipmentIds);
        s.append('}');

        return s.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeInt(this.mCapacity);
        dest.writeString(this.mDescription);
        dest.writeString(this.mDescriptionDetailed);
        dest.writeString(this.mPhilipsId);
        dest.writeString(this.mEstimoteId);
        dest.writeString(this.mExchangeId);
        // writeTypedList records a null list with a marker that createTypedArrayList reads back as
        // null, so null and empty lists stay distinct.
        dest.writeTypedList(this.mImageList);
        // Booleans travel as a single byte, 1 or 0, and are read back as "byte != 0".
        dest.writeByte(this.mNotReserved ? (byte) 1 : (byte) 0);
        dest.writeString(this.mStatusHumanized);
        dest.writeTypedList(this.mAppointmentList);
        dest.writeTypedList(this.mEquipmentList);
        dest.writeInt(this.mFloorId);
        dest.writeByte(this.mIsBookable ? (byte) 1 : (byte) 0);
        dest.writeString(this.mBlindsId);
        dest.writeString(this.mShadesId);
        dest.writeString(this.mFullLocation);
        // Example: a Date whose getTime() is 1000 is written as 1000 and read back as new
        // Date(1000), while a null Date is written as -1.
        dest.writeLong(this.mFirstMeetingStart != null ? this.mFirstMeetingStart.getTime() : -1);
        dest.writeString(this.mRoomsType);
        // writeList tags each element with its type, which readList needs in order to rebuild the
        // Integer values.
        dest.writeList(this.mEquipmentIds);
    }

    /**
     * Unparcels in the same sequence that writeToParcel writes; CREATOR calls this constructor.
     */
    public Room(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mCapacity = in.readInt();
        this.mDescription = in.readString();
        this.mDescriptionDetailed = in.readString();
        this.mPhilipsId = in.readString();
        this.mEstimoteId = in.readString();
        this.mExchangeId = in.readString();
        // Each element is rebuilt through the element type's CREATOR, so Image, Appointment and
        // Equipment must each be Parcelable in the same way.
        this.mImageList = in.createTypedArrayList(Image.CREATOR);
        this.mNotReserved = in.readByte() != 0;
        this.mStatusHumanized = in.readString();
        this.mAppointmentList = in.createTypedArrayList(Appointment.CREATOR);
        this.mEquipmentList = in.createTypedArrayList(Equipment.CREATOR);
        this.mFloorId = in.readInt();
        this.mIsBookable = in.readByte() != 0;
        this.mBlindsId = in.readString();
        this.mShadesId = in.readString();
        this.mFullLocation = in.readString();
        // The -1 sentinel is checked before a Date is built, so a room that had no first meeting
        // keeps a null field.
        long tmpMFirstMeetingStart = in.readLong();
        this.mFirstMeetingStart = tmpMFirstMeetingStart == -1 ? null : new Date(tmpMFirstMeetingStart);
        this.mRoomsType = in.readString();
        // readList fills a list it is given instead of returning one, so a fresh list is created
        // first. As a result, this field is not null after unparceling.
        this.mEquipmentIds = new ArrayList<Integer>();
        in.readList(this.mEquipmentIds, Integer.class.getClassLoader());
    }

    /**
     * Parcelable requires this field. createFromParcel delegates to Room(Parcel), and newArray
     * only allocates an array of nulls.
     */
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            return new Room(source);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
