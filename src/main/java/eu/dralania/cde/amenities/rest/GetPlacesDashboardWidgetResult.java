/*
 * Gson-mapped result holding the dashboard place entries read from the "places_dashboard" key.
 */
package eu.dralania.cde.amenities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.amenities.model.PlaceDashboard;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetPlacesDashboardWidgetResult extends ApiBaseDataResult {


    /**
     * Stays null when the key is absent from the response.
     */
    @Expose
    @SerializedName("places_dashboard")
    public List<PlaceDashboard> dashboardPlaceList = null;

    /**
     * No-argument constructor that Gson can use to create the instance before filling its fields.
     */
    public GetPlacesDashboardWidgetResult() {
    }

    public List<PlaceDashboard> getDashboardPlaceList() {
        return dashboardPlaceList;
    }

    public void setDashboardPlaceList(List<PlaceDashboard> dashboardPlaceList) {
        this.dashboardPlaceList = dashboardPlaceList;
    }

}
