package app.modules.feature.dashboard.activity;

import android.content.Intent;
import android.view.View;

import eu.dralania.cde.dashboard.activity.MainActivity;
import eu.dralania.cde.profile.activity.ProfileActivity;

/**
 * The avatar of the dashboard's toolbar: opens the user's profile, or asks a guest to sign in.
 */
public class AvatarClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AvatarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.checkLoggedIn()) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
        }
    }
}
