/*
 * Result of a cancel call, wrapping a message and an integer status in an ApiLoundryOrderResponse.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class ApiCancelLaundryOrderResponseResult extends ApiBaseDataResult {

    public ApiLoundryOrderResponse response;

    public ApiLoundryOrderResponse getResponse() {
        return response;
    }
}
