/*
 * Paging request for the workspace meeting room list, with no fields of its own.
 */
package eu.dralania.cde.environment.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetWorkspaceMeetingRoomListRequest extends ApiBasePagingRequest {
    public GetWorkspaceMeetingRoomListRequest(int id, Integer offset, Integer page, Integer limit) {
        // The values go to the superclass in the order id, offset, limit, page, which differs from
        // this constructor's order; start passes offset 0, page 1, limit 1000.
        super(id, offset, limit, page);
    }
}
