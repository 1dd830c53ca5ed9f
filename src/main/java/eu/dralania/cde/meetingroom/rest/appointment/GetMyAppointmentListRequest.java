/*
 * A paged appointment-list request that adds no filter of its own beyond the sort and paging
 * arguments.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetMyAppointmentListRequest extends ApiBasePagingRequest {

    public GetMyAppointmentListRequest(int apiInstance, Integer sortBy, Integer page, Integer perPage) {
        super(apiInstance, sortBy, perPage, page);
    }
}
