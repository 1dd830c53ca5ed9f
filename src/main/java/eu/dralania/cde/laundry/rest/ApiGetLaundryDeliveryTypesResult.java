/*
 * Result carrying the LaundryDeliveryType list in laundry_deliveries, which
 * getLaundryDeliveryTypes returns as the same list object.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.LaundryDeliveryType;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.ArrayList;

public class ApiGetLaundryDeliveryTypesResult extends ApiBaseDataResult {

    public ArrayList<LaundryDeliveryType> laundry_deliveries;

    public ArrayList<LaundryDeliveryType> getLaundryDeliveryTypes() {
        return laundry_deliveries;
    }
}
