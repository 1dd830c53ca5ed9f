/*
 * Request for a delete-join call that carries the numeric event id, with the request id passed to
 * the base class.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteEventJoinRequest extends ApiBaseRequest {

	public int mEventId;

	public DeleteEventJoinRequest(int rid, int eventId) {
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
