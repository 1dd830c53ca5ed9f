/*
 * Request body holding exactly one required VerificationJson value, with no defaulted or nullable
 * fields.
 */
package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateUserVerificationRequestJson(
    val verification: VerificationJson,
)
