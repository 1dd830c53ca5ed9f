package com.mitanix.component_gallery.domain.entity

import com.squareup.moshi.Moshi

/**
 * Converts a gallery to and from the JSON that the gallery screen's arguments carry
 * ("galleryJson").
 */
object JsonConverter {
    private val adapter = GalleryJsonAdapter(Moshi.Builder().build())

    fun toJson(gallery: Gallery): String = adapter.toJson(gallery)

    fun fromJson(json: String): Gallery? = adapter.fromJson(json)
}
