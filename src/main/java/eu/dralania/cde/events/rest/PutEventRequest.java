/*
 * Request that carries a whole Event for an update call, along with the request id passed to the
 * base class.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.cde.events.model.Event;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutEventRequest extends ApiBaseRequest {

	public Event mEvent;

	public PutEventRequest(int rid, Event event) {
		super(rid);
		mEvent = event;
	}

	public Event getEvent() {
		return mEvent;
	}

	public void setEvent(Event event) {
		this.mEvent = event;
	}

}
