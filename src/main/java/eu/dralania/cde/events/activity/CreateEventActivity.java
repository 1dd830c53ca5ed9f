package eu.dralania.cde.events.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.events.model.Event;

import lib.shared.app.events.fragment.CreateEventFragment;
import app.modules.core.activity.BaseListActivity;

/**
 * CreateEventActivity class.
 *
 */
public class CreateEventActivity extends BaseListActivity {

    /**
     * Creation method.
     *
     * @param context Current context.
     * @return New Intent.
     */
    public static Intent newIntent(Context context) {
        // Starts the screen without a "fragment_data" extra, unlike createIntentForEvent.
        Intent intent = new Intent(context, CreateEventActivity.class);
        return intent;
    }

    /**
     * Creates an intent to start the activity with event data.
     *
     * @param context Current context.
     * @param event Event data.
     * @return The new intent.
     */
    public static Intent createIntentForEvent(Context context, Event event) {
        Intent intent = new Intent(context, CreateEventActivity.class);
        // Same extra key as EventDetailActivity. putExtra only accepts the event here because
        // Event is Parcelable or Serializable.
        intent.putExtra("fragment_data", event);

        return intent;
    }

    @Override
    public Object createFragment() {
        // A null data is passed on as a null Event. Any other non-Event value would fail this
        // cast.
        return CreateEventFragment.newInstance((Event) data);
    }

    @Override
    public String getFragmentTag() {
        return CreateEventFragment.FRAGMENT_TAG;
    }

    @Override
    public LinearLayout getBottomLayout() {
        // By default, no bottom bar is available
        return null;
    }

}
