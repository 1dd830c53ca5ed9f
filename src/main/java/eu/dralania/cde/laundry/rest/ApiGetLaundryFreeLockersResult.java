/*
 * Result wrapping the LaundryFreeLocker count object held in laundry_lockers_free, exposed through
 * getFreeLockers.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.LaundryFreeLocker;
import eu.dralania.core.rest.ApiBaseDataResult;

public class ApiGetLaundryFreeLockersResult extends ApiBaseDataResult {

    public LaundryFreeLocker laundry_lockers_free;

    public LaundryFreeLocker getFreeLockers() {
        return laundry_lockers_free;
    }
}
