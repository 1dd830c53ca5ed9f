/*
 * Holds the User returned under the JSON key user and can be sent through a Parcel. The private
 * constructor, reached through CREATOR, reads back exactly the one value that writeToParcel
 * writes, so any field added later must be written and read in the same position. The inherited
 * state is not parcelled.
 */
package eu.dralania.cde.profile.rest.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.User;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PostUserResult extends ApiBaseDataResult implements Parcelable {

    @Expose
    @SerializedName("user")
    public User mUser;

    public PostUserResult() {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  PARCELABLE
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private PostUserResult(Parcel in) {
        // The read uses User's class loader so the stored class name can be resolved; a null user
        // round-trips as null.
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Android calls this to unparcel; newArray returns a null-filled array of the given size.
     */
    public static final Creator<PostUserResult> CREATOR = new Creator<PostUserResult>() {
        @Override
        public PostUserResult createFromParcel(Parcel in) {
            return new PostUserResult(in);
        }

        @Override
        public PostUserResult[] newArray(int size) {
            return new PostUserResult[size];
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  GETTERS / SETTERS
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public User getUser() {
        return mUser;
    }

    public void setUser(User pUser) {
        this.mUser = pUser;
    }

    public String toString() {
        return "PostUserResult{" +
                "mUser=" + mUser +
                '}';
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  PARCELABLE
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes in before the user's data so the reader can pick User's creator;
        // flags are forwarded as received.
        dest.writeParcelable(mUser, flags);
    }
}
