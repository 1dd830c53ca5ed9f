/*
 * Lists the user status values the JSON may carry, mapping each lowercase string to an enum
 * constant through @Json.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class UserStatusJson {
    @Json(name = "unknown_user")
    UNKNOWN_USER,

    @Json(name = "not_verified")
    NOT_VERIFIED,

    @Json(name = "preregistered")
    PREREGISTERED,

    @Json(name = "verified")
    VERIFIED,

    @Json(name = "manual_verification_waiting")
    MANUAL_VERIFICATION_WAITING,

    @Json(name = "manual_verification_required")
    MANUAL_VERIFICATION_REQUIRED,

    @Json(name = "forbidden")
    FORBIDDEN,

    @Json(name = "terminated")
    TERMINATED,

    @Json(name = "locked")
    LOCKED
}
