/*
 * Holds a tag with an id, a name and a category id read from JSON, plus an mSelected flag with no
 * JSON key. All four fields, mSelected included, are parcelled and read back in the same order, so
 * mSelected survives passing a tag between components.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTag implements Parcelable {
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("users_tags_category_id")
    public int mCategoryId;

    /**
     * Not annotated, so no JSON key maps to it here, and it defaults to false.
     */
    public boolean mSelected = false;

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public String toString() {
        return "UserTag{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mCategoryId=" + mCategoryId +
                ", mSelected=" + mSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name and category id, then mSelected as one byte, 1 or 0. The Parcel constructor
     * reads in the same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeInt(this.mCategoryId);
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    public UserTag() {
    }

    public UserTag(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mCategoryId = in.readInt();
        this.mSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserTag> CREATOR = new Parcelable.Creator<UserTag>() {
        @Override
        public UserTag createFromParcel(Parcel source) {
            return new UserTag(source);
        }

        @Override
        public UserTag[] newArray(int size) {
            return new UserTag[size];
        }
    };
}
