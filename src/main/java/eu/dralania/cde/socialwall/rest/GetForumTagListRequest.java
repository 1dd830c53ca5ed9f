/*
 * Pages through forum tags with no post id; the base receives page, offset, limit.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetForumTagListRequest extends ApiBasePagingRequest {

	public GetForumTagListRequest(int what, Integer page, Integer limit, Integer offset) {
		super(what, page, offset, limit);
	}

}
