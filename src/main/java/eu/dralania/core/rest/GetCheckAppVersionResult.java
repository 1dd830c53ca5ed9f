/*
 * Response body of the app version check: two flags read from available_update and
 * required_update, next to the inherited error code. Absent keys leave both flags false.
 */
package eu.dralania.core.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCheckAppVersionResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("available_update")
    public boolean availableUpdate;

    @Expose
    @SerializedName("required_update")
    public boolean requiredUpdate;

    public boolean isAvailableUpdate()
    {
        return availableUpdate;
    }

    public boolean isRequiredUpdate()
    {
        return requiredUpdate;
    }
}
