/*
 * Holds one guide, with its name, icon string and list of sections, filled from JSON by Gson and
 * passed between components as a Parcelable. The sections are GuideSection objects parcelled
 * through GuideSection.CREATOR, so a guide travels together with all of its sections.
 */
package eu.dralania.cde.guide.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Guide implements Parcelable {

  @Expose
  @SerializedName("id")
  public int mId;

  @Expose
  @SerializedName("name")
  public String mName;

  @Expose
  @SerializedName("icon")
  public String mIcon;

  /**
   * Stays null when the JSON lacks guides_sections, so callers must handle null as well as an
   * empty list.
   */
  @Expose
  @SerializedName("guides_sections")
  public List<GuideSection> mGuideSectionList = null;

  public Guide() {
  }

  public List<GuideSection> getGuideSectionList() {
    return mGuideSectionList;
  }

  public String getIcon() {
    return mIcon;
  }

  public int getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public void setGuideSectionList(List<GuideSection> guideSectionList) {
    this.mGuideSectionList = guideSectionList;
  }

  public void setIcon(String icon) {
    this.mIcon = icon;
  }

  public void setId(int id) {
    this.mId = id;
  }

  public void setName(String name) {
    this.mName = name;
  }

  @Override
  public String toString() {
    return new StringBuilder("Guide{mId=").append(mId)
      .append(", mName='").append(mName).append('\'')
      .append(", mIcon='").append(mIcon).append('\'').append(", mGuideSectionList=")
      .append(mGuideSectionList).append('}').toString();
  }

  @Override public int describeContents() { return 0; }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mId);
    dest.writeString(this.mName);
    dest.writeString(this.mIcon);
    // writeTypedList writes a marker for a null list, and createTypedArrayList in the constructor
    // turns it back into null rather than an empty list.
    dest.writeTypedList(this.mGuideSectionList);
  }

  /**
   * Reads in the order of writeToParcel: id, name, icon, sections.
   */
  public Guide(Parcel in) {
    this.mId = in.readInt();
    this.mName = in.readString();
    this.mIcon = in.readString();
    this.mGuideSectionList = in.createTypedArrayList(GuideSection.CREATOR);
  }

  public static final Parcelable.Creator<Guide> CREATOR = new Parcelable.Creator<Guide>() {
    @Override
    public Guide createFromParcel(Parcel source) {
      return new Guide(source);
    }

    @Override
    public Guide[] newArray(int size) {
      return new Guide[size];
    }
  };
}
