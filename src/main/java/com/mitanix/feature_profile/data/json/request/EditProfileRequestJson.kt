/*
 * Request body that wraps one required UserJson under the JSON key user.
 */
package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EditProfileRequestJson(
    val user: UserJson,
)
