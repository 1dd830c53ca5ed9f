/*
 * Holds the login response: access token, expiry and refresh token, mapped from the JSON keys
 * access_token, expires and refresh_token, and passed between Android components as a Parcelable.
 * The private Parcel constructor reads the three strings in the order writeToParcel writes them,
 * and CREATOR is how other code rebuilds an instance from a parcel. The expiry stays a raw string;
 * nothing here parses it.
 */
package eu.dralania.cde.profile.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostLoginResult extends ApiBaseDataResult implements Parcelable {

    @Expose
    @SerializedName("access_token")
    public String mAccessToken;

    @Expose
    @SerializedName("expires")
    public String mExpires;

    @Expose
    @SerializedName("refresh_token")
    public String mRefreshToken;

    public PostLoginResult() {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  PARCELABLE
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private PostLoginResult(Parcel in) {
        // Order must match writeToParcel: access token, expiry, refresh token. All three are
        // strings, so swapping two reads would quietly put a value into the wrong field.
        mAccessToken = in.readString();
        mExpires = in.readString();
        mRefreshToken = in.readString();
    }

    /**
     * Android uses this to unparcel; newArray returns an array of the given size filled with
     * nulls.
     */
    public static final Creator<PostLoginResult> CREATOR = new Creator<PostLoginResult>() {
        @Override
        public PostLoginResult createFromParcel(Parcel in) {
            return new PostLoginResult(in);
        }

        @Override
        public PostLoginResult[] newArray(int size) {
            return new PostLoginResult[size];
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  GETTERS / SETTERS
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getExpires() {
        return mExpires;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setAccessToken(String pAccessToken) {
        this.mAccessToken = pAccessToken;
    }

    public void setExpires(String pExpires) {
        this.mExpires = pExpires;
    }

    public void setRefreshToken(String pRefreshToken) {
        this.mRefreshToken = pRefreshToken;
    }

    @Override
    public String toString() {
        // Prints only the three fields here; the inherited state is not included.
        return "PostLoginResult{" +
                "mAccessToken='" + mAccessToken + '\'' +
                ", mExpires='" + mExpires + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                '}';
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  PARCELABLE
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings may be written here and read back as null.
        dest.writeString(mAccessToken);
        dest.writeString(mExpires);
        dest.writeString(mRefreshToken);
    }
}
