/*
 * Holds one floor record parsed from JSON by Gson through the serialized names, and lets it pass
 * between Android components as a Parcelable. Id and parent id are boxed Integers, so a value
 * missing from the JSON stays null instead of becoming 0. writeToParcel and the Parcel constructor
 * must handle the four fields in the same order with matching methods, otherwise later fields are
 * read from the wrong bytes.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Floor implements Parcelable {

    @SerializedName("id")
    @Expose
    public Integer mId;
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("type")
    @Expose
    public Type mType;
    /**
     * This field is boxed, so it stays null when the JSON has no parent_id.
     */
    @SerializedName("parent_id")
    @Expose
    public Integer mParentId;


    public Floor() { }

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Integer getParentId() {
        return mParentId;
    }

    public Type getType() {
        return mType;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setParentId(Integer parentId) {
        this.mParentId = parentId;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "Floor{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mType=" + mType +
                ", mParentId=" + mParentId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeInt so that null ids survive the round trip, and
        // readValue in the constructor returns null for them.
        dest.writeValue(this.mId);
        dest.writeString(this.mName);
        // Type is nested as its own parcelable, and reading it back uses Type's class loader.
        dest.writeParcelable(this.mType, flags);
        dest.writeValue(this.mParentId);
    }

    /**
     * This is the counterpart of writeToParcel, and its four reads must stay in the same order as
     * the writes.
     */
    public Floor(Parcel in) {
        this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mName = in.readString();
        this.mType = in.readParcelable(Type.class.getClassLoader());
        this.mParentId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Floor> CREATOR = new Parcelable.Creator<Floor>() {
        @Override
        public Floor createFromParcel(Parcel source) {
            return new Floor(source);
        }

        @Override
        public Floor[] newArray(int size) {
            return new Floor[size];
        }
    };
}
