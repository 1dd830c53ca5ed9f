/*
 * Wraps a single Issue under the "issue" key, so that Gson produces a body of the form {"issue":
 * {...}}. It passes the wrapped issue through parcels by delegating to Issue's own Parcelable
 * code.
 */
package eu.dralania.cde.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostIssueModel implements Parcelable {

    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    @SerializedName("issue")
    @Expose
    public Issue mIssue;


    // ------------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------------

    public PostIssueModel() {}


    // ------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------------------

    public Issue getIssue() {
        return mIssue;
    }

    /**
     * Holds the given issue itself, not a copy, so later changes to that Issue show up in this
     * wrapper.
     */
    public void setIssue(Issue pIssue) {
        mIssue = pIssue;
    }


    // ------------------------------------------------------------------------------------------------
    // toString()
    // ------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PostIssueModel{");
        // Appends the issue's own toString, giving a nested dump of every report field.
        sb.append("mIssue=").append(mIssue);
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
        // writeParcelable records the Issue class name and then lets Issue write its fields; a
        // null mIssue is written as a null marker and reads back as null, and the flags are passed
        // on unchanged.
        dest.writeParcelable(this.mIssue, flags);
    }

    public PostIssueModel(Parcel in) {
        // The Issue class loader lets readParcelable resolve the recorded class name to Issue and
        // call its CREATOR.
        this.mIssue = in.readParcelable(Issue.class.getClassLoader());
    }

    /**
     * The public static CREATOR that Android uses to rebuild this wrapper, delegating to the
     * Parcel constructor above.
     */
    public static final Parcelable.Creator<PostIssueModel> CREATOR = new Parcelable.Creator<PostIssueModel>() {
        @Override
        public PostIssueModel createFromParcel(Parcel source) {
            return new PostIssueModel(source);
        }

        @Override
        public PostIssueModel[] newArray(int size) {
            return new PostIssueModel[size];
        }
    };

}
