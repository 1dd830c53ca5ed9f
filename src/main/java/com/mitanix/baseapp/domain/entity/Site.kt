/*
 * Holds a site's required id and default flag plus an optional name, timezone and partner;
 * SiteJsonAdapter maps it to and from JSON, and Serializable lets it be passed through Java
 * serialization.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Site(
    val id: String,
    val name: String? = null,
    var isDefault: Boolean,
    var timezone: String? = null,
    var partner: SitePartner? = null,
) : Serializable
