/*
 * Holds the poll list and paging block mapped from the "polls" and "paging" JSON keys, and lets
 * the object cross component boundaries as an Android Parcelable. writeToParcel and the Parcel
 * constructor must stay in step: paging is written and read first, then the typed poll list. Any
 * field added to one side has to be added to the other in the same position, or reads will pick up
 * the wrong data.
 */
package eu.dralania.cde.dashboard.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.dashboard.model.Poll;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetPollListResult extends ApiBaseDataResult implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GetPollListResult> CREATOR = new Parcelable.Creator<GetPollListResult>() {
        @Override
        public GetPollListResult createFromParcel(Parcel source) {
            return new GetPollListResult(source);
        }

        @Override
        public GetPollListResult[] newArray(int size) {
            return new GetPollListResult[size];
        }
    };
    //~ Instance fields ********************************************************************************************************

    @SerializedName("polls")
    @Expose
    public List<Poll> polls = null;
    @SerializedName("paging")
    @Expose
    public Paging paging;

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public GetPollListResult() {
    }

    public Paging getPaging() {
        return paging;
    }

    public List<Poll> getPolls() {
        return polls;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public void setPolls(List<Poll> polls) {
        this.polls = polls;
    }

    @Override
    public String toString() {
        return "GetPollListResult{"
            + "paging=" + paging
            + ", polls=" + polls
            + '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Paging is written as a nested Parcelable along with its class name, which is why reading
        // it back needs a class loader that can find Paging.
        dest.writeParcelable(this.paging, flags);
        // writeTypedList writes a null list as a marker, and createTypedArrayList reads that back
        // as null, so a null poll list survives the round trip.
        dest.writeTypedList(this.polls);
    }

    public GetPollListResult(Parcel in) {
        // Must read in the same order that writeToParcel writes: paging first, then polls rebuilt
        // through Poll.CREATOR.
        this.paging = in.readParcelable(Paging.class.getClassLoader());
        this.polls = in.createTypedArrayList(Poll.CREATOR);
    }
}
