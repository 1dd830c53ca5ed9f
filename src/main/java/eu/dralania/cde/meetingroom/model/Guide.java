/*
 * Holds one guide with its ordered list of sections, filled by Gson from the JSON keys in
 * @SerializedName and passed between components as a Parcelable. Parceling nests: writeToParcel
 * hands each GuideSection to that class's own writeToParcel, and the Parcel constructor rebuilds
 * the sections through GuideSection.CREATOR. The field order in both classes must therefore stay
 * in step.
 */
package eu.dralania.cde.meetingroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Guide detail in Meeting Room
 * Example pantry kitchen
 */

public class Guide implements Parcelable {
    @SerializedName("id")
    @Expose
    public int mId;

    @SerializedName("name")
    @Expose
    public String mName;

    @SerializedName("icon")
    @Expose
    public String mIcon;

    /**
     * Starts as null and stays null if the JSON has no guides_sections key, so callers must handle
     * null as well as an empty list.
     */
    @SerializedName("guides_sections")
    @Expose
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
        mGuideSectionList = guideSectionList;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "Guide{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mGuideSectionList=" + mGuideSectionList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mIcon);
        // A null list is written as a length of -1 and read back as null, while an empty list
        // reads back as an empty ArrayList.
        dest.writeTypedList(this.mGuideSectionList);
    }

    public Guide(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mIcon = in.readString();
        // This line must come after the three plain fields because it reads the list, which was
        // written last.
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
