/*
 * Describes the challenge-code response. Unlike CompanyCheckJson, it requires user_status, typed
 * as UserStatusJson with no default, reads location_id as Int and adds site_id. The @Json names
 * map the snake_case keys onto camelCase properties.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RequestChallengeCodeResponseJson(
    @Json(name = "user_status") val userStatus: UserStatusJson,
    @Json(name = "companies") val companies: List<CompanyDetailJson>? = null,
    @Json(name = "sso_link") val ssoLink: String? = null,
    @Json(name = "sso_provider") val ssoProvider: String? = null,
    @Json(name = "location_id") val locationId: Int? = null,
    @Json(name = "site_id") val siteId: String? = null
)
