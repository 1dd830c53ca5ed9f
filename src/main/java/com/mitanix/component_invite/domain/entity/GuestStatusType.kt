package com.mitanix.component_invite.domain.entity

/**
 * The state of a guest's visit. Only a SCHEDULED invitation can still be edited or cancelled; the
 * others can be sent again.
 */
enum class GuestStatusType {
    SCHEDULED,
    ARRIVED,
    LEFT,
    CANCELLED
}
