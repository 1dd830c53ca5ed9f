/*
 * Request for the list of product groups; it adds nothing beyond the identifier given to
 * ApiBaseRequest.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetReservationProductGroupListRequest extends ApiBaseRequest {

    //region Constructors
    public GetReservationProductGroupListRequest(int requestIdentifier) {
        super(requestIdentifier);
    }
    //endregion
}
