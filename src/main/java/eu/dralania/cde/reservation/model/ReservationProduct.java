/*
 * Describes a reservable item as received from the API and passed between Android components. Gson
 * fills the public fields from the JSON keys named in each @SerializedName. An item can nest
 * further items of the same class in mReservationProducts, forming a tree. isGroup and
 * hasReservationsProducts read the type and that nested list to decide whether an item acts as a
 * container. writeToParcel and the Parcel constructor encode and decode the same fields for
 * Intents or Bundles, and they must keep one shared order.
 */
package eu.dralania.cde.reservation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

import java.util.List;

public class ReservationProduct implements Parcelable {

    //region Variables
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("annotation")
    public String mAnnotation;

    @Expose
    @SerializedName("status")
    public String mStatus;

    @Expose
    @SerializedName("location")
    public String mLocation;

    @Expose
    @SerializedName("images")
    public List<Image> mImageList = null;

    @Expose
    @SerializedName("next_available_frame")
    public NextAvailableFrame mNextAvailableFrame;

    /**
     * The JSON key must match the server's spelling exactly, or Gson leaves this field at 0; the
     * getter below keeps the same spelling.
     */
    @Expose
    @SerializedName("max_reservation_lenght")
    public int mMaxReservationLength;

    @Expose
    @SerializedName("max_reservation_before")
    public int mMaxReservationBefore;

    @Expose
    @SerializedName("time_from")
    public String mTimeFrom;

    @Expose
    @SerializedName("time_to")
    public String mTimeTo;

    @Expose
    @SerializedName("type")
    public ReservationProductType mType;

    @Expose
    @SerializedName("group_id")
    public int mGroupId;

    /**
     * Boxed so that an absent or null JSON value stays null instead of becoming false, which
     * leaves callers three states to handle.
     */
    @Expose
    @SerializedName("currently_reservable")
    public Boolean mCurrentlyReservable;

    /**
     * Child items of a group; each child is a full ReservationProduct, so the structure can nest
     * to any depth and is parceled recursively.
     */
    @Expose
    @SerializedName("reservation_products")
    public List<ReservationProduct> mReservationProducts;
    //endregion

    //region Constructors
    public ReservationProduct() {
    }
    //endregion

    //region Methods
    public String getAnnotation() {
        return mAnnotation;
    }

    public Boolean getCurrentlyReservable() {
        return mCurrentlyReservable;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public int getId() {
        return mId;
    }

    public List<Image> getImageList() {
        return mImageList;
    }

    public String getLocation() {
        return mLocation;
    }

    public int getMaxReservationBefore() {
        return mMaxReservationBefore;
    }

    public int getMaxReservationLenght() {
        return mMaxReservationLength;
    }

    public String getName() {
        return mName;
    }

    public NextAvailableFrame getNextAvailableFrame() {
        return mNextAvailableFrame;
    }

    public ReservationProductType getReservationProductType() {
        return mType;
    }

    public List<ReservationProduct> getReservationProducts() {
        return mReservationProducts;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTimeFrom() {
        return mTimeFrom;
    }

    public String getTimeTo() {
        return mTimeTo;
    }

    /**
     * True only when the item is a GROUP and has at least one child: a PRODUCT with children, a
     * GROUP with a null list, or a GROUP with an empty list all give false.
     */
    public boolean hasReservationsProducts() {
        return isGroup() && mReservationProducts != null && !mReservationProducts.isEmpty();
    }

    /**
     * Calling equals on the constant rather than on mType means a missing type yields false
     * instead of a NullPointerException.
     */
    public boolean isGroup() {
        return ReservationProductType.GROUP.equals(mType);
    }

    public void setAnnotation(String annotation) {
        this.mAnnotation = annotation;
    }

    public void setCurrentlyReservable(Boolean currentlyReservable) {
        this.mCurrentlyReservable = currentlyReservable;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setImageList(List<Image> imageList) {
        this.mImageList = imageList;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public void setMaxReservationBefore(int maxReservationBefore) {
        this.mMaxReservationBefore = maxReservationBefore;
    }

    public void setMaxReservationLength(int maxReservationLength) {
        this.mMaxReservationLength = maxReservationLength;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNextAvailableFrame(NextAvailableFrame nextAvailableFrame) {
        this.mNextAvailableFrame = nextAvailableFrame;
    }

    public void setReservationProductType(ReservationProductType reservationProductType) {
        this.mType = reservationProductType;
    }

    public void setReservationProducts(List<ReservationProduct> reservationProducts) {
        this.mReservationProducts = reservationProducts;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setTimeFrom(String timeFrom) {
        this.mTimeFrom = timeFrom;
    }

    public void setTimeTo(String timeTo) {
        this.mTimeTo = timeTo;
    }

    @Override
    public String toString() {
        // Nested lists are printed through their own toString, so a group prints every child in
        // full, recursively.
        final StringBuilder sb = new StringBuilder("ReservationProduct{");
        sb.append("mId=").append(mId);
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mAnnotation='").append(mAnnotation).append('\'');
        sb.append(", mStatus='").append(mStatus).append('\'');
        sb.append(", mLocation='").append(mLocation).append('\'');
        sb.append(", mImageList=").append(mImageList);
        sb.append(", mNextAvailableFrame=").append(mNextAvailableFrame);
        sb.append(", mMaxReservationLength=").append(mMaxReservationLength);
        sb.append(", mMaxReservationBefore=").append(mMaxReservationBefore);
        sb.append(", mTimeFrom='").append(mTimeFrom).append('\'');
        sb.append(", mTimeTo='").append(mTimeTo).append('\'');
        sb.append(", mType=").append(mType);
        sb.append(", mGroupId=").append(mGroupId);
        sb.append(", mCurrentlyReservable=").append(mCurrentlyReservable);
        sb.append(", mReservationProducts=").append(mReservationProducts);
        sb.append('}');
        return sb.toString();
    }
    //endregion

    //region Parcelable
    public ReservationProduct(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; adding, removing or
        // reordering a field on one side without the other shifts every later read and corrupts
        // the object.
        mId = in.readInt();
        mName = in.readString();
        mAnnotation = in.readString();
        mStatus = in.readString();
        mLocation = in.readString();
        // A list written as null comes back as null, not as an empty list.
        mImageList = in.createTypedArrayList(Image.CREATOR);
        mNextAvailableFrame = in.readParcelable(NextAvailableFrame.class.getClassLoader());
        mMaxReservationLength = in.readInt();
        mMaxReservationBefore = in.readInt();
        mTimeFrom = in.readString();
        mTimeTo = in.readString();
        int tmpMType = in.readInt();
        // The type travels as its ordinal, with -1 standing for null; for example, PRODUCT is
        // written as 1 and read back as values()[1]. Reordering the enum constants would therefore
        // change which constant an ordinal maps to.
        mType = tmpMType == -1 ? null : ReservationProductType.values()[tmpMType];
        mGroupId = in.readInt();
        // readValue pairs with writeValue, which records the value's type, so a null Boolean
        // survives the round trip.
        mCurrentlyReservable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Children are rebuilt through this class's own CREATOR, recursing once per nesting level.
        mReservationProducts = in.createTypedArrayList(ReservationProduct.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mAnnotation);
        dest.writeString(mStatus);
        dest.writeString(mLocation);
        dest.writeTypedList(mImageList);
        dest.writeParcelable(mNextAvailableFrame, flags);
        dest.writeInt(mMaxReservationLength);
        dest.writeInt(mMaxReservationBefore);
        dest.writeString(mTimeFrom);
        dest.writeString(mTimeTo);
        // Mirrors the -1 sentinel read in the Parcel constructor, since ordinal() cannot be called
        // on null.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeInt(mGroupId);
        dest.writeValue(mCurrentlyReservable);
        dest.writeTypedList(mReservationProducts);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray supplies typed arrays of
     * the requested size.
     */
    public static final Creator<ReservationProduct> CREATOR = new Creator<ReservationProduct>() {
        @Override
        public ReservationProduct createFromParcel(Parcel in) {
            return new ReservationProduct(in);
        }

        @Override
        public ReservationProduct[] newArray(int size) {
            return new ReservationProduct[size];
        }
    };
    //endregion
}
