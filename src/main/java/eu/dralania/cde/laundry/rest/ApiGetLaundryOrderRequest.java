/*
 * Request for a single laundry order; it holds the base request id and the final id of the order
 * to fetch.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryOrderRequest extends ApiBaseRequest {

    public final int orderId;

    public ApiGetLaundryOrderRequest(int requestId, final int orderId) {
        super(requestId);
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }
}
