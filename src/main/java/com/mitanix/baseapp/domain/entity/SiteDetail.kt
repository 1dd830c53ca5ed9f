/*
 * Pairs a required timezone with an optional partner; SiteDetailJsonAdapter reads and writes it.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SiteDetail(
    val partner: SitePartner?,
    val timezone: String,
) : Serializable
