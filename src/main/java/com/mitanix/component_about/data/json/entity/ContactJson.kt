/*
 * Holds one contact as read by ContactJsonJsonAdapter. id is required, and every other field
 * defaults to null when its key is absent.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * Contact details individual item
 */
@JsonClass(
    generateAdapter = true
)
@Keep
data class ContactJson(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val profession: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val image: ImageJson? = null
)
