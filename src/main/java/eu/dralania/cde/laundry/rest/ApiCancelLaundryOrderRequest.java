/*
 * Request to cancel one laundry order; it carries the base request id plus the final id of the
 * order to cancel.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiCancelLaundryOrderRequest extends ApiBaseRequest {

    public final int orderId;

    public ApiCancelLaundryOrderRequest(int requestId, final int orderId) {
        super(requestId);
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }
}
