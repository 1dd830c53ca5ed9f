/*
 * Paged request for reservation products; it defines no fields and forwards all four constructor
 * arguments unchanged to ApiBasePagingRequest.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetReservationProductListRequest extends ApiBasePagingRequest {

    //region Constructors
    public GetReservationProductListRequest(int requestIdentifier, Integer page, Integer itemsOnPage, Integer pageCount) {
        super(requestIdentifier, page, itemsOnPage, pageCount);
    }
    //endregion
}
