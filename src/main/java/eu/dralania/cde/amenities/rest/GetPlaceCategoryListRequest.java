/*
 * Paging request for the place category list that adds no fields of its own.
 */
package eu.dralania.cde.amenities.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

/**
 * Places categories List Request
 */
 public class GetPlaceCategoryListRequest extends ApiBasePagingRequest {

    public GetPlaceCategoryListRequest(int id) {
        super(id);
    }

    /**
     * The base constructor takes limit before page, so the order is swapped.
     */
    public GetPlaceCategoryListRequest(int id, Integer offset, Integer page, Integer limit) {
        super(id, offset, limit, page);
    }
}
