/*
 * Moshi-serialized request body carrying a client id and refresh token, with grant_type defaulting
 * to "refresh_token".
 */
package com.mitanix.baseapp.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RefreshTokenRequestJson(

    val client_id: String,
    val refresh_token: String,
    val grant_type: String="refresh_token"

)
