package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.Json

/** The answer to a verification request: waiting for a person to check it, accepted or denied. */
enum class VerificationStatusJson {
    @Json(name = "waiting") WAITING,
    @Json(name = "accepted") ACCEPTED,
    @Json(name = "denied") DENIED,
}
