/*
 * Request for the combined price list; it holds only the base request id.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryItemsWashingsRequest extends ApiBaseRequest {

    public ApiGetLaundryItemsWashingsRequest(int requestId) {
        super(requestId);
    }
}
