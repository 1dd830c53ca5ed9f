package com.mitanix.component_access.domain.entity

import java.io.Serializable

/** The access control system of a destination, as an access role names it. */
data class DestinationSystem(
    val connectionIdentifier: String,
    val id: String
) : Serializable
