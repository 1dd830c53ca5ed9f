package lib.shared.app.events.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.events.model.EventTabModel;

import java.util.ArrayList;
import java.util.List;

import lib.shared.app.events.fragment.DiscoverListFragment;

/**
 * The events screen's tabs: one a sort group that the server gives its events (in the order the
 * groups first come), each page listing that group's events. Events without a group share a tab
 * with no title.
 */
public class EventPagerAdapter extends FragmentPagerAdapter {

    public List<Event> events;

    public EventPagerAdapter(FragmentManager fragmentManager, List<Event> events) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.events = new ArrayList<>(events);
    }

    public List<EventTabModel> getTabs() {
        List<EventTabModel> tabs = new ArrayList<>();
        for (Event event : events) {
            String group = event.getSortGroup();
            EventTabModel tab = null;
            for (EventTabModel existing : tabs) {
                if (group == null ? existing.getTabTitle() == null : group.equals(existing.getTabTitle())) tab = existing;
            }
            if (tab == null) {
                tab = new EventTabModel(tabs.size(), group, group, null);
                tabs.add(tab);
            }
            tab.getEventList().add(event);
        }
        return tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return DiscoverListFragment.newInstance(getTabs().get(position));
    }

    @Override
    public int getCount() {
        return getTabs().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabs().get(position).getTabTitle();
    }

    /** Pages are built again when the events change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
