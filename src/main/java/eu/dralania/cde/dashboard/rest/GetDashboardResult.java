/*
 * Maps the "dashboard" key of a JSON response onto a Dashboard object through Gson annotations,
 * and GetDashboardService passes it on as the result when the HTTP call succeeds.
 */
package eu.dralania.cde.dashboard.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.dashboard.model.Dashboard;
import eu.dralania.core.rest.ApiBaseDataResult;

public class GetDashboardResult extends ApiBaseDataResult {

    //~ Instance fields ********************************************************************************************************

    @SerializedName("dashboard")
    @Expose
    public Dashboard mDashboard;

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public Dashboard getDashboard() {
        // Null unless it was set or filled from the parsed JSON.
        return mDashboard;
    }

    /**
     * The field is public as well, so code can also assign it directly without this setter.
     */
    public void setDashboard(Dashboard dashboardItem) {
        mDashboard = dashboardItem;
    }
}
