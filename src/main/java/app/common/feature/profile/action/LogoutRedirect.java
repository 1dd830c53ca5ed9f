package app.common.feature.profile.action;

import eu.dralania.cde.dashboard.activity.MainActivity;
import eu.dralania.cde.profile.activity.ProfileActivity;

/**
 * After signing out: the dashboard starts afresh (as a guest) in place of the profile.
 */
public class LogoutRedirect implements Runnable {

    public final ProfileActivity activity;

    public LogoutRedirect(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(MainActivity.createIntent(activity));
        activity.finish();
    }
}
