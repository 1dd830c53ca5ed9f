/*
 * Request body that wraps a list of survey answers under the JSON key "surveys_answers"; unlike
 * the other models here it is not Parcelable, and the list is null until set.
 */
package eu.dralania.cde.dashboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.survey.model.SurveyAnswer;

import java.util.List;

public class PostSurveyModel
{
    @Expose
    @SerializedName("surveys_answers")
    public List<SurveyAnswer> mSurveyAnswerList = null;

    public List<SurveyAnswer> getSurveyAnswerList() {
        return mSurveyAnswerList;
    }

    public void setSurveyAnswerList(List<SurveyAnswer> surveyAnswerList) {
        mSurveyAnswerList = surveyAnswerList;
    }
}
