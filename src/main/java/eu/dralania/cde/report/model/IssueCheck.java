/*
 * Holds one check for an issue category: a single type string that Gson reads from the "type" key.
 * It parcels that string so checks can travel inside a parceled IssueCategory.
 */
package eu.dralania.cde.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IssueCheck implements Parcelable {

    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    @SerializedName("type")
    @Expose
    public String mType;


    // ------------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------------

    public IssueCheck() {}


    // ------------------------------------------------------------------------------------------------
    // Getters & Setter
    // ------------------------------------------------------------------------------------------------

    public String getType() {
        return mType;
    }

    /**
     * Stores the value as is, with no check against any known set of types.
     */
    public void setType(String pType) {
        mType = pType;
    }


    // ------------------------------------------------------------------------------------------------
    // toString()
    // ------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // The type is put in quotes, so a null type prints as 'null'.
        final StringBuilder sb = new StringBuilder("IssueCheck{");
        sb.append("mType='").append(mType).append('\'');
        sb.append('}');
        return sb.toString();
    }


    // ------------------------------------------------------------------------------------------------
    // Parcelable's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field is written as a string, and writeString also accepts null.
        dest.writeString(this.mType);
    }

    public IssueCheck(Parcel in) {
        // Reads back the single string written above, null included.
        this.mType = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name, and IssueCategory passes it to
     * createTypedArrayList to rebuild its check list.
     */
    public static final Parcelable.Creator<IssueCheck> CREATOR = new Parcelable.Creator<IssueCheck>() {
        @Override
        public IssueCheck createFromParcel(Parcel source) {
            return new IssueCheck(source);
        }

        @Override
        public IssueCheck[] newArray(int size) {
            // Returns an array of the requested length with every entry null.
            return new IssueCheck[size];
        }
    };

}
