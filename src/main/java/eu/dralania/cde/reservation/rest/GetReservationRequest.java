/*
 * Request for a single reservation, identified by the id given to the constructor; this class
 * offers no setter for it.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetReservationRequest extends ApiBaseRequest {

    //region Variables
    public int mReservationId;
    //endregion

    //region Constructors
    public GetReservationRequest(int requestIdentifier, int reservationId) {
        super(requestIdentifier);
        mReservationId = reservationId;
    }
    //endregion

    //region Methods
    public int getReservationId() {
        return mReservationId;
    }
    //endregion
}
