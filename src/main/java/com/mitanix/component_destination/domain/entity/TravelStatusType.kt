package com.mitanix.component_destination.domain.entity

/**
 * A destination's travel status, matched by name from its JSON travel_status; titleResId labels
 * it in the status filter. The app names no status of its own, so a status stays unknown (null)
 * until one is added here.
 */
enum class TravelStatusType(val titleResId: Int)
