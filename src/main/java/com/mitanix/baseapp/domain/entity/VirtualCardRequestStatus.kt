/*
 * Names the states of a virtual card request, with no generated Moshi adapter.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class VirtualCardRequestStatus {
    NOT_SEND,
    SEND,
    APPROVED,
    REJECTED_BY_APPROVER
}
