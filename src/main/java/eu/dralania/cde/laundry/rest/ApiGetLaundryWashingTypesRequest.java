/*
 * Request for washing types; it carries only the base request id.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryWashingTypesRequest extends ApiBaseRequest {

    public ApiGetLaundryWashingTypesRequest(int requestId) {
        super(requestId);
    }
}
