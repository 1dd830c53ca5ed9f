/*
 * Result carrying the Locker list in laundry_lockers, which getLockers returns unchanged.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.Locker;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.ArrayList;

public class ApiGetLaundryLockersResult extends ApiBaseDataResult {

    public ArrayList<Locker> laundry_lockers;

    public ArrayList<Locker> getLockers() {
        return laundry_lockers;
    }
}
