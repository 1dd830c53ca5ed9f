/*
 * Holds the verification-creation response; status is non-null with no default, so a missing or
 * null status is an error when reading.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateUserVerificationResponseJson(
    val status: VerificationStatusJson
)
