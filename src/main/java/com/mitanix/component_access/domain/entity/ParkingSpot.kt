/*
 * Holds one parking spot's identifiers, number, occupancy, visibility, status, label, type,
 * optional license plate and an optional Location, which alone can be reassigned after
 * construction.
 */
package com.mitanix.component_access.domain.entity

import com.mitanix.baseapp.domain.entity.Location
import java.io.Serializable

data class ParkingSpot(
    val uuid: String,
    val companyUuid: String,
    val locationUuid: String,
    val number: String,
    val occupied: Boolean,
    val isPublic: Boolean,
    val status: String,
    val label: String,
    val type: String,
    val licensePlate: String?,
    var location: Location?,
) : Serializable
