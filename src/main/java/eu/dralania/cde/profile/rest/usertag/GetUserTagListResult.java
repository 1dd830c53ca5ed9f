/*
 * Holds the user tags that Gson decodes from the "users_tags" key, and parcels them for passing
 * between Android components. The empty constructor is for Gson. CREATOR calls the Parcel
 * constructor, which reads the one list written by writeToParcel.
 */
package eu.dralania.cde.profile.rest.usertag;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.UserTag;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.ArrayList;
import java.util.List;

/**
 ** Api result of get tag list.
 */
public class GetUserTagListResult extends ApiBaseDataResult implements Parcelable
{
    @SerializedName("users_tags")
    @Expose
    public List<UserTag> mUserTagList = null;

    public GetUserTagListResult(){}

    public List<UserTag> getUserTagList()
    {
        return mUserTagList;
    }

    public void setUserTagList(List<UserTag> mUserTagList)
    {
        this.mUserTagList = mUserTagList;
    }

    @Override
    public String toString()
    {
        return "GetUserTagListResult{" +
                "mUserTagList=" + mUserTagList +
                '}';
    }

    //
    // Parcelable implementation
    //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the list, and nothing from the superclass, so the Parcel constructor must
        // read exactly this one value.
        dest.writeList(this.mUserTagList);

    }

    public GetUserTagListResult(Parcel parcel)
    {
        // The field is first set to a fresh ArrayList, then readList appends into it, using
        // UserTag's class loader to rebuild each element.
        parcel.readList(mUserTagList = new ArrayList<UserTag>(), UserTag.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR by name when unparceling.
     */
    public static final Parcelable.Creator<GetUserTagListResult> CREATOR = new Parcelable.Creator<GetUserTagListResult>()
    {
        public GetUserTagListResult createFromParcel(Parcel in)
        {
            return new GetUserTagListResult(in);
        }

        public GetUserTagListResult[] newArray(int size)
        {
            return new GetUserTagListResult[size];
        }
    };
}
