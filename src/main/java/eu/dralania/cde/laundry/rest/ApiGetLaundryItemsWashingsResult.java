/*
 * Result wrapping one LaundryPriceListBundle, which holds both the washing type list and the
 * product list.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.LaundryPriceListBundle;
import eu.dralania.core.rest.ApiBaseDataResult;

public class ApiGetLaundryItemsWashingsResult extends ApiBaseDataResult {

    public LaundryPriceListBundle laundry_pricelist;

    public LaundryPriceListBundle getLaundryPriceListBundle() {
        return laundry_pricelist;
    }
}
