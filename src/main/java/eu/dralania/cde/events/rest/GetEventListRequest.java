/*
 * Paging request for the event list that adds a text filter and an optional GPS point. The request
 * id, offset, limit and page go to the paging base class, while the filter and point are stored
 * here.
 */
package eu.dralania.cde.events.rest;

import eu.dralania.core.model.Gps;
import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetEventListRequest extends ApiBasePagingRequest {

	public String mFilter;
	public Gps mGps;

	public GetEventListRequest(int rid, Integer offset, Integer page, Integer limit, String filter) {
		super(rid, offset, limit, page);
		mFilter = filter;
	}

	/**
	 * The point is built only when both latitude and longitude are non-null; if either is missing,
	 * mGps stays null instead of holding half a location.
	 */
	public GetEventListRequest(int rid, Integer offset, Integer page, Integer limit, String filter, Double latitude, Double longitude) {
		super(rid, offset, limit, page);
		mFilter = filter;

		if (latitude != null && longitude != null) {
			mGps = new Gps(latitude, longitude);
		}
	}

	public String getFilter() {
		return mFilter;
	}

	public String getmFilter() {
		return mFilter;
	}

	public void setFilter(String mFilter) {
		this.mFilter = mFilter;
	}

	public Gps getGps() {
		return mGps;
	}

	public void setGps(Gps gps) {
		this.mGps = gps;
	}

	/**
	 * Prints the quoted filter and then the base class's string; mGps is left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("GetEventListRequest{");
		sb.append("mFilter='").append(mFilter).append('\'');
		sb.append('}');
		sb.append(super.toString());
		return sb.toString();
	}
}
