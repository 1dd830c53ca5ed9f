package eu.dralania.cde.sharedservices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Content;
import eu.dralania.core.model.Image;

import java.util.List;

/**
 * Model zur Reprasentation eines CarBikes
 */
public class SharedService implements Parcelable {

    /**
     * Typ eines Autos
     */
    public static final String TYPE_CAR = "car";

    /**
     * Typ eines Fahrrads
     */
    public static final String TYPE_BIKE = "bike";


    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("widget_headline")
    public String mWidgetHeadline;


    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("type")
    public String mType;

    /**
     * Boxed types, so a missing JSON key stays null instead of becoming false or 0. writeValue and
     * readValue below keep that null across a Parcel.
     */
    @Expose
    @SerializedName("is_available")
    public Boolean mIsAvailable;

    @Expose
    @SerializedName("count_available")
    public Integer mCountAvailable;

    @Expose
    @SerializedName("available_label")
    public String mAvailableLabel;

    @Expose
    @SerializedName("ios_app_link")
    public String mIosAppLink;

    @Expose
    @SerializedName("ios_app_store_link")
    public String mIosAppStoreLink;

    @Expose
    @SerializedName("android_package_name")
    public String mAndroidPackageName;


    /**
     * Stays null when the JSON has no "images" key. The same holds for "contents" below.
     */
    @Expose
    @SerializedName("images")
    public List<Image> mImageList = null;

    @Expose
    @SerializedName("contents")
    public List<Content> mContentList = null;


    /**
     * Konstruktor
     */
    public SharedService() {

    }

    /**
     * Getter fur andoid paketnamen
     *
     * @return android paketnamen
     */
    public String getAndroidPackageName() {
        return mAndroidPackageName;
    }

    /**
     * Getter available
     *
     * @return true, wenn verfigbar
     */
    public Boolean getAvailable() {
        return mIsAvailable;
    }

    /**
     * Getter available label
     *
     * @return Lable fur Verfigbarkeit
     */
    public String getAvailableLabel() {
        return mAvailableLabel;
    }

    /**
     * Getter fur Content
     *
     * @return Liste mit Content
     */
    public List<Content> getContentList() {
        return mContentList;
    }

    /**
     * Getter fur verfigbare Anzahl
     *
     * @return Anzahl verfigbarer Objekte
     */
    public Integer getCountAvailable() {
        return mCountAvailable;
    }

    /**
     * Getter fur ID
     *
     * @return ID
     */
    public int getId() {
        return mId;
    }

    /**
     * Getter fur Images
     *
     * @return Images
     */
    public List<Image> getImageList() {
        return mImageList;
    }

    /**
     * Getter fur iOS app link
     *
     * @return ios app link
     */
    public String getIosAppLink() {
        return mIosAppLink;
    }

    /**
     * Getter fur ios app store link
     *
     * @return ios app store link
     */
    public String getIosAppStoreLink() {
        return mIosAppStoreLink;
    }

    /**
     * Getter fur Name
     *
     * @return Name
     */
    public String getName() {
        return mName;
    }

    /**
     * Getter fur Type
     *
     * @return Type
     */
    public String getType() {
        return mType;
    }

    /**
     * Getter fur WidgetHeadline
     *
     * @return WidgetHeadline
     */
    public String getWidgetHeadline() {
        return mWidgetHeadline;
    }

    /**
     * Setter android package name
     *
     * @param androidPackageName android package name
     */
    public void setAndroidPackageName(String androidPackageName) {
        mAndroidPackageName = androidPackageName;
    }

    /**
     * Setter available
     *
     * @param available true, wenn available
     */
    public void setAvailable(Boolean available) {
        mIsAvailable = available;
    }

    /**
     * Setter available label
     *
     * @param availableLabel available label
     */
    public void setAvailableLabel(String availableLabel) {
        mAvailableLabel = availableLabel;
    }

    /**
     * Setter fur content list
     *
     * @param contentList List mit Contents
     */
    public void setContentList(List<Content> contentList) {
        mContentList = contentList;
    }

    /**
     * Setter count available
     *
     * @param countAvailable Anzahl
     */
    public void setCountAvailable(Integer countAvailable) {
        mCountAvailable = countAvailable;
    }

    /**
     * Setter id
     *
     * @param id id
     */
    public void setId(int id) {
        mId = id;
    }

    /**
     * Setter image list
     *
     * @param imageList Liste mit Images
     */
    public void setImageList(List<Image> imageList) {
        mImageList = imageList;
    }

    /**
     * Setter ios app link
     *
     * @param iosAppLink IOS app link
     */
    public void setIosAppLink(String iosAppLink) {
        mIosAppLink = iosAppLink;
    }

    /**
     * Setter ios app store link
     *
     * @param iosAppStoreLink IOS app store link
     */
    public void setIosAppStoreLink(String iosAppStoreLink) {
        mIosAppStoreLink = iosAppStoreLink;
    }

    /**
     * Setter name
     *
     * @param name Name
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Setter type
     *
     * @param type Type
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * Setter widget headline
     *
     * @param widgetHeadline widget headline
     */
    public void setWidgetHeadline(String widgetHeadline) {
        mWidgetHeadline = widgetHeadline;
    }

    /**
     * Läd die Daten aus einem Parcel.
     *
     * @param in Parcel
     */
    public SharedService(final Parcel in) {
        // Reads must follow writeToParcel field by field, in the same order. A Parcel carries no
        // field names, so adding, removing or swapping a field on one side only shifts every later
        // value.
        mId = in.readInt();
        mWidgetHeadline = in.readString();
        mName = in.readString();
        mType = in.readString();
        // readValue with a class loader restores null as well as a value, matching the writeValue
        // calls.
        mIsAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mCountAvailable = (Integer) in.readValue(Integer.class.getClassLoader());
        mAvailableLabel = in.readString();
        mIosAppLink = in.readString();
        mIosAppStoreLink = in.readString();
        mAndroidPackageName = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        mImageList = in.createTypedArrayList(Image.CREATOR);
        mContentList = in.createTypedArrayList(Content.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Keep this order identical to the Parcel constructor. Example: a new field written after
        // mAndroidPackageName must also be read right after it.
        dest.writeInt(mId);
        dest.writeString(mWidgetHeadline);
        dest.writeString(mName);
        dest.writeString(mType);
        dest.writeValue(mIsAvailable);
        dest.writeValue(mCountAvailable);
        dest.writeString(mAvailableLabel);
        dest.writeString(mIosAppLink);
        dest.writeString(mIosAppStoreLink);
        dest.writeString(mAndroidPackageName);
        dest.writeTypedList(mImageList);
        dest.writeTypedList(mContentList);
    }

    /**
     * Required by Parcelable. createTypedArrayList and readValue use it to rebuild instances.
     */
    public static final Creator<SharedService> CREATOR = new Creator<SharedService>() {

        @Override
        public SharedService createFromParcel(final Parcel in) {
            return new SharedService(in);
        }

        @Override
        public SharedService[] newArray(final int size) {
            return new SharedService[size];
        }

    };

    @Override
    public String toString() {
        return "SharedService{" +
                "mId=" + mId +
                ", mWidgetHeadline='" + mWidgetHeadline + '\'' +
                ", mName='" + mName + '\'' +
                ", mType='" + mType + '\'' +
                ", mIsAvailable=" + mIsAvailable +
                ", mCountAvailable=" + mCountAvailable +
                ", mAvailableLabel='" + mAvailableLabel + '\'' +
                ", mIosAppLink='" + mIosAppLink + '\'' +
                ", mIosAppStoreLink='" + mIosAppStoreLink + '\'' +
                ", mAndroidPackageName='" + mAndroidPackageName + '\'' +
                ", mImageList=" + mImageList +
                ", mContentList=" + mContentList +
                '}';
    }
}
