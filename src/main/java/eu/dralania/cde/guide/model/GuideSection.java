/*
 * Holds one section of a guide: a title, body text, an optional button with a label and an anchor,
 * and a list of images, filled from JSON by Gson and passed between components as a Parcelable.
 * isEmptyGuideSection reports whether the section carries any text, button label or image.
 */
package eu.dralania.cde.guide.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

import java.util.List;

public class GuideSection implements Parcelable {

  @Expose
  @SerializedName("id")
  public int mId;

  @Expose
  @SerializedName("name")
  public String mName;

  @Expose
  @SerializedName("text")
  public String mText;

  @Expose
  @SerializedName("button_label")
  public String mButtonLabel;

  @Expose
  @SerializedName("button_anchor")
  public String mButtonAnchor;

  /**
   * Null when the JSON has no images key; isEmptyGuideSection treats null and an empty list the
   * same way.
   */
  @Expose
  @SerializedName("images")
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
   * Returns true only when text and button label are each null or empty and there are no images;
   * name and anchor are ignored. For example, a section named Intro with empty text and one image
   * returns false, because the image list is not empty.
   */
  public boolean isEmptyGuideSection() {
    return TextUtils.isEmpty(mText) && TextUtils.isEmpty(mButtonLabel) &&
      (mImageList == null || mImageList.isEmpty());
  }

  public void setButtonAnchor(String buttonAnchor) {
    this.mButtonAnchor = buttonAnchor;
  }

  public void setButtonLabel(String buttonLabel) {
    this.mButtonLabel = buttonLabel;
  }

  public void setId(int id) {
    this.mId = id;
  }

  public void setImageList(List<Image> imageList) {
    this.mImageList = imageList;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public void setText(String text) {
    this.mText = text;
  }

  @Override
  public String toString() {
    return new StringBuilder("GuideSection{mId=").append(mId)
      .append(", mName='").append(mName).append('\'').append(", mText='").append(mText).append('\'')
      .append(", mButtonLabel='").append(mButtonLabel).append('\'')
      .append(", mButtonAnchor='").append(mButtonAnchor).append('\'')
      .append(", mImageList=").append(mImageList).append('}').toString();

  }

  @Override public int describeContents() { return 0; }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mId);
    dest.writeString(this.mName);
    dest.writeString(this.mText);
    dest.writeString(this.mButtonLabel);
    dest.writeString(this.mButtonAnchor);
    // Each image is parcelled with its own writeToParcel and rebuilt with Image.CREATOR in the
    // constructor; a null list comes back as null.
    dest.writeTypedList(this.mImageList);
  }

  /**
   * Reads in the same order as writeToParcel: id, four strings, then the images.
   */
  public GuideSection(Parcel in) {
    this.mId = in.readInt();
    this.mName = in.readString();
    this.mText = in.readString();
    this.mButtonLabel = in.readString();
    this.mButtonAnchor = in.readString();
    this.mImageList = in.createTypedArrayList(Image.CREATOR);
  }

  /**
   * Guide also uses this creator to rebuild its list of sections from a parcel.
   */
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
