/*
 * Result of the delete call; it adds no fields to its base class.
 */
package eu.dralania.cde.deliverybox.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class DeleteDeliveryResult extends ApiBaseDataResult {

    public DeleteDeliveryResult() {
        super();
    }
}
