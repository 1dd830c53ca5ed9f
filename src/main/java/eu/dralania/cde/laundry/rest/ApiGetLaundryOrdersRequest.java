/*
 * Request for the list of orders; it carries only the base request id.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryOrdersRequest extends ApiBaseRequest {

    public ApiGetLaundryOrdersRequest(int requestId) {
        super(requestId);
    }
}
