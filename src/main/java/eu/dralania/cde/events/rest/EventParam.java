/*
 * Gson wrapper that puts a single event under the JSON key "event"; it becomes the body of the
 * create-event request.
 */
package eu.dralania.cde.events.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.events.model.Event;

public class EventParam {

	/**
	 * This is the only field Gson sees here, and it stays null when the no-argument constructor is
	 * used.
	 */
	@SerializedName("event")
	@Expose
	public Event mEvent;


	public EventParam() {
	}

	/**
	 *
	 * @return
	 * The event
	 */
	public Event getEvent() {
		return mEvent;
	}

	/**
	 *
	 * @param event
	 * The event
	 */
	public void setEvent(Event event) {
		this.mEvent = event;
	}

	public EventParam(Event event) {
		this.mEvent = event;

	}

}
