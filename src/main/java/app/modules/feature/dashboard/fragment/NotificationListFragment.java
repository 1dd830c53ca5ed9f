/*
 * Lists the notifications. Each resume requests the list, and onResult accepts only that request's
 * response. It rebuilds the rows and shows the empty text when none came, then posts the read mark
 * if any row was added. A failed response, or one without a result, shows the unknown-error text
 * and goes to showError.
 */
package app.modules.feature.dashboard.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.dashboard.model.Notification;
import eu.dralania.cde.dashboard.rest.GetNotificationListResult;
import eu.dralania.cde.dashboard.service.GetNotificationListService;
import eu.dralania.cde.dashboard.service.PostNotificationReadService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The user's notifications (title and time); one with a link opens it. Once the list has been
 * shown, the notifications are marked read on the server.
 */
public class NotificationListFragment extends BaseFragment {

    public static final String TAG = NotificationListFragment.class.getSimpleName();

    /**
     * Passed as the last argument of the list request.
     */
    public static final int PAGE_SIZE = 50;

    public View root;

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetNotificationListService.class, PostNotificationReadService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        // Sent on each resume, so the list and the read mark are refreshed whenever the screen
        // comes back.
        GetNotificationListService.startRequest(requireContext(), ApiServer.REQUEST_ID_DASHBOARD_GET_NOTIFICATION_LIST, 0, 1, PAGE_SIZE);
    }

    @Override
    public void onResult(ApiResult result) {
        // The read-mark post has its own request id, so its response is ignored here.
        if (result.getRequestId() != ApiServer.REQUEST_ID_DASHBOARD_GET_NOTIFICATION_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        List<Notification> notifications = ((GetNotificationListResult) result.getResult()).getNotificationList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // The list is cleared so that a reload replaces the rows instead of adding to them.
        list.removeAllViews();
        if (notifications != null) {
            for (Notification notification : notifications) {
                String link = notification.getLink();
                // A null or empty link gives a row with no tap action; any other link is parsed as
                // a URI and opened with ACTION_VIEW.
                FacilityViews.addRow(list, notification.getTitle(), notification.getDatetime(), link == null || link.isEmpty() ? null
                        : v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
            }
        }
        // The child count decides, so a null list and an empty list both show the no-notifications
        // text.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.notification_label_no_notifications));
        // With no rows, nothing is marked read.
        if (list.getChildCount() > 0) {
            PostNotificationReadService.startRequest(requireContext(), ApiServer.REQUEST_ID_DASHBOARD_POST_NOTIFICATION_READ);
        }
    }
}
