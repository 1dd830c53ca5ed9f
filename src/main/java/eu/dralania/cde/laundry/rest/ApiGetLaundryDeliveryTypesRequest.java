/*
 * Request for delivery types; it carries nothing beyond the base request id.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryDeliveryTypesRequest extends ApiBaseRequest {

    public ApiGetLaundryDeliveryTypesRequest(int requestId) {
        super(requestId);
    }
}
