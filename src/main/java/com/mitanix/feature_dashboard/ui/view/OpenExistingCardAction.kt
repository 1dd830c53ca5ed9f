/*
 * Asks the view model to release parking with a new TomorrowRelease time on each call, whatever
 * the current day.
 */
package com.mitanix.feature_dashboard.ui.view

import access.checkin.ParkingReservationRelease

internal class OpenExistingCardAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.releaseParkingTime(ParkingReservationRelease.ReleaseTime.TomorrowRelease())
    }
}
