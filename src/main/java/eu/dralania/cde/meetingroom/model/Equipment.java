/*
 * Holds one piece of room equipment, parsed from JSON by Gson and passed between Android
 * components as a Parcelable. The annotated fields map to the JSON keys named in @SerializedName,
 * while mSelected is a flag with no JSON mapping. writeToParcel and the Parcel constructor must
 * list the fields in the same order and with the same types, and CREATOR hands incoming parcels to
 * that constructor.
 */
package eu.dralania.cde.meetingroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Equipment  detail in Meeting Room
 * Example Projector
 */

public class Equipment implements Parcelable {

    @SerializedName("id")
    @Expose
    public int mId;

    @SerializedName("name")
    @Expose
    public String mName;

    @SerializedName("model")
    @Expose
    public String mModel;

    @SerializedName("equipment_category_id")
    @Expose
    public int mEquipmentCategoryId;

    @SerializedName("note")
    @Expose
    public String mNote;

    @SerializedName("manual_url")
    @Expose
    public String mManualUrl;

    @SerializedName("category_icon")
    @Expose
    public String mCategoryIcon;

    @SerializedName("category_name")
    @Expose
    public String mCategoryName;

    public boolean mSelected;

    /**
     * Leaves ints at 0, strings at null and mSelected false until Gson or the setters fill them.
     */
    public Equipment() {
    }

    public String getCategoryIcon() {
        return mCategoryIcon;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public int getEquipmentCategoryId() {
        return mEquipmentCategoryId;
    }

    public int getId() {
        return mId;
    }

    public String getManualUrl() {
        return mManualUrl;
    }

    public String getModel() {
        return mModel;
    }

    public String getName() {
        return mName;
    }

    public String getNote() {
        return mNote;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setCategoryIcon(String categoryIcon) {
        mCategoryIcon = categoryIcon;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setEquipmentCategoryId(int equipmentCategoryId) {
        mEquipmentCategoryId = equipmentCategoryId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setManualUrl(String manualUrl) {
        mManualUrl = manualUrl;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public String toString() {
        return "Equipment{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mModel='" + mModel + '\'' +
                ", mEquipmentCategoryId=" + mEquipmentCategoryId +
                ", mNote='" + mNote + '\'' +
                ", mManualUrl='" + mManualUrl + '\'' +
                ", mCategoryIcon='" + mCategoryIcon + '\'' +
                ", mCategoryName='" + mCategoryName + '\'' +
                ", mSelected=" + mSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order that the Parcel constructor reads back one for one, so
     * adding, removing or moving a field here without the same change there shifts every later
     * read. Null strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mModel);
        dest.writeInt(this.mEquipmentCategoryId);
        dest.writeString(this.mNote);
        dest.writeString(this.mManualUrl);
        dest.writeString(this.mCategoryIcon);
        dest.writeString(this.mCategoryName);
        // The boolean is stored as a byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: an int, two strings, an int, four strings,
     * then a byte.
     */
    public Equipment(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mModel = in.readString();
        this.mEquipmentCategoryId = in.readInt();
        this.mNote = in.readString();
        this.mManualUrl = in.readString();
        this.mCategoryIcon = in.readString();
        this.mCategoryName = in.readString();
        // Any non-zero byte counts as true, so the 1 written for a selected item reads back as
        // true.
        this.mSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild Equipment objects, and newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Equipment> CREATOR = new Parcelable.Creator<Equipment>() {
        @Override
        public Equipment createFromParcel(Parcel source) {
            return new Equipment(source);
        }

        @Override
        public Equipment[] newArray(int size) {
            return new Equipment[size];
        }
    };
}
