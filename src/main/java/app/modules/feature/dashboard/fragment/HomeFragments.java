/*
 * Shows the home screen as two stacked sections that load on their own: the dashboard rows and the
 * poll rows. Each resume sends both requests, and onResult routes each response by its request id
 * to showDashboard or showPolls. Each of those clears and refills only its own section. A tap on a
 * poll choice posts the vote, and a successful post requests the poll list again, which redraws
 * the poll section.
 */
package app.modules.feature.dashboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import eu.dralania.cde.dashboard.activity.NotificationListActivity;
import eu.dralania.cde.dashboard.model.Choice;
import eu.dralania.cde.dashboard.model.Dashboard;
import eu.dralania.cde.dashboard.model.Poll;
import eu.dralania.cde.dashboard.model.PollResultModel;
import eu.dralania.cde.dashboard.model.Weather;
import eu.dralania.cde.dashboard.model.Widget;
import eu.dralania.cde.dashboard.rest.GetDashboardResult;
import eu.dralania.cde.dashboard.rest.GetPollListResult;
import eu.dralania.cde.dashboard.service.GetDashboardService;
import eu.dralania.cde.dashboard.service.GetPollListService;
import eu.dralania.cde.dashboard.service.PostPollResultService;
import eu.dralania.cde.news.activity.NewsListActivity;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * Home of the dashboard: the greeting and the weather, the notifications (with how many there
 * are) and the news, the building's widgets, and the polls, each answered with one of its
 * choices. A poll already answered is only shown; an answer loads the polls again.
 */
public class HomeFragments extends BaseFragment {

    public static final String TAG = HomeFragments.class.getSimpleName();

    /**
     * Request ids for this fragment's own poll calls, matched in onResult alongside the shared
     * dashboard id from ApiServer.
     */
    public static final int REQUEST_ID_POLL_LIST = 4010;
    public static final int REQUEST_ID_POLL_RESULT = 4011;

    public View root;
    public LinearLayout dashboardRows;
    public LinearLayout pollRows;

    public static HomeFragments newInstance() {
        return new HomeFragments();
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetDashboardService.class, GetPollListService.class, PostPollResultService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // The two containers are added to the list in this order, so the dashboard always sits
        // above the polls, whichever response arrives first.
        dashboardRows = new LinearLayout(inflater.getContext());
        dashboardRows.setOrientation(LinearLayout.VERTICAL);
        pollRows = new LinearLayout(inflater.getContext());
        pollRows.setOrientation(LinearLayout.VERTICAL);
        list.addView(dashboardRows);
        list.addView(pollRows);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        // Both requests go out on every resume, so coming back to home reloads the dashboard and
        // the polls.
        GetDashboardService.startRequest(requireContext(), ApiServer.REQUEST_ID_DASHBOARD_GET_DASHBOARD);
        GetPollListService.startRequest(requireContext(), REQUEST_ID_POLL_LIST);
    }

    public void showDashboard(Dashboard dashboard) {
        // Clearing first keeps a reload from adding the rows a second time.
        dashboardRows.removeAllViews();
        Weather weather = dashboard.getWeather();
        // Without a salutation from the server, the app name is the greeting.
        String salutation = dashboard.getSalutation() != null ? dashboard.getSalutation() : getString(R.string.app_name);
        // With no weather, the greeting has no subtitle, and its icon is neither set nor made
        // visible here.
        View greeting = FacilityViews.addRow(dashboardRows, salutation,
                weather != null ? getString(R.string.dashboard_label_weather, weather.getTemperature(), weather.getDateHumanized()) : null, null);
        if (weather != null) {
            ImageView icon = greeting.findViewById(R.id.facilities_row_icon);
            icon.setImageDrawable(Weather.getWeatherIconDrawable(weather));
            icon.setVisibility(View.VISIBLE);
        }
        FacilityViews.addRow(dashboardRows, getString(R.string.dashboard_label_notifications, dashboard.getNotificationCount()), null,
                v -> startActivity(NotificationListActivity.createIntent(requireContext())));
        FacilityViews.addRow(dashboardRows, getString(R.string.menu_label_announcements), null,
                v -> startActivity(NewsListActivity.createIntent(requireContext())));
        // Widgets are listed by name only, with no tap action; a null list adds none.
        if (dashboard.getWidgetList() != null) {
            for (Widget widget : dashboard.getWidgetList()) {
                FacilityViews.addRow(dashboardRows, widget.getName(), null, null);
            }
        }
    }

    public void showPolls(List<Poll> polls) {
        pollRows.removeAllViews();
        // A null poll list leaves the section empty.
        if (polls == null) return;
        for (Poll poll : polls) {
            FacilityViews.addRow(pollRows, poll.getQuestion(), poll.isVoted() ? getString(R.string.dashboard_label_poll_voted) : null, null);
            // An answered poll gets the voted label and no buttons. For example, an open poll with
            // three choices adds one row and three buttons, while an answered one adds just the
            // row.
            if (poll.isVoted() || poll.getChoices() == null) continue;
            for (Choice choice : poll.getChoices()) {
                // Each button captures its own poll and choice, so the posted result pairs that
                // poll's id with the tapped choice's id.
                FacilityViews.addButton(pollRows, choice.getMainText(), v -> PostPollResultService.startRequest(requireContext(),
                        REQUEST_ID_POLL_RESULT, PollResultModel.createPollResult(poll.getId(), choice.getId())));
            }
        }
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // Results of other requests are dropped, as is any result that arrives while the fragment
        // has no context.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_DASHBOARD_GET_DASHBOARD && id != REQUEST_ID_POLL_LIST && id != REQUEST_ID_POLL_RESULT)) return;
        if (!result.isValidResponse()) {
            showError(result);
        } else if (id == REQUEST_ID_POLL_RESULT) {
            // A stored vote starts a fresh poll list request instead of changing the shown rows
            // here.
            GetPollListService.startRequest(requireContext(), REQUEST_ID_POLL_LIST);
        } else if (id == REQUEST_ID_POLL_LIST && result.getResult() != null) {
            showPolls(((GetPollListResult) result.getResult()).getPolls());
        } else if (id == ApiServer.REQUEST_ID_DASHBOARD_GET_DASHBOARD && result.getResult() != null) {
            Dashboard dashboard = ((GetDashboardResult) result.getResult()).getDashboard();
            if (dashboard != null) showDashboard(dashboard);
        }
        // Reached for every accepted result, failures included.
        FacilityViews.showLoaded(root, false, null);
    }
}
