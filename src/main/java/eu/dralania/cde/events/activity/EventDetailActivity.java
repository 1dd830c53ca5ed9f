package eu.dralania.cde.events.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;
import eu.dralania.core.model.MenuItemModel;

import java.util.List;

import lib.shared.app.events.fragment.EventDetailFragment;
import app.modules.core.activity.BaseDetailActivity;

/**
 * EventDetailActivity class.
 *
 */
public class EventDetailActivity extends BaseDetailActivity {

    /**
     * Creates and returns the intent for the event detail.
     *
     * @param context The current context.
     * @param event   The event for which the detail will be shown.
     * @return The intent.
     */
    public static Intent createIntentForEvent(Context context, Event event) {

        // Create the intent and put the event information
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("fragment_data", event);

        // Return the intent
        return intent;
    }

    @Override
    public String getActivityTitle() {
        Event event = (Event) data;
        // Requires data to be set. onCreate and getDataId instead fall back to id 0 when it is
        // null.
        return event.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no event was passed, the view is logged with id 0.
        int eventId = data != null ? ((Event)data).getId(): 0;
        Bundle params = new Bundle();
        params.putString("context", "event");
        params.putString("action", "DetailView");
        params.putInt("id", eventId);
        analytics.logEvent("ContentEvents", params);
    }

    @Override
    public Object createFragment() {
        return EventDetailFragment.newInstance((Event) data);
    }

    @Override
    public String getFragmentTag() {
        return EventDetailFragment.FRAGMENT_TAG;
    }

    @Override
    public Integer getDataId() {
        return data != null ? ((Event)data).getId(): 0;
    }

    @Override
    public String getAnalyticsItemName() {
        // Detail views are counted under the Discover menu item in analytics.
        return MenuItemModel.ITEM_DISCOVER.getFirebaseAnalyticsName();
    }

    @Override
    public List<Image> getImages() {
        // Like getActivityTitle, this assumes data holds an Event.
        return ((Event) data).getImageList();
    }

    @Override
    public int getPlaceholderImage() {
        return R.drawable.placeholder_event;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_event_detail;
    }

    @Override
    public boolean hasBottomBar() {
        // Kept false to match getBottomLayout returning null.
        return false;
    }

    @Override
    public LinearLayout getBottomLayout() {
        // By default, no bottom bar is available
        return null;
    }

}
