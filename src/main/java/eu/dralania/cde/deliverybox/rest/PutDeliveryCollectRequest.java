/*
 * Carries the id of one delivery to mark as collected, under the request id kept by the base
 * class.
 */
package eu.dralania.cde.deliverybox.rest;

import eu.dralania.cde.deliverybox.model.DeliveryIdModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutDeliveryCollectRequest extends ApiBaseRequest {

    public DeliveryIdModel mDeliveryIdModel;

    /**
     * The model is stored as given and becomes the argument of the collect call.
     */
    public PutDeliveryCollectRequest(int id, DeliveryIdModel deliveryIdModel) {
        super(id);
        mDeliveryIdModel = deliveryIdModel;
    }

    public DeliveryIdModel getDeliveryIdModel() {
        return mDeliveryIdModel;
    }
}
