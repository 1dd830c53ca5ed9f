/*
 * Holds one event as parsed from JSON, where each @SerializedName key fills the public field under
 * it, and lets the event be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel copy the same fields in one fixed order. Booleans travel as bytes,
 * dates as epoch milliseconds with -1 for null, and nested objects and lists through their own
 * CREATOR and writeToParcel code. CREATOR rebuilds instances through the Parcel constructor. The
 * header flag lives only in memory and is not carried by either path.
 */
package eu.dralania.cde.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.core.model.Address;
import eu.dralania.core.model.Author;
import eu.dralania.core.model.Distance;
import eu.dralania.core.model.Gps;
import eu.dralania.core.model.Image;

import java.util.Date;
import java.util.List;

/**
 * Fields are public and also have getters and setters, so code may change state through either
 * route; the two stay in step because both touch the same field.
 */
public class Event implements Parcelable {
    @SerializedName("id")
    @Expose
    public int mId;
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("only_my_company")
    @Expose
    public boolean mOnlyMyCompany;
    @SerializedName("google_place_id")
    @Expose
    public String mGooglePlaceId;
    @SerializedName("gps")
    @Expose
    public Gps mGps;
    @SerializedName("description")
    @Expose
    public String mDescription;
    @SerializedName("date_from")
    @Expose
    public Date mDateFrom;
    @SerializedName("date_to")
    @Expose
    public Date mDateTo;
    @SerializedName("phone")
    @Expose
    public String mPhone;
    @SerializedName("email")
    @Expose
    public String mEmail;
    @SerializedName("url")
    @Expose
    public String mUrl;
    @SerializedName("vendor")
    @Expose
    public Vendor mVendor;
    @SerializedName("distance")
    @Expose
    public Distance mDistance;
    @SerializedName("place_name")
    @Expose
    public String mPlaceName;
    @SerializedName("status")
    @Expose
    public String mStatus;
    @SerializedName("address")
    @Expose
    public Address mAddress;
    @SerializedName("images")
    @Expose
    public List<Image> mImageList = null;
    @SerializedName("author")
    @Expose
    public Author mAuthor;
    @SerializedName("attendees_total")
    @Expose
    public int mAttendeesTotal;
    @SerializedName("attendees")
    @Expose
    public List<Attendee> mAttendeeList = null;
    @SerializedName("joined")
    @Expose
    public boolean mJoined;
    @SerializedName("forum_post")
    @Expose
    public ForumPost mForumPost;
    @SerializedName("sortgroup")
    @Expose
    public String mSortGroup;
    @SerializedName("comments_total")
    @Expose
    public int mCommentsTotal;
    @SerializedName("comments_new")
    @Expose
    public int mCommentsNew;
    @SerializedName("following")
    @Expose
    public boolean mFollowing;
    @SerializedName("following_count")
    @Expose
    public int mFollowingCount;

    /**
     * Gson skips transient fields by default, and writeToParcel leaves it out, so it is false on
     * any Event rebuilt from a Parcel until setHeader changes it.
     */
    public transient boolean mIsHeader;

    /**
     * Matched against the vendor name ignoring case in isFBVendoor.
     */
    public static final String VENDOR_FACEBOOK = "facebook";

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change in the other the same way, or every later read takes bytes meant
     * for another field.
     */
    public Event(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        // One byte per boolean: writeToParcel writes 1 for true and 0 for false, and any non-zero
        // byte reads as true.
        mOnlyMyCompany = in.readByte() != 0;
        mGooglePlaceId = in.readString();
        // Each readParcelable gets the class loader of the type it expects so the nested CREATOR
        // can be found; a null written by writeParcelable reads back as null.
        mGps = in.readParcelable(Gps.class.getClassLoader());
        mDescription = in.readString();
        long dFrom = in.readLong();
        // -1 is the marker writeToParcel stores for a missing date. For example, a null mDateFrom
        // is written as -1 and read back as null, while any other long becomes a Date with that
        // many milliseconds.
        mDateFrom = dFrom == -1 ? null : new Date(dFrom);
        long dTo = in.readLong();
        mDateTo = dTo == -1 ? null : new Date(dTo);
        mPhone = in.readString();
        mEmail = in.readString();
        mUrl = in.readString();
        mVendor = in.readParcelable(Vendor.class.getClassLoader());
        mDistance = in.readParcelable(Distance.class.getClassLoader());
        mPlaceName = in.readString();
        mStatus = in.readString();
        mAddress = in.readParcelable(Address.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList through Image.CREATOR, or returns null when
        // a null list was written.
        mImageList = in.createTypedArrayList(Image.CREATOR);
        mAuthor = in.readParcelable(Author.class.getClassLoader());
        mAttendeesTotal = in.readInt();
        mAttendeeList = in.createTypedArrayList(Attendee.CREATOR);
        mJoined = in.readByte() != 0;
        mForumPost = in.readParcelable(ForumPost.class.getClassLoader());
        mSortGroup = in.readString();
        mCommentsTotal = in.readInt();
        mCommentsNew = in.readInt();
        mFollowing = in.readByte() != 0;
        mFollowingCount = in.readInt();
    }

    /**
     * Leaves every field at its Java default: numbers 0, flags false, references and both lists
     * null.
     */
    public Event() {
    }

    /**
     * Sets only the id; every other field keeps its default as in the no-arg constructor.
     */
    public Event(int itemId) {
        mId = itemId;
    }

    public Address getAddress() {
        return mAddress;
    }

    public List<Attendee> getAttendeeList() {
        return mAttendeeList;
    }

    public int getAttendeesTotal() {
        return mAttendeesTotal;
    }

    public Author getAuthor() {
        return mAuthor;
    }

    public int getCommentsNew() {
        return mCommentsNew;
    }

    public int getCommentsTotal() {
        return mCommentsTotal;
    }

    public Date getDateFrom() {
        return mDateFrom;
    }

    public Date getDateTo() {
        return mDateTo;
    }

    public String getDescription() {
        return mDescription;
    }

    public Distance getDistance() {
        return mDistance;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getFollowingCount() {
        return mFollowingCount;
    }

    public ForumPost getForumPost() {
        return mForumPost;
    }

    public String getGooglePlaceId() {
        return mGooglePlaceId;
    }

    public Gps getGps() {
        return mGps;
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

    public String getPhone() {
        return mPhone;
    }

    public String getPlaceName() {
        return mPlaceName;
    }

    public String getSortGroup() {
        return mSortGroup;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getUrl() {
        return mUrl;
    }

    public Vendor getVendor() {
        return mVendor;
    }

    /**
     * True only when a vendor is set and its name equals "facebook" ignoring case, so "Facebook"
     * or "FACEBOOK" match; with no vendor the result is false.
     */
    public boolean isFBVendoor() {
        return mVendor != null && mVendor.getName().equalsIgnoreCase(VENDOR_FACEBOOK);
    }

    public boolean isFollowing() {
        return mFollowing;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public boolean isJoined() {
        return mJoined;
    }

    public boolean isOnlyMyCompany() {
        return mOnlyMyCompany;
    }

    public void setAddress(Address mAddress) {
        this.mAddress = mAddress;
    }

    public void setAttendeeList(List<Attendee> mAttendees) {
        this.mAttendeeList = mAttendees;
    }

    public void setAttendeesTotal(int attendeesTotal) {
        this.mAttendeesTotal = attendeesTotal;
    }

    public void setAuthor(Author mAuthor) {
        this.mAuthor = mAuthor;
    }

    public void setCommentsNew(int mCommentsNew) {
        this.mCommentsNew = mCommentsNew;
    }

    public void setCommentsTotal(int mCommentsTotal) {
        this.mCommentsTotal = mCommentsTotal;
    }

    public void setDateFrom(Date mDateFrom) {
        this.mDateFrom = mDateFrom;
    }

    public void setDateTo(Date mDateTo) {
        this.mDateTo = mDateTo;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setDistance(Distance mDistance) {
        this.mDistance = mDistance;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setFollowing(boolean mFollowing) {
        this.mFollowing = mFollowing;
    }

    public void setFollowingCount(int mFollowingCount) {
        this.mFollowingCount = mFollowingCount;
    }

    public void setForumPost(ForumPost mForumPost) {
        this.mForumPost = mForumPost;
    }

    public void setGooglePlaceId(String mGooglePlaceId) {
        this.mGooglePlaceId = mGooglePlaceId;
    }

    public void setGps(Gps mGps) {
        this.mGps = mGps;
    }

    /**
     * The only method here that sets mIsHeader, which neither JSON nor Parcel carries.
     */
    public void setHeader(boolean mIsHeader) {
        this.mIsHeader = mIsHeader;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setImageList(List<Image> mImageList) {
        this.mImageList = mImageList;
    }

    public void setJoined(boolean mJoined) {
        this.mJoined = mJoined;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setOnlyMyCompany(boolean mOnlyMyCompany) {
        this.mOnlyMyCompany = mOnlyMyCompany;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setPlaceName(String mPlaceName) {
        this.mPlaceName = mPlaceName;
    }

    public void setSortGroup(String mSortGroup) {
        this.mSortGroup = mSortGroup;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setVendor(Vendor mVendor) {
        this.mVendor = mVendor;
    }

    @Override
    public String toString() {
        // Lists every field, including the in-memory header flag; nested objects and lists appear
        // through their own toString.
        return "Event{"
                + "mId=" + mId
                + ", mName='" + mName + '\''
                + ", mOnlyMyCompany=" + mOnlyMyCompany
                + ", mGooglePlaceId='" + mGooglePlaceId + '\''
                + ", mGps=" + mGps
                + ", mDescription='" + mDescription + '\''
                + ", mDateFrom=" + mDateFrom
                + ", mDateTo=" + mDateTo
                + ", mPhone='" + mPhone + '\''
                + ", mEmail='" + mEmail + '\''
                + ", mUrl='" + mUrl + '\''
                + ", mVendor=" + mVendor
                + ", mDistance=" + mDistance
                + ", mPlaceName='" + mPlaceName + '\''
                + ", mStatus='" + mStatus + '\''
                + ", mAddress=" + mAddress
                + ", mImageList=" + mImageList
                + ", mAuthor=" + mAuthor
                + ", mAttendeesTotal=" + mAttendeesTotal
                + ", mAttendeeList=" + mAttendeeList
                + ", mJoined=" + mJoined
                + ", mForumPost=" + mForumPost
                + ", mSortGroup='" + mSortGroup + '\''
                + ", mCommentsTotal=" + mCommentsTotal
                + ", mCommentsNew=" + mCommentsNew
                + ", mFollowing=" + mFollowing
                + ", mFollowingCount=" + mFollowingCount
                + ", mIsHeader=" + mIsHeader
                + '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel o, int i) {
        o.writeInt(mId);
        o.writeString(mName);
        // Writes the boolean as one byte, 1 or 0, as the Parcel constructor expects.
        o.writeByte((byte) (mOnlyMyCompany ? 1 : 0));
        o.writeString(mGooglePlaceId);
        o.writeParcelable(mGps, i);
        o.writeString(mDescription);
        // A null date is stored as -1 and any other date as its epoch milliseconds, which the
        // Parcel constructor turns back into null or a Date.
        o.writeLong(mDateFrom != null ? mDateFrom.getTime() : -1 );
        o.writeLong(mDateTo != null ? mDateTo.getTime() : -1) ;
        o.writeString(mPhone);
        o.writeString(mEmail);
        o.writeString(mUrl);
        o.writeParcelable(mVendor, i);
        o.writeParcelable(mDistance, i);
        o.writeString(mPlaceName);
        o.writeString(mStatus);
        o.writeParcelable(mAddress, i);
        // writeTypedList writes the size, then each element through its own writeToParcel, and
        // writes -1 for a null list.
        o.writeTypedList(mImageList);
        o.writeParcelable(mAuthor, i);
        o.writeInt(mAttendeesTotal);
        o.writeTypedList(mAttendeeList);
        o.writeByte((byte) (mJoined ? 1 : 0));
        o.writeParcelable(mForumPost, i);
        o.writeString(mSortGroup);
        o.writeInt(mCommentsTotal);
        o.writeInt(mCommentsNew);
        o.writeByte((byte) (mFollowing ? 1 : 0));
        o.writeInt(mFollowingCount);
    }

    /**
     * Android requires this static CREATOR on every Parcelable. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>(){
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int i) {
            return new Event[i];
        }
    };
}
