/*
 * Holds the tag categories that Gson decodes from the "users_tags_categories" key, and carries
 * them across Android Parcels. Gson uses the empty constructor, and CREATOR uses the Parcel
 * constructor, which reads back the single list that writeToParcel writes.
 */
package eu.dralania.cde.profile.rest.usertag;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.UserTagCategory;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 ** Api result of get tag categories list.
 */
public class GetUserTagCategoryListResult extends ApiBaseDataResult implements Parcelable
{
    /**
     * Null until Gson or setUserTagCategoryList fills it.
     */
    @SerializedName("users_tags_categories")
    @Expose
    public List<UserTagCategory> mUserTagCategoryList = null;

    public GetUserTagCategoryListResult(){}

    public List<UserTagCategory> getUserTagCategoryList()
    {
        return mUserTagCategoryList;
    }

    public void setUserTagCategoryList(List<UserTagCategory> mUserTagCategoryList)
    {
        this.mUserTagCategoryList = mUserTagCategoryList;
    }

    @Override
    public String toString()
    {
        return "GetUserTagCategoryListResult{" +
                "mUserTagCategoryList=" + mUserTagCategoryList +
                '}';
    }

    //
    // Parcelable implementation
    //

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores no class name for each element, so reading must use
        // UserTagCategory.CREATOR rather than a class loader; these two methods must change
        // together.
        dest.writeTypedList(this.mUserTagCategoryList);
    }

    public GetUserTagCategoryListResult(Parcel parcel)
    {
        // Unlike the tag-list results, this replaces the field with whatever list the Parcel
        // yields, instead of filling a preset ArrayList.
        mUserTagCategoryList = parcel.createTypedArrayList(UserTagCategory.CREATOR);
    }

    public static final Parcelable.Creator<GetUserTagCategoryListResult> CREATOR = new Parcelable.Creator<GetUserTagCategoryListResult>()
    {
        public GetUserTagCategoryListResult createFromParcel(Parcel in)
        {
            return new GetUserTagCategoryListResult(in);
        }

        public GetUserTagCategoryListResult[] newArray(int size)
        {
            return new GetUserTagCategoryListResult[size];
        }
    };
}
