package com.mitanix.component_invite.domain.entity

/**
 * A reception of the building where guests are received.
 */
data class Reception(
    val id: Long,
    val uuid: String?,
    val name: String,
    val isCompanyDefault: Boolean?
)
