/*
 * Request pairing the caller's request id, handed to the base, with the id of the single survey to
 * fetch.
 */
package eu.dralania.cde.survey.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetSurveyRequest extends ApiBaseRequest
{
    public int mSurveyId;

    public GetSurveyRequest(int id, int surveyId)
    {
        super(id);
        this.mSurveyId = surveyId;
    }

    public int getSurveyId() {
        return mSurveyId;
    }

    public void setSurveyId(int surveyId) {
        mSurveyId = surveyId;
    }

}
