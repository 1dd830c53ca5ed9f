/*
 * Starts event creation from the events list activity it holds, whichever view was clicked.
 */
package lib.shared.app.events.listener;

import android.view.View;

import eu.dralania.cde.events.activity.EventListActivity;

/**
 * The events screen's button for a new event.
 */
public class CreateEventClickListener implements View.OnClickListener {

    public final EventListActivity activity;

    public CreateEventClickListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventListActivity.startCreateEvent(activity);
    }
}
