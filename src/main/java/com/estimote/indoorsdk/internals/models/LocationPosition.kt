/*
 * Holds a point (x, y) with an orientation, each defaulting to zero.
 */
package com.estimote.indoorsdk.internals.models

import androidx.annotation.Keep

@Keep data class LocationPosition(
        val x: Double = 0.0,
        val y: Double = 0.0,
        val orientation: Double = 0.0
)
