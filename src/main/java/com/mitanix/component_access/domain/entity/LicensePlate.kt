package com.mitanix.component_access.domain.entity

import java.io.Serializable

/**
 * A licence plate of the user. The default plate is the one parking uses (the active one).
 */
data class LicensePlate(
    val licensePlate: String?,
    val default: Boolean?,
    val uuid: String?
) : Serializable {
    val isDefault: Boolean? get() = default
}
