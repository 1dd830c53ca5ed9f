/*
 * Result holding the NewLaundryOrder returned for a locker reservation, stored in locker and read
 * through getLockerReservation.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.cde.laundry.model.NewLaundryOrder;
import eu.dralania.core.rest.ApiBaseDataResult;

public class ApiCreateLaundryLockerReservationResult extends ApiBaseDataResult {

    public NewLaundryOrder locker;

    public NewLaundryOrder getLockerReservation() {
        return locker;
    }

}
