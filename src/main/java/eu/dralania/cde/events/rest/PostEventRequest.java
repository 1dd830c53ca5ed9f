/*
 * Request that wraps the EventParam sent as the create-event body; both accessors named after a
 * create model read and write mEventParam.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostEventRequest extends ApiBaseRequest {

	public EventParam mEventParam;

	public PostEventRequest(int rid, EventParam createEventModel) {
		super(rid);
		mEventParam = createEventModel;
	}

	public EventParam getCreateEventModel() {
		return mEventParam;
	}

	public void setCreateEventModel(EventParam createEventModel) {
		this.mEventParam = createEventModel;
	}

}
