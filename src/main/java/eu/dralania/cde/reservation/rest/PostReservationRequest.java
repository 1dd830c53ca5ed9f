/*
 * Request to create a reservation, carrying the ReservationModel to send along with the identifier
 * given to ApiBaseRequest. Unlike the update request, it takes no reservation id.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.cde.reservation.model.ReservationModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostReservationRequest extends ApiBaseRequest {

    //region Variables
    public ReservationModel mReservationModel;
    //endregion

    //region Constructors
    public PostReservationRequest(int requestIdentifier, ReservationModel reservationModel) {
        super(requestIdentifier);
        mReservationModel = reservationModel;
    }
    //endregion

    //region Methods
    public ReservationModel getReservationModel() {
        return mReservationModel;
    }
    //endregion
}
