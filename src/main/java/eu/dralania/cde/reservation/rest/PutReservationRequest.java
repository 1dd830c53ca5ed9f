/*
 * Request to update an existing reservation, pairing the id of the reservation to change with the
 * ReservationModel holding its new values. The constructor sets both, and setters can swap either
 * one later.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.cde.reservation.model.ReservationModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutReservationRequest extends ApiBaseRequest {

    //region Variables
    public ReservationModel mReservationModel;
    public int mReservationId;
    //endregion

    //region Constructors
    public PutReservationRequest(int requestIdentifier, int reservationId, ReservationModel reservationModel) {
        // The constructor takes the id before the model, so callers must pass the arguments in
        // that order.
        super(requestIdentifier);
        mReservationModel = reservationModel;
        mReservationId = reservationId;
    }
    //endregion

    //region Methods
    public int getReservationId() {
        return mReservationId;
    }

    public ReservationModel getReservationModel() {
        return mReservationModel;
    }

    public void setReservationId(int reservationId) {
        this.mReservationId = reservationId;
    }

    public void setReservationModel(ReservationModel reservationModel) {
        this.mReservationModel = reservationModel;
    }
    //endregion
}
