/*
 * Builds the paged request for the notification list, holding an id plus offset, page and limit
 * values that GetNotificationListService reads back when it calls the API.
 */
package eu.dralania.cde.dashboard.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetNotificationListRequest extends ApiBasePagingRequest {

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    //~ Public Constructors ****************************************************************************************************

    public GetNotificationListRequest(int id, Integer offset, Integer page,
        Integer limit) {
        // Arguments arrive as offset, page, limit but are forwarded as offset, limit, page, the
        // same order GetPollListRequest uses for its base call.
        super(id, offset, limit, page);
    }
}
