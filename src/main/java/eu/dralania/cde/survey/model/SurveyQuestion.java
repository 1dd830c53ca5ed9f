/*
 * Holds one survey question: its id, name, a type string, text, an image and its answer items,
 * plus a locally held answer text. Gson fills the annotated fields from JSON. The Parcelable code
 * writes and reads all seven fields in the same order, including the answer text, so a typed
 * answer survives being passed inside a parcel. Nested Image and SurveyQuestionItem values are
 * parceled through their own creators.
 */
package eu.dralania.cde.survey.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;

import java.util.List;

public class SurveyQuestion implements Parcelable
{

    /**
     * These are the string values for the "type" field. Nothing in this class checks mType against
     * them, so an unknown type is stored as is.
     */
    public static final String TYPE_CHOICE = "choice";
    public static final String TYPE_MULTIPLE = "multiple";
    public static final String TYPE_TEXT = "text";

    @SerializedName("id")
    @Expose
    public int mId;
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("type")
    @Expose
    public String mType;
    @SerializedName("text")
    @Expose
    public String mText;
    /**
     * The JSON key is "images" but it maps to a single Image object.
     */
    @SerializedName("images")
    @Expose
    public Image mImage;
    @SerializedName("surveys_questions_items")
    @Expose
    public List<SurveyQuestionItem> mSurveyQuestionItemList = null;
    /**
     * Has no Expose or SerializedName annotation. A Gson configured to require Expose skips it,
     * but writeToParcel still includes it.
     */
    public String mAnswerText;

    public SurveyQuestion() {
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

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public Image getImage() {
        return mImage;
    }

    public void setImage(Image image) {
        this.mImage = image;
    }

    public List<SurveyQuestionItem> getSurveyQuestionItemList() {
        return mSurveyQuestionItemList;
    }

    public void setSurveyQuestionItemList(List<SurveyQuestionItem> surveyQuestionItemList) {
        this.mSurveyQuestionItemList = surveyQuestionItemList;
    }

    public String getAnswerText() {
        return mAnswerText;
    }

    public void setAnswerText(String answerText) {
        this.mAnswerText = answerText;
    }

    @Override
    public String toString() {
        return "SurveyQuestion{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mType='" + mType + '\'' +
                ", mText='" + mText + '\'' +
                ", mImage=" + mImage +
                ", mSurveyQuestionItemList=" + mSurveyQuestionItemList +
                ", mAnswerText='" + mAnswerText + '\'' +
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
        dest.writeString(mType);
        dest.writeString(mText);
        // writeParcelable records the class along with the content and handles null, so a question
        // without an image comes back with a null image.
        dest.writeParcelable(mImage, flags);
        dest.writeTypedList(mSurveyQuestionItemList);
        dest.writeString(mAnswerText);
    }

    /**
     * The read order must match writeToParcel field for field, with the answer text read last.
     */
    public SurveyQuestion(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mType = in.readString();
        mText = in.readString();
        // The Image class loader is passed so the recorded Image class can be resolved when
        // reading.
        mImage = in.readParcelable(Image.class.getClassLoader());
        mSurveyQuestionItemList = in.createTypedArrayList(SurveyQuestionItem.CREATOR);
        mAnswerText = in.readString();
    }

    public static final Parcelable.Creator<SurveyQuestion> CREATOR = new Parcelable.Creator<SurveyQuestion>() {
        @Override
        public SurveyQuestion createFromParcel(Parcel source) {
            return new SurveyQuestion(source);
        }

        @Override
        public SurveyQuestion[] newArray(int size) {
            return new SurveyQuestion[size];
        }
    };
}
