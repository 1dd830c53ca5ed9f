/*
 * Shows the notification list by supplying a NotificationListFragment to the shared list-screen
 * base, with no custom header.
 */
package eu.dralania.cde.dashboard.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import app.modules.feature.dashboard.fragment.NotificationListFragment;
import app.modules.core.activity.BaseListActivity;

/**
 * Notification List activity
 *
 */
public class NotificationListActivity extends BaseListActivity {
    @Override
    public LinearLayout getCustomHeader() {
        // Null means no custom header above the list.
        return null;
    }

    @Override
    public Object createFragment() {
        return NotificationListFragment.newInstance();
    }

    @Override
    public String getTitleKey() {
        // The fragment's tag also serves as the title key.
        return NotificationListFragment.TAG;
    }


    // START INTENT
    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationListActivity.class);
    }
}
