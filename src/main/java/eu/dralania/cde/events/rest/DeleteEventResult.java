/*
 * Result type that adds no fields to the base data result.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class DeleteEventResult extends ApiBaseDataResult {

	public DeleteEventResult() {
		super();
	}

}
