/*
 * Requests a parking release with a fresh TodayToTomorrowRelease time from the fragment's view
 * model, whatever the current day.
 */
package com.mitanix.feature_dashboard.ui.view

import access.checkin.ParkingReservationRelease

internal class OpenNewCardAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.releaseParkingTime(ParkingReservationRelease.ReleaseTime.TodayToTomorrowRelease())
    }
}
