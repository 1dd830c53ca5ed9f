package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * A place of the building's area (a shop, a restaurant, a service). id, name, gps and icon are
 * required.
 */
@JsonClass(generateAdapter = true)
@Keep
data class PlaceJson(
    val id: Long,
    val name: String,
    val content: String? = null,
    val annotation: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val url: String? = null,
    val address: AddressJson? = null,
    val gps: GpsJson,
    val places_categories: List<PlaceCategoryJson>? = null,
    val is_open: Boolean? = null,
    val icon: String,
    val distance: Double? = null,
    val enabled: Boolean? = null,
    val facebook: String? = null,
    val retailer: Boolean? = null,
    val images: List<ImageJson>? = null,
    val priority: Int? = null
)
