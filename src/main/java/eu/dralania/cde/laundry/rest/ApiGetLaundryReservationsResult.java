/*
 * Result carrying a list of LaundryOrder entries in laundry_orders, so each reservation has the
 * full order shape.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.LaundryOrder;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.ArrayList;

public class ApiGetLaundryReservationsResult extends ApiBaseDataResult {

    public ArrayList<LaundryOrder> laundry_orders;

    public ArrayList<LaundryOrder> getLaundryOrders() {
        return laundry_orders;
    }

}
