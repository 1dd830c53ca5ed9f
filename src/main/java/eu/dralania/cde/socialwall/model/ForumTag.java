/*
 * Forum tag with an id and name from the server plus a local selection flag. ForumTag lists travel
 * to TagSelectFragment as Parcelables under "forum_tag_list". The flag goes into the parcel, so a
 * selection made before the hand-off is kept.
 */
package eu.dralania.cde.socialwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumTag implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    public boolean mSelected = false;

    public ForumTag() {
    }

    /**
     * Reads id, name and the flag in the same order writeToParcel writes them; any non-zero byte
     * means selected.
     */
    public ForumTag(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mSelected = in.readByte() != 0;
    }

    /**
     * @return The mId
     */
    public int getId() {
        return mId;
    }

    /**
     * @param mId The mId
     */
    public void setId(int mId) {
        this.mId = mId;
    }

    /**
     * @return The mName
     */
    public String getName() {
        return mName;
    }

    /**
     * @param mName The mName
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * @return The mSelected flag. Not a server side attribute!
     */
    public boolean isSelected() {
        return mSelected;
    }

    /**
     * @param mSelected Sets the mSelected flag. Not a server side attribute!
     */
    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    @Override
    public String toString() {
        return "ForumTag{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mSelected=" + mSelected +
                '}';
    }

    /**
     * Builds a tag directly, for example new ForumTag(3, "News", true) for a tag that is already
     * selected.
     */
    public ForumTag(int id, String name, boolean selected) {
        this.mId = id;
        this.mName = name;
        this.mSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three values written here must stay in step with the Parcel constructor above.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<ForumTag> CREATOR = new Parcelable.Creator<ForumTag>() {
        @Override
        public ForumTag createFromParcel(Parcel source) {
            return new ForumTag(source);
        }

        @Override
        public ForumTag[] newArray(int size) {
            return new ForumTag[size];
        }
    };
}
