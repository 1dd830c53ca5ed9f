/*
 * Request that carries the id of the event to join; the base class holds the request id.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostEventJoinRequest extends ApiBaseRequest {

	public int mEventId;

	public PostEventJoinRequest(int rid, int eventId) {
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
