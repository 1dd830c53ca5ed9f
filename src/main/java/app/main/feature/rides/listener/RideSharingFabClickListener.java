/*
 * Click handler that opens the ride offer creation flow from the ride sharing activity it was
 * built with.
 */
package app.main.feature.rides.listener;

import android.view.View;

import eu.dralania.cde.rides.activity.RideSharingActivity;

/**
 * The ride sharing screen's button: offers a new ride.
 */
public class RideSharingFabClickListener implements View.OnClickListener {

    public final RideSharingActivity activity;

    public RideSharingFabClickListener(RideSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RideSharingActivity.startRideOfferCreate(activity);
    }
}
