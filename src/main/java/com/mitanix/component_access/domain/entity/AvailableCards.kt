package com.mitanix.component_access.domain.entity

/** The access cards a company holds: assigned, available and delegated, physical and virtual. */
data class AvailableCards(
    val assignedPhysical: Int?,
    val assignedVirtual: Int?,
    val availablePhysical: Int?,
    val availableVirtual: Int,
    val companyName: String?,
    val companyUuid: String?,
    val delegatedPhysical: Int?,
    val delegatedVirtual: Int?,
    val externalCompanyId: Int?
)
