/*
 * Pairs a poll id with the chosen choice id. Gson serializes the two values under poll_id and
 * choice_id, and the object can be parcelled between components. createPollResult builds a filled
 * instance in one call.
 */
package eu.dralania.cde.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollResultModel implements Parcelable
{

    @Expose
    @SerializedName("poll_id")
    public int pollId;

    @Expose
    @SerializedName("choice_id")
    public int choiceId;

    public int getChoiceId() {
        return choiceId;
    }

    public int getPollId() {
        return pollId;
    }

    public PollResultModel() {
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    @Override
    public String toString() {
        return "PollResultModel{" +
                "pollId=" + pollId +
                ", choiceId=" + choiceId +
                '}';
    }

    /**
     * Builds the instance through the setters. Nothing checks that choiceId belongs to pollId, so
     * any pair of ints is accepted; for example, createPollResult(3, 7) gives pollId 3 and
     * choiceId 7.
     */
    public static PollResultModel createPollResult(int pollId, int choiceId){
        PollResultModel pollResultModel = new PollResultModel();
        pollResultModel.setPollId(pollId);
        pollResultModel.setChoiceId(choiceId);
        return pollResultModel;
    }

    public static final Creator<PollResultModel> CREATOR = new Creator<PollResultModel>()
    {
        @Override
        public PollResultModel createFromParcel(Parcel in) {
            return new PollResultModel(in);
        }

        @Override
        public PollResultModel[] newArray(int size) {
            return new PollResultModel[size];
        }
    };

    /**
     * Reads pollId before choiceId, mirroring writeToParcel; both are ints, so swapping the order
     * would silently swap the values instead of failing.
     */
    public PollResultModel(Parcel in) {
        pollId = in.readInt();
        choiceId = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(pollId);
        dest.writeInt(choiceId);
    }
}
