/*
 * Picks a parking release time based on the current day and asks the view model to release parking
 * with it.
 */
package com.mitanix.feature_dashboard.ui.view

import app.util2.isWeekend
import access.checkin.ParkingReservationRelease

internal class OpenCardChoiceAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        // When isWeekend is true this yields DefaultRelease, otherwise WeekRelease, each a fresh
        // instance per call.
        val releaseTime = if (isWeekend()) {
            ParkingReservationRelease.ReleaseTime.DefaultRelease()
        } else {
            ParkingReservationRelease.ReleaseTime.WeekRelease()
        }
        fragment.viewModel.releaseParkingTime(releaseTime)
    }
}
