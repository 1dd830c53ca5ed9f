/*
 * Result carrying the WashingType list in laundry_washings, the same type that LaundryOrder and
 * LaundryPriceListBundle use.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.WashingType;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.ArrayList;

public class ApiGetLaundryWashingTypesResult extends ApiBaseDataResult {

    public ArrayList<WashingType> laundry_washings;

    public ArrayList<WashingType> getWashingTypes() {
        return laundry_washings;
    }
}
