/*
 * Gson-mapped body of the event-list response: one page of events from the "events" key plus
 * paging data from the "paging" key.
 */
package eu.dralania.cde.events.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.events.model.Event;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetEventListResult extends ApiBaseDataResult {

	@SerializedName("paging")
	@Expose
	public Paging mPaging;
	/**
	 * Starts as null and stays null, not an empty list, when the response has no "events" key, so
	 * check it before iterating.
	 */
	@SerializedName("events")
	@Expose
	public List<Event> mEventList = null;


	public List<Event> getEventList() {
		return mEventList;
	}

	public Paging getPaging() {
		return mPaging;
	}

	public void setEventList(List<Event> eventList) {
		this.mEventList = eventList;
	}

	public void setPaging(Paging paging) {
		this.mPaging = paging;
	}

	/**
	 * Paging is printed first and the events second, each through its own toString.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("GetEventListResult{");
		sb.append("mPaging=").append(mPaging);
		sb.append(", mEventList=").append(mEventList);
		sb.append('}');
		return sb.toString();
	}

}
