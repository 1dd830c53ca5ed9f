/*
 * Body of the create-event response; the created event is read from the "event" key and has only a
 * getter.
 */
package eu.dralania.cde.events.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.events.model.Event;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PostEventResult extends ApiBaseDataResult {

	@SerializedName("event")
	public Event event;

	public PostEventResult() {
		super();
	}

	/**
	 * @return The event
	 */
	public Event getEvent() {
		return event;
	}

}
