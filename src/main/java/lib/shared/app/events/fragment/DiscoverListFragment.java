/*
 * Lists events as rows that open EventDetailActivity, working in one of two modes depending on
 * whether a tab argument is present. With a tab, the rows come straight from the tab's event list
 * and no request is made. Without one, the fragment asks GetEventListService for events once and
 * fills the rows from the answer. showEvents is the path both modes share; it rebuilds the rows
 * and sets the empty state.
 */
package lib.shared.app.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.events.activity.EventDetailActivity;
import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.events.model.EventTabModel;
import eu.dralania.cde.events.rest.GetEventListResult;
import eu.dralania.cde.events.service.GetEventListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.core.util.date.DateFormats;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A list of events, each opening its detail: a tab's events when the fragment is given one (the
 * events screen's pages), otherwise the events that it loads itself (the discover screen).
 */
public class DiscoverListFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = DiscoverListFragment.class.getSimpleName();

    public View root;

    public static DiscoverListFragment newInstance(EventTabModel tab) {
        DiscoverListFragment fragment = new DiscoverListFragment();
        Bundle args = new Bundle();
        args.putParcelable("event_tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    public EventTabModel getTab() {
        // Returns null both when there are no arguments and when no tab was put; null selects the
        // loading mode.
        return getArguments() != null ? getArguments().getParcelable("event_tab") : null;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // Only the loading mode uses a service; a tab page needs none.
        return getTab() == null ? Collections.singletonList(GetEventListService.class) : Collections.emptyList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        EventTabModel tab = getTab();
        if (tab != null) {
            showEvents(tab.getEventList(), tab.getEmptyMessage());
        } else {
            FacilityViews.showLoading(root, true);
            // The request runs only here, when the view is made, so returning to the screen does
            // not reload the list.
            GetEventListService.startGetEventList(requireContext(), ApiServer.REQUEST_ID_EVENTS_GET_EVENT_LIST, 0, 1, 50, null, null, null);
        }
        return root;
    }

    public void showEvents(List<Event> events, String emptyMessage) {
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Clearing first means a second call replaces the rows instead of adding to them.
        list.removeAllViews();
        if (events != null) {
            for (Event event : events) {
                // The subtitle is the formatted start time, followed by the place after a comma
                // when there is one.
                String when = event.getDateFrom() != null ? DateFormats.displayFormat.format(event.getDateFrom()) : "";
                FacilityViews.addRow(list, event.getName(), event.getPlaceName() != null ? when + ", " + event.getPlaceName() : when,
                        v -> startActivity(EventDetailActivity.createIntentForEvent(requireContext(), event)));
            }
        }
        // A tab's own empty message is used first. Otherwise, and always in loading mode where
        // null is passed, the generic no-events label is shown.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, emptyMessage != null ? emptyMessage : getString(R.string.events_label_no_events));
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != ApiServer.REQUEST_ID_EVENTS_GET_EVENT_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            // A failed load still leaves the loading state, with the unknown-error text as the
            // empty message, before the error is reported.
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        showEvents(((GetEventListResult) result.getResult()).getEventList(), null);
    }
}
