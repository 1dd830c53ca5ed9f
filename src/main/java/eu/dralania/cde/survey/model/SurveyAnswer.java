/*
 * Holds one answer: the question it belongs to, a list of integers sent under
 * "surveys_questions_items", and free text. Gson fills it from JSON using the SerializedName keys.
 * It can also be passed through a Parcel, which writes and reads those three values in the same
 * order.
 */
package eu.dralania.cde.survey.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyAnswer implements Parcelable
{

    @SerializedName("surveys_question_id")
    @Expose
    public int mSurveysQuestionId;
    /**
     * Null until set or filled from JSON. After a parcel round trip it is never null (see the
     * constructor below).
     */
    @SerializedName("surveys_questions_items")
    @Expose
    public List<Integer> mSurveysQuestionsItemList = null;
    @SerializedName("text")
    @Expose
    public String mText;

    public SurveyAnswer() {
    }

    public int getSurveysQuestionId() {
        return mSurveysQuestionId;
    }

    public void setSurveysQuestionId(int surveysQuestionId) {
        this.mSurveysQuestionId = surveysQuestionId;
    }

    public List<Integer> getSurveysQuestionsItemList() {
        return mSurveysQuestionsItemList;
    }

    public void setSurveysQuestionsItemList(List<Integer> surveysQuestionsItemList) {
        this.mSurveysQuestionsItemList = surveysQuestionsItemList;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public String toString() {
        return "SurveyAnswer{" +
                "mSurveysQuestionId=" + mSurveysQuestionId +
                ", mSurveysQuestionsItemList=" + mSurveysQuestionsItemList +
                ", mText='" + mText + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSurveysQuestionId);
        // writeList writes a -1 count for a null list and otherwise boxes each element.
        dest.writeList(mSurveysQuestionsItemList);
        dest.writeString(mText);
    }

    public SurveyAnswer(Parcel in) {
        mSurveysQuestionId = in.readInt();
        // A fresh list is always created before reading. If the list was null when written, the -1
        // count leaves it empty, so null comes back as an empty list.
        mSurveysQuestionsItemList = new ArrayList<Integer>();
        // Elements are boxed Integers, so the Integer class loader is enough to read them.
        in.readList(mSurveysQuestionsItemList, Integer.class.getClassLoader());
        mText = in.readString();
    }

    public static final Parcelable.Creator<SurveyAnswer> CREATOR = new Parcelable.Creator<SurveyAnswer>() {
        @Override
        public SurveyAnswer createFromParcel(Parcel source) {
            return new SurveyAnswer(source);
        }

        @Override
        public SurveyAnswer[] newArray(int size) {
            return new SurveyAnswer[size];
        }
    };
}
