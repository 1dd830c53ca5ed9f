package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

/**
 * Response model for challenge code auth
 */
@JsonClass(generateAdapter = true)
@Keep
data class ResponseChallengeCodeResponseJson(
  val access_token: String,
  val expires: String,
  val refresh_token: String,
  val user: UserJson
)
