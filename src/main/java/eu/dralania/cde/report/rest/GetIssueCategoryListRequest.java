package eu.dralania.cde.report.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Request object related to GetIssueCategoryListResult.
 * <p>Result object: {@link GetIssueCategoryListResult}</p>
 *
 * @see GetIssueCategoryListResult
 */
public class GetIssueCategoryListRequest extends ApiBaseRequest {


    /**
     * Sends only the API version. This request takes no other parameters.
     */
    public GetIssueCategoryListRequest(int apiVersion) {
        super(apiVersion);
    }

}
