/*
 * Describes one place: its contact data, address, categories, open state, business hours,
 * location, distance, images and lunch menus. Gson fills it from the annotated JSON keys, and
 * Android components pass it to each other as a Parcel. Address, Gps and Distance travel inside
 * the parcel through their own Parcelable code. The PlacesCategory, BusinessHour, Image and
 * LunchMenu lists are rebuilt through each type's CREATOR. writeToParcel and the Parcel
 * constructor must keep one field order, because the parcel stores values by position only.
 */
package eu.dralania.cde.amenities.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Address;
import eu.dralania.core.model.BusinessHour;
import eu.dralania.core.model.Distance;
import eu.dralania.core.model.Gps;
import eu.dralania.core.model.Image;

import java.util.List;

public class Place implements Parcelable {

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
    @SerializedName("phone")
    public String mPhone;
    @Expose
    @SerializedName("email")
    public String mEmail;
    @Expose
    @SerializedName("url")
    public String mUrl;
    @Expose
    @SerializedName("address")
    public Address mAddress;
    /**
     * These lists start as null and stay null when the JSON omits the key, so callers must check
     * for null. The typed-list calls in the parcel code keep a null list null.
     */
    @Expose
    @SerializedName("places_categories")
    public List<PlacesCategory> mPlacesCategoryList = null;
    @Expose
    @SerializedName("is_open")
    public boolean mIsOpen;
    @Expose
    @SerializedName("business_hours")
    public List<BusinessHour> mBusinessHourList = null;
    @Expose
    @SerializedName("gps")
    public Gps mGps;
    @Expose
    @SerializedName("distance")
    public Distance mDistance;
    @Expose
    @SerializedName("images")
    public List<Image> mImageList = null;
    public List<LunchMenu> mLunchMenuList = null;

    public Address getAddress() {
        return mAddress;
    }

    public String getAnnotation() {
        return mAnnotation;
    }

    public List<BusinessHour> getBusinessHourList() {
        return mBusinessHourList;
    }

    public Distance getDistance() {
        return mDistance;
    }

    public String getEmail() {
        return mEmail;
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

    public List<LunchMenu> getLunchMenuList() {
        return mLunchMenuList;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public List<PlacesCategory> getPlacesCategoryList() {
        return mPlacesCategoryList;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns true for both a null list and an empty one. For example, a place parsed without any
     * menus returns true, and callers need no separate null check.
     */
    public boolean isEmptyLunchMenu() {
        return (mLunchMenuList == null || mLunchMenuList.isEmpty());
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setAddress(Address address) {
        this.mAddress = address;
    }

    public void setAnnotation(String annotation) {
        this.mAnnotation = annotation;
    }

    public void setBusinessHourList(List<BusinessHour> businessHourList) {
        this.mBusinessHourList = businessHourList;
    }

    public void setDistance(Distance distance) {
        mDistance = distance;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setGps(Gps gps) {
        mGps = gps;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setImageList(List<Image> imageList) {
        this.mImageList = imageList;
    }

    public void setLunchMenuList(List<LunchMenu> lunchMenuList) {
        this.mLunchMenuList = lunchMenuList;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOpen(boolean open) {
        mIsOpen = open;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setPlacesCategoryList(List<PlacesCategory> placesCategoryList) {
        this.mPlacesCategoryList = placesCategoryList;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String toString() {
        return "Place{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mAnnotation='" + mAnnotation + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mAddress=" + mAddress +
                ", mPlacesCategoryList=" + mPlacesCategoryList +
                ", mIsOpen=" + mIsOpen +
                ", mBusinessHourList=" + mBusinessHourList +
                ", mGps=" + mGps +
                ", mDistance=" + mDistance +
                ", mImageList=" + mImageList +
                ", mLunchMenuList=" + mLunchMenuList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match Place(Parcel) exactly. A field added to only one side shifts
        // every value read after it.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mAnnotation);
        dest.writeString(this.mPhone);
        dest.writeString(this.mEmail);
        dest.writeString(this.mUrl);
        // writeParcelable stores the class name along with the object, or a null marker. The
        // Parcel constructor resolves the name with the matching class loader.
        dest.writeParcelable(this.mAddress, flags);
        // writeTypedList writes a count and then each element, with no class names. A null list is
        // written as -1 and read back as null.
        dest.writeTypedList(this.mPlacesCategoryList);
        // The boolean is stored as the byte 1 or 0. The read treats any nonzero byte as true.
        dest.writeByte(this.mIsOpen ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mBusinessHourList);
        dest.writeParcelable(this.mGps, flags);
        dest.writeParcelable(this.mDistance, flags);
        dest.writeTypedList(this.mImageList);
        dest.writeTypedList(this.mLunchMenuList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Place() {
    }

    /**
     * CREATOR calls this constructor. It reads the fields in the same order that writeToParcel
     * writes them.
     */
    public Place(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mAnnotation = in.readString();
        this.mPhone = in.readString();
        this.mEmail = in.readString();
        this.mUrl = in.readString();
        this.mAddress = in.readParcelable(Address.class.getClassLoader());
        // A typed list stores no class names, so reading it needs the element type's CREATOR.
        this.mPlacesCategoryList = in.createTypedArrayList(PlacesCategory.CREATOR);
        this.mIsOpen = in.readByte() != 0;
        this.mBusinessHourList = in.createTypedArrayList(BusinessHour.CREATOR);
        this.mGps = in.readParcelable(Gps.class.getClassLoader());
        this.mDistance = in.readParcelable(Distance.class.getClassLoader());
        this.mImageList = in.createTypedArrayList(Image.CREATOR);
        this.mLunchMenuList = in.createTypedArrayList(LunchMenu.CREATOR);
    }

    /**
     * Android finds this by name when a Place is read through readParcelable, as PlaceDashboard
     * does.
     */
    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
