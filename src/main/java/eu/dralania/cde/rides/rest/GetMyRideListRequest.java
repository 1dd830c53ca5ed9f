/*
 * Paged ride list request that adds no fields and passes its id and paging values to the base
 * constructor.
 */
package eu.dralania.cde.rides.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetMyRideListRequest extends ApiBasePagingRequest {

    public GetMyRideListRequest(int id, Integer page, Integer pageSize, Integer count) {
        super(id, page, count, pageSize);
    }
}
