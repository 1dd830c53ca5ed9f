/*
 * Holds one section of a guide, filled by Gson from the JSON keys in @SerializedName: its text, a
 * button label and anchor, and a list of images. isEmptyGuideSection reports whether the text, the
 * button label and the images are all absent. The class is Parcelable and is rebuilt inside Guide
 * through CREATOR, with Image objects nested the same way through Image.CREATOR.
 */
package eu.dralania.cde.meetingroom.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

import java.util.List;

/**
 * GuideSection detail in Meeting Room
 * Example Section "Make your coffee"
 */

public class GuideSection implements Parcelable {
    @SerializedName("id")
    @Expose
    public int mId;

    @SerializedName("name")
    @Expose
    public String mName;


    @SerializedName("text")
    @Expose
    public String mText;

    @SerializedName("button_label")
    @Expose
    public String mButtonLabel;

    @SerializedName("button_anchor")
    @Expose
    public String mButtonAnchor;

    /**
     * Stays null until Gson or setImageList sets it, and isEmptyGuideSection treats null and an
     * empty list alike.
     */
    @SerializedName("images")
    @Expose
    public List<Image> mImageList = null;

    public GuideSection() {
    }

    public String getButtonAnchor() {
        return mButtonAnchor;
    }

    public String getButtonLabel() {
        return mButtonLabel;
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

    public String getText() {
        return mText;
    }

    /**
     * Returns true only when the text and the button label are both null or empty and there are no
     * images, ignoring name, id and button anchor. For example, text "", label null and an empty
     * image list give true, while the same section with one image gives false.
     */
    public boolean isEmptyGuideSection() {
        if (TextUtils.isEmpty(mText) && TextUtils.isEmpty(mButtonLabel)
                && (mImageList == null || mImageList.isEmpty()))
            return true;
        else return false;
    }

    public void setButtonAnchor(String buttonAnchor) {
        mButtonAnchor = buttonAnchor;
    }

    public void setButtonLabel(String buttonLabel) {
        mButtonLabel = buttonLabel;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setImageList(List<Image> imageList) {
        mImageList = imageList;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return "GuideSection{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mText='" + mText + '\'' +
                ", mButtonLabel='" + mButtonLabel + '\'' +
                ", mButtonAnchor='" + mButtonAnchor + '\'' +
                ", mImageList=" + mImageList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id, four strings, then the image list, and the Parcel constructor reads them in
     * this same order. Each Image is written by its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mText);
        dest.writeString(this.mButtonLabel);
        dest.writeString(this.mButtonAnchor);
        dest.writeTypedList(this.mImageList);
    }

    public GuideSection(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mText = in.readString();
        this.mButtonLabel = in.readString();
        this.mButtonAnchor = in.readString();
        // Rebuilds each image through Image.CREATOR, and a list written as null reads back as
        // null.
        this.mImageList = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Parcelable.Creator<GuideSection> CREATOR = new Parcelable.Creator<GuideSection>() {
        @Override
        public GuideSection createFromParcel(Parcel source) {
            return new GuideSection(source);
        }

        @Override
        public GuideSection[] newArray(int size) {
            return new GuideSection[size];
        }
    };
}
