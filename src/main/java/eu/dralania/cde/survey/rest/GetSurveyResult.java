package eu.dralania.cde.survey.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.survey.model.Survey;
import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * Gson-mapped response for one survey: the JSON key "survey" fills mSurvey, which stays null if
 * that key is absent.
 */
public class GetSurveyResult extends ApiBaseDataResult
{

    @SerializedName("survey")
    @Expose
    public Survey mSurvey;

    public Survey getSurvey() {
        return mSurvey;
    }

    public void setSurvey(Survey survey) {
        mSurvey = survey;
    }

}
