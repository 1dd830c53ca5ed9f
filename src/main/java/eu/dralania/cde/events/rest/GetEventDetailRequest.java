/*
 * Request that carries the id of the event whose details are fetched; the id is set only in the
 * constructor.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetEventDetailRequest extends ApiBaseRequest {

	public int mEventId;

	public GetEventDetailRequest(int rid, int eventId) {
		super(rid);
		mEventId = eventId;
	}

	public int getEventId() {
		return mEventId;
	}

}
