/*
 * Holds the user-tag list that Gson decodes from the "users_tags" key of an API response, and lets
 * it be passed through Android Parcels. Gson uses the empty constructor and fills the field. The
 * Parcel constructor, reached through CREATOR, rebuilds the list that writeToParcel wrote.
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
public class GetUserMeUserTagListResult extends ApiBaseDataResult implements Parcelable
{
    /**
     * Gson maps the JSON key to this field. It stays null until Gson or the setter fills it.
     */
    @SerializedName("users_tags")
    @Expose
    public List<UserTag> mUserTagList = null;

    public GetUserMeUserTagListResult(){}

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
        // writeList stores each UserTag with its type, so the Parcel constructor must read it back
        // with readList at the same position.
        dest.writeList(this.mUserTagList);

    }

    public GetUserMeUserTagListResult(Parcel parcel)
    {
        // A new ArrayList is assigned before reading, so the field is never null after
        // unparceling.
        parcel.readList(mUserTagList = new ArrayList<UserTag>(), UserTag.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetUserMeUserTagListResult> CREATOR = new Parcelable.Creator<GetUserMeUserTagListResult>()
    {
        public GetUserMeUserTagListResult createFromParcel(Parcel in)
        {
            return new GetUserMeUserTagListResult(in);
        }

        public GetUserMeUserTagListResult[] newArray(int size)
        {
            return new GetUserMeUserTagListResult[size];
        }
    };
}
