/*
 * Describes the company-check response that Moshi reads through CompanyCheckJsonJsonAdapter; every
 * field is nullable and defaults to null, so any subset of keys may be absent.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CompanyCheckJson(

    val user_status: String? = null,

    val companies: List<CompanyDetailJson>? = null,

    val location_id: Long? = null,

    val sso_link: String? = null,

    val sso_provider: String? = null,

)
