/*
 * Pairs a beacon's data with its position; neither has a default.
 */
package com.estimote.indoorsdk.internals.models

import androidx.annotation.Keep

@Keep data class LocationBeacon(
        val beacon: LocationBeaconData,
        val position: LocationPosition
)
