/*
 * Carries the id of the reservation to delete, alongside the request identifier handed to
 * ApiBaseRequest. The id can be replaced after construction through the setter.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteReservationRequest extends ApiBaseRequest {

    //region Variables
    public int mReservationId;
    //endregion

    //region Constructors
    public DeleteReservationRequest(int requestIdentifier, int reservationId) {
        super(requestIdentifier);
        mReservationId = reservationId;
    }
    //endregion

    //region Methods
    public int getReservationId() {
        return mReservationId;
    }

    public void setReservationId(int reservationId) {
        this.mReservationId = reservationId;
    }
    //endregion
}
