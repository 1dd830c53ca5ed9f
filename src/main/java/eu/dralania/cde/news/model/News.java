/*
 * Holds one news item as delivered by the API and lets it travel between Android components. Gson
 * fills the public fields from the JSON keys named in their annotations, and the getters and
 * setters read and replace them without checks. The Parcelable pair, writeToParcel and the Parcel
 * constructor, flatten and rebuild the same fields. Dates, coupon expiry and type stay as raw
 * strings, and nothing here parses or validates them.
 */
package eu.dralania.cde.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

import java.util.List;

/**
 * Every field is public as well as wrapped by accessors, so code may bypass the setters. The
 * setters store the given references as they are, without copying lists or objects.
 */
public class News implements Parcelable {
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
    @SerializedName("description")
    public String mDescription;
    @Expose
    @SerializedName("date")
    public String mDate;
    @Expose
    @SerializedName("date_expiration")
    public String mDateExpiration;
    @Expose
    @SerializedName("author_name")
    public String mAuthorName;
    @Expose
    @SerializedName("author_surname")
    public String mAuthorSurname;
    @Expose
    @SerializedName("author_email")
    public String mAuthorEmail;
    @Expose
    @SerializedName("author_phone")
    public String mAuthorPhone;
    @Expose
    @SerializedName("author_uri")
    public String mAuthorUri;
    @Expose
    @SerializedName("location_name")
    public String mLocationName;
    @Expose
    @SerializedName("location_address")
    public String mLocationAddress;
    @Expose
    @SerializedName("coupon_code")
    public String mCouponCode;
    @Expose
    @SerializedName("coupon_expire")
    public String mCouponExpire;
    @Expose
    @SerializedName("screen_anchor")
    public String mScreenAnchor;
    /**
     * Starts null rather than empty, so a JSON reply without an images key leaves it null, and the
     * parcel code carries that null through unchanged.
     */
    @Expose
    @SerializedName("images")
    public List<Image> mImageList = null;
    /**
     * Parceled through its own Parcelable implementation, so NewsCategory must stay Parcelable for
     * writeToParcel and the Parcel constructor to compile.
     */
    @Expose
    @SerializedName("news_category")
    public NewsCategory mNewsCategory;
    /**
     * A primitive boolean, so a missing read key leaves it false.
     */
    @Expose
    @SerializedName("read")
    public boolean mRead;
    @Expose
    @SerializedName("type")
    public String mNewsType;
    @Expose
    @SerializedName("website")
    public String mWebsite;

    /**
     * Getters return the stored references directly, so a caller holding the list from
     * getImageList can change this object's images.
     */
    public String getAnnotation() {
        return mAnnotation;
    }

    public String getAuthorEmail() {
        return mAuthorEmail;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public String getAuthorPhone() {
        return mAuthorPhone;
    }

    public String getAuthorSurname() {
        return mAuthorSurname;
    }

    public String getAuthorUri() {
        return mAuthorUri;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public String getCouponExpire() {
        return mCouponExpire;
    }

    public String getDate() {
        return mDate;
    }

    public String getDateExpiration() {
        return mDateExpiration;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public List<Image> getImageList() {
        return mImageList;
    }

    public String getLocationAddress() {
        return mLocationAddress;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getName() {
        return mName;
    }

    public NewsCategory getNewsCategory() {
        return mNewsCategory;
    }

    public String getNewsType() {
        return mNewsType;
    }

    public String getScreenAnchor() {
        return mScreenAnchor;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setAnnotation(String mAnnotation) {
        this.mAnnotation = mAnnotation;
    }

    public void setAuthorEmail(String mAuthorEmail) {
        this.mAuthorEmail = mAuthorEmail;
    }

    public void setAuthorName(String mAuthorName) {
        this.mAuthorName = mAuthorName;
    }

    public void setAuthorPhone(String mAuthorPhone) {
        this.mAuthorPhone = mAuthorPhone;
    }

    public void setAuthorSurname(String mAuthorSurname) {
        this.mAuthorSurname = mAuthorSurname;
    }

    public void setAuthorUri(String mAuthorUri) {
        this.mAuthorUri = mAuthorUri;
    }

    public void setCouponCode(String mCouponCode) {
        this.mCouponCode = mCouponCode;
    }

    public void setCouponExpire(String mCouponExpire) {
        this.mCouponExpire = mCouponExpire;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public void setDateExpiration(String mDateExpiration) {
        this.mDateExpiration = mDateExpiration;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setImageList(List<Image> mImageList) {
        this.mImageList = mImageList;
    }

    public void setLocationAddress(String mLocationAddress) {
        this.mLocationAddress = mLocationAddress;
    }

    public void setLocationName(String mLocationName) {
        this.mLocationName = mLocationName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setNewsCategory(NewsCategory mNewsCategory) {
        this.mNewsCategory = mNewsCategory;
    }

    public void setNewsType(String mNewsType) {
        this.mNewsType = mNewsType;
    }

    public void setRead(boolean mRead) {
        this.mRead = mRead;
    }

    public void setScreenAnchor(String mScreenAnchor) {
        this.mScreenAnchor = mScreenAnchor;
    }

    public void setWebsite(String mWebsite) {
        this.mWebsite = mWebsite;
    }

    /**
     * Lists every field. Strings are wrapped in single quotes, so a null string prints as 'null',
     * while the image list and category rely on their own toString.
     */
    @Override
    public String toString() {
        return "News{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mAnnotation='" + mAnnotation + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mDateExpiration='" + mDateExpiration + '\'' +
                ", mAuthorName='" + mAuthorName + '\'' +
                ", mAuthorSurname='" + mAuthorSurname + '\'' +
                ", mAuthorEmail='" + mAuthorEmail + '\'' +
                ", mAuthorPhone='" + mAuthorPhone + '\'' +
                ", mAuthorUri='" + mAuthorUri + '\'' +
                ", mLocationName='" + mLocationName + '\'' +
                ", mLocationAddress='" + mLocationAddress + '\'' +
                ", mCouponCode='" + mCouponCode + '\'' +
                ", mCouponExpire='" + mCouponExpire + '\'' +
                ", mScreenAnchor='" + mScreenAnchor + '\'' +
                ", mImageList=" + mImageList +
                ", mNewsCategory=" + mNewsCategory +
                ", mRead=" + mRead +
                ", mNewsType='" + mNewsType + '\'' +
                ", mWebsite='" + mWebsite + '\'' +
                '}';
    }

    /**
     * 0 means no flattened field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format. The Parcel constructor must read the same fields in the
     * same order and with matching types, or every later field shifts and is read as the wrong
     * value, so a new field has to be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mAnnotation);
        dest.writeString(this.mDescription);
        dest.writeString(this.mDate);
        dest.writeString(this.mDateExpiration);
        dest.writeString(this.mAuthorName);
        dest.writeString(this.mAuthorSurname);
        dest.writeString(this.mAuthorEmail);
        dest.writeString(this.mAuthorPhone);
        dest.writeString(this.mAuthorUri);
        dest.writeString(this.mLocationName);
        dest.writeString(this.mLocationAddress);
        dest.writeString(this.mCouponCode);
        dest.writeString(this.mCouponExpire);
        dest.writeString(this.mScreenAnchor);
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null, so null and empty lists survive the trip distinctly.
        dest.writeTypedList(this.mImageList);
        dest.writeParcelable(this.mNewsCategory, flags);
        // The flag travels as one byte: true writes 1, false writes 0, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.mRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.mNewsType);
        dest.writeString(this.mWebsite);
    }

    /**
     * Gives Gson and callers a no-argument way to build an instance, since the other constructor
     * requires a Parcel.
     */
    public News() {
    }

    public News(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mAnnotation = in.readString();
        this.mDescription = in.readString();
        this.mDate = in.readString();
        this.mDateExpiration = in.readString();
        this.mAuthorName = in.readString();
        this.mAuthorSurname = in.readString();
        this.mAuthorEmail = in.readString();
        this.mAuthorPhone = in.readString();
        this.mAuthorUri = in.readString();
        this.mLocationName = in.readString();
        this.mLocationAddress = in.readString();
        this.mCouponCode = in.readString();
        this.mCouponExpire = in.readString();
        this.mScreenAnchor = in.readString();
        // Relies on Image exposing CREATOR to rebuild each element in order.
        this.mImageList = in.createTypedArrayList(Image.CREATOR);
        // The class loader of NewsCategory lets the parcel resolve the category's class while
        // unmarshalling. A category written as null comes back null.
        this.mNewsCategory = in.readParcelable(NewsCategory.class.getClassLoader());
        this.mRead = in.readByte() != 0;
        this.mNewsType = in.readString();
        this.mWebsite = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android finds this static field by the name CREATOR to
     * rebuild News objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new News[size];
        }
    };
}
