/*
 * Request body with required email, client and grant strings, plus optional company, location and
 * privacy-consent fields that default to null.
 */
package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ChallengeCodeRequestJson(
    val email: String,
    val client_id: String,
    val grant_type: String,
    val company_id: Long? = null,
    val location_id: Long? = null,
    val agree_with_privacy: Boolean? = null,
)
