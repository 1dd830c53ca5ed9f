/*
 * Request that holds the id of the event to delete; the base class keeps the request id.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteEventRequest extends ApiBaseRequest {

	public int mEventId;

	public DeleteEventRequest(int rid, int eventId) {
		super(rid);
		mEventId = eventId;
	}

	public int getEventId() {
		return mEventId;
	}

	public void setEventId(int eventId) {
		this.mEventId = eventId;
	}

}
