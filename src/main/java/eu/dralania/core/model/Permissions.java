/*
 * Holds twelve boolean feature flags, filled from JSON keys through the Gson annotations and
 * passed between Android components as a Parcelable. Every flag starts false, so a key missing
 * from the JSON leaves that flag off. writeToParcel and the Parcel constructor go through the
 * flags in one fixed order, one byte each. CREATOR rebuilds instances through that constructor.
 * The accessors only read or assign a single field.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User parcels this as a nested object in mPermissions with writeParcelable, so this byte layout
 * sits inside the User parcel.
 */
public class Permissions implements Parcelable {

    @SerializedName("map_module")
    @Expose
    public boolean mMapModule;

    @SerializedName("environment_module")
    @Expose
    public boolean mEnvironmentModule;

    @SerializedName("meeting_rooms_module")
    @Expose
    public boolean mMeetingRoomsModule;

    @SerializedName("reservations")
    @Expose
    public boolean mReservations;

    @SerializedName("onboarding_guide")
    @Expose
    public boolean mOnboardingGuide;

    @SerializedName("forum")
    @Expose
    public boolean mForum;

    @SerializedName("facility_report")
    @Expose
    public boolean mFacilityReport;

    @SerializedName("visible_on_map")
    @Expose
    public boolean mVisibleOnMap;

    @SerializedName("book_parking_visitors")
    @Expose
    public boolean mBookParkingVisitors;

    @SerializedName("access_invitation_visitor")
    @Expose
    public boolean mAccessInvitationVisitor;

    @SerializedName("indoor_parking")
    @Expose
    public boolean mIndoorParking;

    @SerializedName("virtual_card")
    @Expose
    public boolean mVirtualCard;

    public boolean isAccessInvitationVisitor() {
        return mAccessInvitationVisitor;
    }

    public boolean isBookParkingVisitors() {
        return mBookParkingVisitors;
    }

    public boolean isEnvironmentModule() {
        return mEnvironmentModule;
    }

    public boolean isFacilityReport() {
        return mFacilityReport;
    }

    public boolean isForum() {
        return mForum;
    }

    public boolean isIndoorParking() {
        return mIndoorParking;
    }

    public boolean isMapModule() {
        return mMapModule;
    }

    public boolean isMeetingRoomsModule() {
        return mMeetingRoomsModule;
    }

    public boolean isOnboardingGuide() {
        return mOnboardingGuide;
    }

    public boolean isReservations() {
        return mReservations;
    }

    public boolean isVirtualCard() {
        return mVirtualCard;
    }

    public boolean isVisibleOnMap() {
        return mVisibleOnMap;
    }

    public void setAccessInvitationVisitor(boolean accessInvitationVisitor) {
        mAccessInvitationVisitor = accessInvitationVisitor;
    }

    public void setBookParkingVisitors(boolean bookParkingVisitors) {
        mBookParkingVisitors = bookParkingVisitors;
    }

    public void setEnvironmentModule(boolean environmentModule) {
        mEnvironmentModule = environmentModule;
    }

    public void setFacilityReport(boolean facilityReport) {
        mFacilityReport = facilityReport;
    }

    public void setForum(boolean forum) {
        mForum = forum;
    }

    public void setIndoorParking(boolean indoorParking) {
        mIndoorParking = indoorParking;
    }

    public void setMapModule(boolean mapModule) {
        mMapModule = mapModule;
    }

    public void setMeetingRoomsModule(boolean meetingRoomsModule) {
        mMeetingRoomsModule = meetingRoomsModule;
    }

    public void setOnboardingGuide(boolean onboardingGuide) {
        mOnboardingGuide = onboardingGuide;
    }

    public void setReservations(boolean reservations) {
        mReservations = reservations;
    }

    public void setVirtualCard(boolean virtualCard) {
        mVirtualCard = virtualCard;
    }

    public void setVisibleOnMap(boolean visibleOnMap) {
        mVisibleOnMap = visibleOnMap;
    }

    /**
     * Lists all twelve flags by field name, for example "Permissions{mMapModule=true,
     * mEnvironmentModule=false, ...}".
     */
    @Override
    public String toString() {
        return "Permissions{" +
                "mMapModule=" + mMapModule +
                ", mEnvironmentModule=" + mEnvironmentModule +
                ", mMeetingRoomsModule=" + mMeetingRoomsModule +
                ", mReservations=" + mReservations +
                ", mOnboardingGuide=" + mOnboardingGuide +
                ", mForum=" + mForum +
                ", mFacilityReport=" + mFacilityReport +
                ", mVisibleOnMap=" + mVisibleOnMap +
                ", mBookParkingVisitors=" + mBookParkingVisitors +
                ", mAccessInvitationVisitor=" + mAccessInvitationVisitor +
                ", mIndoorParking=" + mIndoorParking +
                ", mVirtualCard=" + mVirtualCard +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only plain bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one byte per flag, 1 for true and 0 for false, in declaration order. A new flag must
     * go here and in the Parcel constructor at the same position, or every later flag is read from
     * the wrong byte. With only mForum true, the first six bytes are 0,0,0,0,0,1 and the rest are
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.mMapModule ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mEnvironmentModule ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mMeetingRoomsModule ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mReservations ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mOnboardingGuide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mForum ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFacilityReport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mVisibleOnMap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mBookParkingVisitors ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mAccessInvitationVisitor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIndoorParking ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mVirtualCard ? (byte) 1 : (byte) 0);
    }

    /**
     * Builds an instance with all flags false. Gson uses it when it parses JSON, and code can also
     * use it to build flags by hand.
     */
    public Permissions() {
    }

    /**
     * Reads the twelve bytes back in the order writeToParcel wrote them. Any non-zero byte becomes
     * true, so only 0 gives false.
     */
    public Permissions(Parcel in) {
        this.mMapModule = in.readByte() != 0;
        this.mEnvironmentModule = in.readByte() != 0;
        this.mMeetingRoomsModule = in.readByte() != 0;
        this.mReservations = in.readByte() != 0;
        this.mOnboardingGuide = in.readByte() != 0;
        this.mForum = in.readByte() != 0;
        this.mFacilityReport = in.readByte() != 0;
        this.mVisibleOnMap = in.readByte() != 0;
        this.mBookParkingVisitors = in.readByte() != 0;
        this.mAccessInvitationVisitor = in.readByte() != 0;
        this.mIndoorParking = in.readByte() != 0;
        this.mVirtualCard = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array whose slots start null.
     */
    public static final Parcelable.Creator<Permissions> CREATOR = new Parcelable.Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel source) {
            return new Permissions(source);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
