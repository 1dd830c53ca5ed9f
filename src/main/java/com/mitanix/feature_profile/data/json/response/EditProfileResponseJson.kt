/*
 * Holds the profile-edit response body, whose single required field is the returned user.
 */
package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EditProfileResponseJson(
    val user: UserJson
)
