/*
 * Bundles a location's name, owner, orientation and public flag with its walls, beacons and linear
 * objects.
 */
package com.estimote.indoorsdk.internals.models

import androidx.annotation.Keep

/**
 * Every property has a default, so Location() builds an empty value.
 */
@Keep data class Location(
        val name: String = "",
        val identifier: String = "",
        val public: Boolean = true,
        val owner: String = "",
        val orientation: Double = 0.0,
        val walls: List<LocationWall> = emptyList(),
        val beacons: List<LocationBeacon> = emptyList(),
        val linearObjects: List<LocationLinearObject> = emptyList()
)
