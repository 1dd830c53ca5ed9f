/*
 * Holds a beacon's mac string and color; both are required.
 */
package com.estimote.indoorsdk.internals.models

import androidx.annotation.Keep

@Keep data class LocationBeaconData(
        val mac: String,
        val color: LocationBeaconColor
)
