/*
 * Request carrying offset, page and limit for fetching a page of surveys.
 */
package eu.dralania.cde.survey.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetSurveyListRequest extends ApiBasePagingRequest
{
    public GetSurveyListRequest(int id, Integer offset, Integer page, Integer limit)
    {
        // The base receives offset, limit, page, not this constructor's parameter order.
        super(id, offset, limit, page);
    }

}
