/*
 * Request that sends a NewLaundryOrder for a locker reservation. The order is held in a final
 * field, so the reference cannot change after construction, though the object's own public fields
 * still can.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.NewLaundryOrder;
import eu.dralania.core.rest.ApiBaseRequest;

public class ApiLockerReservationRequest extends ApiBaseRequest {

    public final NewLaundryOrder laundry_order;

    public ApiLockerReservationRequest(int requestId, final NewLaundryOrder laundry_order) {
        super(requestId);
        this.laundry_order = laundry_order;
    }

    public NewLaundryOrder getLaundryOrder() {
        return laundry_order;
    }
}
