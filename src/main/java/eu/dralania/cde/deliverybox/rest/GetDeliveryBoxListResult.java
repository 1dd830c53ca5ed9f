/*
 * Holds the list of deliveries that Gson reads from a successful list response.
 */
package eu.dralania.cde.deliverybox.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.deliverybox.model.DeliveryRequest;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetDeliveryBoxListResult extends ApiBaseDataResult {

    /**
     * Filled from the JSON key delivery_requests; it stays null, not an empty list, when the key
     * is absent.
     */
    @SerializedName("delivery_requests")
    @Expose
    public List<DeliveryRequest> mDeliveryRequestList = null;

    public GetDeliveryBoxListResult() {
        super();
    }

    public List<DeliveryRequest> getDeliveryRequestList() {
        return mDeliveryRequestList;
    }
}
