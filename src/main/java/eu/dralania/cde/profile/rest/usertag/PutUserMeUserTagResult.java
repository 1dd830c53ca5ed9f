/*
 * Holds the user tag list that Gson decodes from the "users_tags" key of an edit response, and
 * passes it through Android Parcels. Gson builds instances with the public constructor.
 * Unparceling goes only through CREATOR, since the Parcel constructor is private.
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
 ** Api result of edit tags.
 */
public class PutUserMeUserTagResult extends ApiBaseDataResult implements Parcelable
{
    /**
     * Null until Gson or setUserTagList fills it; after unparceling it is a non-null ArrayList.
     */
    @SerializedName("users_tags")
    @Expose
    public List<UserTag> mUserTagList = null;

    public PutUserMeUserTagResult(){}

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
        return "PutUserMeUserTagResult{" +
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
        // Reading must use readList with UserTag's class loader at the same position, because
        // writeList tags each element with its type.
        dest.writeList(this.mUserTagList);

    }

    private PutUserMeUserTagResult(Parcel parcel)
    {
        parcel.readList(mUserTagList = new ArrayList<UserTag>(), UserTag.class.getClassLoader());
    }

    /**
     * newArray only allocates the array, and its slots start as null.
     */
    public static final Parcelable.Creator<PutUserMeUserTagResult> CREATOR = new Parcelable.Creator<PutUserMeUserTagResult>()
    {
        public PutUserMeUserTagResult createFromParcel(Parcel in)
        {
            return new PutUserMeUserTagResult(in);
        }

        public PutUserMeUserTagResult[] newArray(int size)
        {
            return new PutUserMeUserTagResult[size];
        }
    };
}
