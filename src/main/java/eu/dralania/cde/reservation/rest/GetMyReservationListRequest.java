/*
 * Paged list request that adds no fields of its own; all four constructor arguments go unchanged
 * to ApiBasePagingRequest.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetMyReservationListRequest extends ApiBasePagingRequest {

    //region Constructors
    public GetMyReservationListRequest(int requestIdentifier, Integer page, Integer itemsOnPage, Integer pageCount) {
        super(requestIdentifier, page, itemsOnPage, pageCount);
    }
    //endregion

}
