/*
 * Paging request for the transportation list, handing the id, offset, page and limit to the paging
 * base class.
 */
package eu.dralania.cde.publictransport.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetTransportationListRequest extends ApiBasePagingRequest {

    // ------------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------------

    public GetTransportationListRequest(int pRequestId, Integer pOffset, Integer pPage, Integer pLimit) {
        // Passed up as id, offset, limit, page, so limit comes before page, the reverse of this
        // constructor's own order.
        super(pRequestId, pOffset, pLimit, pPage);
    }

}
