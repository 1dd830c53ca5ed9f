/*
 * Holds a dashboard poll as the server sends it, with its choices and whether the user has voted,
 * and carries it between components as a Parcelable. The Parcel constructor reads the four fields
 * in the order writeToParcel writes them.
 */
package eu.dralania.cde.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A poll of the dashboard: its question and the choices to vote for.
 */
public class Poll implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("question")
    public String mQuestion;

    @Expose
    @SerializedName("choices")
    public List<Choice> mChoices;

    /**
     * False when the JSON omits is_voted, since a primitive boolean defaults to false.
     */
    @Expose
    @SerializedName("is_voted")
    public boolean mVoted;

    public Poll() {
    }

    public int getId() {
        return mId;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public List<Choice> getChoices() {
        return mChoices;
    }

    public boolean isVoted() {
        return mVoted;
    }

    protected Poll(Parcel in) {
        mId = in.readInt();
        mQuestion = in.readString();
        mChoices = in.createTypedArrayList(Choice.CREATOR);
        mVoted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mQuestion);
        dest.writeTypedList(mChoices);
        // The flag is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (mVoted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            return new Poll(in);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
}
