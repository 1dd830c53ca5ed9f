/*
 * Ends the splash once it is due. Unless the activity is finishing or destroyed, it clears the
 * splash flag and hides the splash view, then shows the home fragment if no fragment tag was
 * restored.
 */
package app.modules.feature.dashboard.activity;

import android.view.View;

import eu.dralania.cde.dashboard.activity.MainActivity;
import eu.dralania.cde.pragastudios.R;

import app.modules.feature.dashboard.fragment.HomeFragments;

/**
 * Ends the dashboard's splash: hides it and, when no fragment was restored, shows home.
 */
public class SplashFinishRunnable implements Runnable {

    public final MainActivity activity;

    public SplashFinishRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A run that comes after the activity is gone would touch the views of a dead activity, so
        // it stops here.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.showSplash = false;
        View splash = activity.findViewById(R.id.view_splash_layout_building);
        if (splash != null) splash.setVisibility(View.GONE);
        // The tag is set before the transaction, so the activity already records home as its
        // current fragment.
        if (activity.currentFragmentTag == null) {
            activity.currentFragmentTag = HomeFragments.TAG;
            activity.showFragment(R.id.fragment_container, HomeFragments.newInstance(), HomeFragments.TAG);
        }
    }
}
