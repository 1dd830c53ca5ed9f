/*
 * Screen for writing a new post, hosting the fragment from PostCreateFragments. An Event passed in
 * through createIntentWithEvent is handed on to that fragment, and newIntent opens the screen
 * without one.
 */
package eu.dralania.cde.socialwall.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.events.model.Event;

import app.modules.cde.socialwall.fragment.PostCreateFragments;
import app.modules.core.activity.BaseListActivity;

public class PostCreateActivity extends BaseListActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, PostCreateActivity.class);
    }

    public static Intent createIntentWithEvent(Context context, Event event) {
        final Intent intent = new Intent(context, PostCreateActivity.class);
        // The Event goes under "fragment_data". createFragment later casts the inherited
        // fragmentData to Event, so that field must hold an Event or null.
        intent.putExtra("fragment_data", event);
        return intent;
    }

    @Override
    public Object createFragment() {
        return PostCreateFragments.newInstance((Event) fragmentData);
    }

    @Override
    public String getFragmentTag() {
        return PostCreateFragments.TAG;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return null;
    }

}
