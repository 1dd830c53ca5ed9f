/*
 * Request for the delivery list; it holds only the request id.
 */
package eu.dralania.cde.deliverybox.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetDeliveryBoxListRequest extends ApiBaseRequest {

    public GetDeliveryBoxListRequest(int id) {
        super(id);
    }

}
