/*
 * Describes a wall by endpoints (x1, y1) and (x2, y2) and an orientation, all required.
 */
package com.estimote.indoorsdk.internals.models

import androidx.annotation.Keep

@Keep data class LocationWall(
        val x1: Double,
        val y1: Double,
        val x2: Double,
        val y2: Double,
        val orientation: Double
)
