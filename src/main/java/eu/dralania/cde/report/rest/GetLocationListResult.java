/*
 * Holds the locations a response returns under the key "locations". The list is null until Gson
 * fills it or setLocationList replaces it.
 */
package eu.dralania.cde.report.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Location;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 * Result object related to GetLocationListRequest.
 * <p>Request object: {@link GetLocationListRequest}</p>
 * @see GetLocationListRequest
 */
public class GetLocationListResult extends ApiBaseDataResult {
	@SerializedName("locations")
	public List<Location> mLocationList = null;


	public List<Location> getLocationList() {
		return mLocationList;
	}


	/**
	 * Replaces the reference; the list is not copied.
	 */
	public void setLocationList(List<Location> locationList) {
		mLocationList = locationList;
	}

}
