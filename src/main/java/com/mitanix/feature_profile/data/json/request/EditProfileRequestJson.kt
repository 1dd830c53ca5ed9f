package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import reflect.b_2

/**
 * user is non-null, so input where it is missing or null is rejected.
 */
@Keep
@b_2(generateAdapter = true)
data class EditProfileRequestJson(
    val user: UserJson,
)
