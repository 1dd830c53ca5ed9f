/*
 * Result carrying the LaundryItem list in laundry_products, the same item type that
 * LaundryPriceListBundle holds.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.LaundryItem;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.ArrayList;

public class ApiGetLaundryItemsResult extends ApiBaseDataResult {

    public ArrayList<LaundryItem> laundry_products;

    public ArrayList<LaundryItem> getLaundryItems() {
        return laundry_products;
    }
}
