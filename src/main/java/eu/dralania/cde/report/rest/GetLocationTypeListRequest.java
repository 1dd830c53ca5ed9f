package eu.dralania.cde.report.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Request object related to GetLocationTypeListResult.
 * <p>Result object: {@link GetLocationTypeListResult}</p>
 *
 * @see GetLocationTypeListResult
 */
public class GetLocationTypeListRequest extends ApiBaseRequest {


    /**
     * Sends only the API version. This request takes no other parameters.
     */
    public GetLocationTypeListRequest(int apiVersion) {
        super(apiVersion);
    }

}
