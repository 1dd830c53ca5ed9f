package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A guest of an invitation. status is one of GuestStatusType's names; trusted marks a VIP guest.
 */
@Keep
@JsonClass(generateAdapter = true)
data class GuestJson(
    val id: String? = null,
    val name: String? = null,
    val surname: String? = null,
    val fullname: String? = null,
    val email: String? = null,
    val status: String? = null,
    val language: String? = null,
    val trusted: Boolean? = null
)
