/*
 * Holds a required access token and refresh token plus an optional expires string that defaults to
 * null, mapped to JSON through a Moshi adapter.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Token(
    val accessToken: String,
    val refreshToken: String,
    val expires: String? = null,
)
