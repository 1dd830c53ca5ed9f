/*
 * Carries the id of one delivery to delete, under the request id that the base request class
 * stores.
 */
package eu.dralania.cde.deliverybox.rest;

import eu.dralania.cde.deliverybox.model.DeliveryIdModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteDeliveryRequest extends ApiBaseRequest {

    /**
     * DeleteDeliveryService reads this and sends it as the argument of the delete call.
     */
    public DeliveryIdModel mDeliveryIdModel;

    public DeleteDeliveryRequest(int id, DeliveryIdModel deliveryIdModel) {
        super(id);
        mDeliveryIdModel = deliveryIdModel;
    }

    public DeliveryIdModel getDeliveryIdModel() {
        return mDeliveryIdModel;
    }
}
