/*
 * Holds the report types a response returns under the key "types". The list stays null when the
 * key is absent, until setTypeList is called.
 */
package eu.dralania.cde.report.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Type;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetReportTypeListResult extends ApiBaseDataResult {
	@SerializedName("types")
	public List<Type> mTypeList = null;


	public List<Type> getTypeList() {
		return mTypeList;
	}


	public void setTypeList(List<Type> typeList) {
		mTypeList = typeList;
	}

}
