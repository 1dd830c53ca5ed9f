/*
 * Gson-mapped response body for a survey list. The JSON keys "paging" and "surveys" fill the two
 * fields, and the accessors expose them alongside whatever the base result carries.
 */
package eu.dralania.cde.survey.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.survey.model.Survey;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetSurveyListResult extends ApiBaseDataResult {

    @SerializedName("paging")
    @Expose
    public Paging mPaging;
    @SerializedName("surveys")
    @Expose
    public List<Survey> mSurveyList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public List<Survey> getSurveyList() {
        return mSurveyList;
    }

    public void setPaging(Paging paging) {
        mPaging = paging;
    }

    public void setSurveyList(List<Survey> surveyList) {
        mSurveyList = surveyList;
    }

}
