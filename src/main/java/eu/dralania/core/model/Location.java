/*
 * Models a location node parsed from JSON by Gson, holding a name, a type, a parent id kept as a
 * string and a nested list of child locations, so a whole tree arrives in one object. As a
 * Parcelable, writing a node writes its children through writeTypedList, which calls each child's
 * own writeToParcel. The tree is flattened depth-first this way and rebuilt by
 * createTypedArrayList with this class's CREATOR. mSelected is not written to the parcel, so a
 * restored node has it false.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Location implements Parcelable {

    @SerializedName("id")
    @Expose
    public int mId;
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("type")
    @Expose
    public Type mType;
    @SerializedName("children")
    @Expose
    public List<Location> mChildren;
    /**
     * Here the parent id is a String, unlike the Integer parent id in Floor.
     */
    @SerializedName("parent_id")
    @Expose
    public String mParentId;

    public boolean mSelected;

    public Location() { }

    public List<Location> getChildren() {
        return mChildren;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getParentId() {
        return mParentId;
    }

    public Type getType() {
        return mType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setChildren(List<Location> children) {
        this.mChildren = children;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "Location{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mType=" + mType +
                ", mChildren=" + mChildren +
                ", mParentId='" + mParentId + '\'' +
                ", mSelected=" + mSelected +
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
        dest.writeParcelable(this.mType, flags);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so absent children stay null after the round trip.
        dest.writeTypedList(this.mChildren);
        dest.writeString(this.mParentId);
    }

    public Location(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mType = in.readParcelable(Type.class.getClassLoader());
        // The recursion happens here, because each child is built by Location.CREATOR, which calls
        // this same constructor.
        this.mChildren = in.createTypedArrayList(Location.CREATOR);
        this.mParentId = in.readString();
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
