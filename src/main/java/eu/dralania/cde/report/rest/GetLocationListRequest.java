package eu.dralania.cde.report.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Request object related to GetLocationListResult.
 * <p>Result object: {@link GetLocationListResult}</p>
 *
 * @see GetLocationListResult
 */
public class GetLocationListRequest extends ApiBaseRequest {


    /**
     * Only the API version is passed. There are no filter parameters.
     */
    public GetLocationListRequest(int apiVersion) {
        super(apiVersion);
    }

}
