/*
 * Holds one page of notifications parsed from a JSON response through Gson annotations: the
 * "notifications" list, a "paging" block and a "notification_count" number.
 * GetNotificationListService passes it on as the result when the HTTP call succeeds.
 */
package eu.dralania.cde.dashboard.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.dashboard.model.Notification;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetNotificationListResult extends ApiBaseDataResult {

    //~ Instance fields ********************************************************************************************************

    @SerializedName("notification_count")
    @Expose
    public int mNotificationCount;
    /**
     * Filled from the "paging" JSON object, and null if the response has no such key.
     */
    @SerializedName("paging")
    @Expose
    public Paging mPaging;
    /**
     * The field starts as null, so a response without "notifications" leaves a null list rather
     * than an empty one, and callers must check it before iterating.
     */
    @SerializedName("notifications")
    @Expose
    public List<Notification> mNotificationList = null;

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public int getNotificationCount() {
        // Reads 0 when the key is absent, because the field is a primitive int.
        return mNotificationCount;
    }

    public List<Notification> getNotificationList() {
        return mNotificationList;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setNotificationCount(int notificationCount) {
        mNotificationCount = notificationCount;
    }

    public void setNotificationList(List<Notification> notificationList) {
        mNotificationList = notificationList;
    }

    public void setPaging(Paging paging) {
        mPaging = paging;
    }
}
