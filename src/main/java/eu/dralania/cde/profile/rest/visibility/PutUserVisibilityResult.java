/*
 * Gson-mapped response exposing the boolean JSON field "success".
 */
package eu.dralania.cde.profile.rest.visibility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PutUserVisibilityResult extends ApiBaseDataResult {
	
    /**
     * Left at the Java default false when the JSON has no "success" field.
     */
    @SerializedName("success")
	@Expose
	public boolean mSuccess;


	public boolean isSuccess() {
		return mSuccess;
	}
}
