/*
 * Gson-mapped body of the update response, holding the event read from the "event" key.
 */
package eu.dralania.cde.events.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.events.model.Event;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PutEventResult extends ApiBaseDataResult {

	@SerializedName("event")
	@Expose
	public Event mEvent;

	/**
	 *
	 * @return
	 * The mEvent
	 */
	public Event getEvent() {
		return mEvent;
	}

	/**
	 *
	 * @param event
	 * The mEvent
	 */
	public void setEvent(Event event) {
		this.mEvent = event;
	}


	/**
	 * Embeds the event's own toString inside PutEventResult{...}; a null event prints as "null".
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PutEventResult{");
		sb.append("mEvent=").append(mEvent);
		sb.append('}');
		return sb.toString();
	}

}
