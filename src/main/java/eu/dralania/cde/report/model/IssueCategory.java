/*
 * Describes one issue category as read by Gson: id, name, a type enum, description, an "other"
 * flag, a list of checks and a list of child categories, so categories form a tree. Parceling
 * writes the enum as its ordinal and both lists as typed lists, recursing through the children.
 */
package eu.dralania.cde.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IssueCategory implements Parcelable {

    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    @SerializedName("id")
    @Expose
    public int                    mId;

    @SerializedName("name")
    @Expose
    public String                 mName;

    /**
     * Read from the "category_name" key; under Gson's default enum handling the JSON string must
     * equal a constant's name, such as "ACCESS", or the field ends up null.
     */
    @SerializedName("category_name")
    @Expose
    public IssueCategoryType      mIssueCategoryType;

    @SerializedName("description")
    @Expose
    public String                 mDescription;

    @SerializedName("other_category")
    @Expose
    public boolean                mOtherCategory;

    @SerializedName("checks")
    @Expose
    public List<IssueCheck>       mCheckList            = null;

    /**
     * Has the same type as the enclosing class, so each child may hold its own children to any
     * depth.
     */
    @SerializedName("children")
    @Expose
    public List<IssueCategory>    mChildrenList         = null;


    // ------------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------------

    public IssueCategory() {}


    // ------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------------------


    public List<IssueCheck> getCheckList() {
        return mCheckList;
    }

    public List<IssueCategory> getChildrenList() {
        return mChildrenList;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public IssueCategoryType getIssueCategoryType() {
        return mIssueCategoryType;
    }

    public boolean isOtherCategory() {
        return mOtherCategory;
    }

    public void setCheckList(List<IssueCheck> pCheckList) {
        mCheckList = pCheckList;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public void setChildrenList(List<IssueCategory> pChildrenList) {
        mChildrenList = pChildrenList;
    }

    public void setId(int pId) {
        mId = pId;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public void setOtherCategory(boolean pOtherCategory) {
        mOtherCategory = pOtherCategory;
    }

    public void setIssueCategoryType(IssueCategoryType pIssueCategoryType) {
        mIssueCategoryType = pIssueCategoryType;
    }


    // ------------------------------------------------------------------------------------------------
    // toString()
    // ------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IssueCategory{");
        sb.append("mId=").append(mId);
        sb.append(", mName='").append(mName).append('\'');
        // Printed under the label mCategoryName, although the value is the type enum.
        sb.append(", mCategoryName='").append(mIssueCategoryType).append('\'');
        sb.append(", mDescription='").append(mDescription).append('\'');
        sb.append(", mOtherCategory=").append(mOtherCategory);
        // Lists print with their elements' own toString, so a deep tree gives a long nested
        // string.
        sb.append(", mCheckList=").append(mCheckList);
        sb.append(", mChildrenList=").append(mChildrenList);
        sb.append('}');
        return sb.toString();
    }


    // ------------------------------------------------------------------------------------------------
    // Parcelable's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        // The enum is stored as its ordinal, with -1 for null; for example, PARKING is written as
        // 2, so reordering the IssueCategoryType constants changes which type a stored number maps
        // to.
        dest.writeInt(this.mIssueCategoryType == null ? -1 : this.mIssueCategoryType.ordinal());
        dest.writeString(this.mDescription);
        dest.writeByte(this.mOtherCategory ? (byte) 1 : (byte) 0);
        // writeTypedList writes -1 for a null list, so null reads back as null and an empty list
        // reads back as empty.
        dest.writeTypedList(this.mCheckList);
        // Each child is written through its own writeToParcel, so the whole subtree goes into the
        // parcel.
        dest.writeTypedList(this.mChildrenList);
    }

    /**
     * Reads in the same order writeToParcel used, and changing one side without the other corrupts
     * every field after the change.
     */
    public IssueCategory(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        int tmpMCategoryName = in.readInt();
        // values() is indexed by the stored ordinal, so 2 gives PARKING and -1 gives null.
        this.mIssueCategoryType = tmpMCategoryName == -1 ? null : IssueCategoryType.values()[tmpMCategoryName];
        this.mDescription = in.readString();
        this.mOtherCategory = in.readByte() != 0;
        this.mCheckList = in.createTypedArrayList(IssueCheck.CREATOR);
        // Rebuilds the children recursively through CREATOR and yields an ArrayList, whatever List
        // type was written.
        this.mChildrenList = in.createTypedArrayList(IssueCategory.CREATOR);
    }

    /**
     * The public static CREATOR field that Android uses to rebuild parceled categories, including
     * the children read above.
     */
    public static final Parcelable.Creator<IssueCategory> CREATOR = new Parcelable.Creator<IssueCategory>() {
        @Override
        public IssueCategory createFromParcel(Parcel source) {
            return new IssueCategory(source);
        }

        @Override
        public IssueCategory[] newArray(int size) {
            return new IssueCategory[size];
        }
    };

}
