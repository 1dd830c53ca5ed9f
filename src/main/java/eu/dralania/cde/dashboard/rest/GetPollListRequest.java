/*
 * Builds the paged request for the poll list, holding an id with offset, limit and page values.
 */
package eu.dralania.cde.dashboard.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetPollListRequest extends ApiBasePagingRequest {

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    //~ Public Constructors ****************************************************************************************************

    public GetPollListRequest(int id, Integer offset, Integer limit, Integer page) {
        // Unlike GetNotificationListRequest, the parameters are forwarded to the base in the order
        // they are declared.
        super(id, offset, limit, page);
    }
}
