/*
 * Request body with email and client values; grant_type defaults to "check_user" when omitted.
 */
package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CompanyRequestJson(
    val email: String,
    val client_id: String,
    val grant_type: String = "check_user",
)
