/*
 * Holds the location types a response returns under the key "locations_types", as a list of Type
 * that stays null when the key is absent.
 */
package eu.dralania.cde.report.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Type;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetLocationTypeListResult extends ApiBaseDataResult {
	@SerializedName("locations_types")
	public List<Type> mTypeList = null;


	public List<Type> getTypeList() {
		return mTypeList;
	}


	public void setTypeList(List<Type> typeList) {
		mTypeList = typeList;
	}

}
