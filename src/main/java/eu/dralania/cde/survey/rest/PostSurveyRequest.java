/*
 * Request for submitting a survey, pairing the target survey id with the PostSurveyModel that
 * execute passes to the API call.
 */
package eu.dralania.cde.survey.rest;

import eu.dralania.cde.dashboard.model.PostSurveyModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostSurveyRequest extends ApiBaseRequest
{
    public int mSurveyId;
    /**
     * Held by reference, so changes to the model before execute runs are what the call gets.
     */
    public PostSurveyModel mPostSurveyModel;
    public PostSurveyRequest(int id, int surveyId, PostSurveyModel postSurveyModel)
    {
        super(id);
        mSurveyId = surveyId;
        mPostSurveyModel = postSurveyModel;
    }

    public PostSurveyModel getPostSurveyModel() {
        return mPostSurveyModel;
    }

    public int getSurveyId() {
        return mSurveyId;
    }

    public void setPostSurveyModel(PostSurveyModel postSurveyModel) {
        mPostSurveyModel = postSurveyModel;
    }

    public void setSurveyId(int surveyId) {
        mSurveyId = surveyId;
    }
}
