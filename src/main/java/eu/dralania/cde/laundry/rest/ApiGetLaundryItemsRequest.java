/*
 * Request for laundry products; it holds only the base request id.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryItemsRequest extends ApiBaseRequest {

    public ApiGetLaundryItemsRequest(int requestId) {
        super(requestId);
    }
}
