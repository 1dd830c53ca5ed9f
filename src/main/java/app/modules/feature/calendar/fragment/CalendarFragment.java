package app.modules.feature.calendar.fragment;

import lib.shared.app.events.fragment.DiscoverListFragment;

/**
 * The events page of the dashboard: the events list, in one of two modes that the dashboard's
 * floating button follows (MODE_LIST: the button adds an event; MODE_CALENDAR: it shows the
 * calendar icon).
 */
public class CalendarFragment extends DiscoverListFragment {

    public static final int MODE_CALENDAR = 0;
    public static final int MODE_LIST = 1;

    public int mode = MODE_LIST;
}
