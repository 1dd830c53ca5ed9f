/*
 * Result wrapping a single LaundryOrder, read from laundry_order through getLaundryOrder.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.LaundryOrder;
import eu.dralania.core.rest.ApiBaseDataResult;

public class ApiGetLaundryOrderResult extends ApiBaseDataResult {

    public LaundryOrder laundry_order;

    public LaundryOrder getLaundryOrder() {
        return laundry_order;
    }
}
