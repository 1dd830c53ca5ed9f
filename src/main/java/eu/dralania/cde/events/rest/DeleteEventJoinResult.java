/*
 * Success result for a delete-join call, with no data beyond the base data result.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class DeleteEventJoinResult extends ApiBaseDataResult {

	public DeleteEventJoinResult() {
		super();
	}

}
