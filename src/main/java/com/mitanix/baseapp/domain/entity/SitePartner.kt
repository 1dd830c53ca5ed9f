/*
 * Holds a partner's dark and light logo strings, name and url, all optional;
 * SitePartnerJsonAdapter maps it to JSON.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SitePartner(
    val darkLogo: String?,
    val lightLogo: String?,
    val name: String?,
    val url: String?,
) : Serializable
