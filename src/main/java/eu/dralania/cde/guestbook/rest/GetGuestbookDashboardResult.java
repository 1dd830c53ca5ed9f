/*
 * Holds the guestbook dashboard response, adding a list of notifications that Gson reads from the
 * "notifications" key on top of ApiBaseDataResult.
 */
package eu.dralania.cde.guestbook.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.dashboard.model.Notification;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetGuestbookDashboardResult
        extends
            ApiBaseDataResult {

    /**
     * Starts as null and stays null if the response has no "notifications" key, so callers of
     * getNotificationList must handle null.
     */
    @Expose
    @SerializedName("notifications")
    public List<Notification> mNotificationList = null;

    public List<Notification> getNotificationList() {
        return mNotificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        mNotificationList = notificationList;
    }

}
