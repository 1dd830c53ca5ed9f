/*
 * Holds one survey as delivered in JSON: its id, name, annotation, date range, filled flag and
 * questions. Gson maps each field from the key in its SerializedName. Parcelable lets the survey
 * travel in intents and bundles, with its SurveyQuestion list parceled alongside it. Fields are
 * read back from the parcel in the same order writeToParcel writes them.
 */
package eu.dralania.cde.survey.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Survey implements Parcelable
{

    @SerializedName("id")
    @Expose
    public int mId;
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("annotation")
    @Expose
    public String mAnnotation;
    /**
     * Dates are kept as the raw JSON strings; nothing in this class parses them.
     */
    @SerializedName("date_from")
    @Expose
    public String mDateFrom;
    @SerializedName("date_to")
    @Expose
    public String mDateTo;
    @SerializedName("filled")
    @Expose
    public boolean mFilled;
    @SerializedName("surveys_questions")
    @Expose
    public List<SurveyQuestion> mSurveyQuestionList = null;

    public Survey() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getAnnotation() {
        return mAnnotation;
    }

    public void setAnnotation(String annotation) {
        this.mAnnotation = annotation;
    }

    public String getDateFrom() {
        return mDateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.mDateFrom = dateFrom;
    }

    public String getDateTo() {
        return mDateTo;
    }

    public void setDateTo(String dateTo) {
        this.mDateTo = dateTo;
    }

    public boolean isFilled() {
        return mFilled;
    }

    public void setFilled(boolean mFilled) {
        this.mFilled = mFilled;
    }

    public List<SurveyQuestion> getSurveyQuestionList() {
        return mSurveyQuestionList;
    }

    public void setSurveyQuestionList(List<SurveyQuestion> surveyQuestionList) {
        this.mSurveyQuestionList = surveyQuestionList;
    }

    @Override
    public String toString() {
        return "Survey{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mAnnotation='" + mAnnotation + '\'' +
                ", mDateFrom='" + mDateFrom + '\'' +
                ", mDateTo='" + mDateTo + '\'' +
                ", mFilled=" + mFilled +
                ", mSurveyQuestionList=" + mSurveyQuestionList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mAnnotation);
        dest.writeString(mDateFrom);
        dest.writeString(mDateTo);
        // Stored as 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(mFilled ? (byte)1 : 0);
        // A null list is written as a -1 marker, which createTypedArrayList reads back as null, so
        // a missing question list round-trips as null.
        dest.writeTypedList(mSurveyQuestionList);
    }

    /**
     * Each read must mirror writeToParcel's order exactly; changing the order or adding a field on
     * only one side corrupts every later value.
     */
    public Survey(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mAnnotation = in.readString();
        mDateFrom = in.readString();
        mDateTo = in.readString();
        mFilled = in.readByte() != 0;
        mSurveyQuestionList = in.createTypedArrayList(SurveyQuestion.CREATOR);
    }

    /**
     * Required by Parcelable; bundles and typed-list readers use it to rebuild Survey objects.
     */
    public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel source) {
            return new Survey(source);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
}
