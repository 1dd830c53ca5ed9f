/*
 * Holds one answer that a survey question offers, with its id and text from the server JSON, and
 * passes it between components as a Parcelable.
 */
package eu.dralania.cde.survey.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer that a survey question offers.
 */
public class SurveyQuestionItem implements Parcelable {

    /**
     * A primitive, so it reads 0 when the JSON lacks id.
     */
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("text")
    public String mText;

    public SurveyQuestionItem() {
    }

    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    /**
     * Reads the id and then the text, mirroring writeToParcel; both methods must change together
     * if a field is added.
     */
    protected SurveyQuestionItem(Parcel in) {
        mId = in.readInt();
        mText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyQuestionItem> CREATOR = new Creator<SurveyQuestionItem>() {
        @Override
        public SurveyQuestionItem createFromParcel(Parcel in) {
            return new SurveyQuestionItem(in);
        }

        // Gives Parcel a typed array of the requested size, with every slot starting as null.
        @Override
        public SurveyQuestionItem[] newArray(int size) {
            return new SurveyQuestionItem[size];
        }
    };
}
