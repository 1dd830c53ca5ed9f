/*
 * Holds the single tag that Gson decodes from the "users_tag" key, and carries it through Android
 * Parcels. writeToParcel writes the tag as one Parcelable value. The private Parcel constructor,
 * reachable only through CREATOR, reads it back.
 */
package eu.dralania.cde.profile.rest.usertag;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.UserTag;
import eu.dralania.core.rest.ApiBaseDataResult;

/**
 ** Api result of adding tag.
 */
public class PostUserTagResult extends ApiBaseDataResult implements Parcelable {

    @SerializedName("users_tag")
    @Expose
    public UserTag mUserTag = null;

    public PostUserTagResult() { }

    public UserTag getUserTag() {
        return mUserTag;
    }

    public void setUserTag(UserTag mUserTag) {
        this.mUserTag = mUserTag;
    }

    @Override
    public String toString() {
        // Prints "null" for the tag when none has been set.
        return "PostUserTagResult{" +
                "mUserTag=" + mUserTag +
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
        // writeParcelable records the tag's class name before its contents, so the matching
        // readParcelable needs a class loader that can load UserTag.
        dest.writeParcelable(this.mUserTag, flags);
    }

    private PostUserTagResult(Parcel parcel) {
        mUserTag = parcel.readParcelable(UserTag.class.getClassLoader());
    }

    public static final Parcelable.Creator<PostUserTagResult> CREATOR = new Parcelable.Creator<PostUserTagResult>() {
        public PostUserTagResult createFromParcel(Parcel in) {
            return new PostUserTagResult(in);
        }

        public PostUserTagResult[] newArray(int size) {
            return new PostUserTagResult[size];
        }
    };
}
