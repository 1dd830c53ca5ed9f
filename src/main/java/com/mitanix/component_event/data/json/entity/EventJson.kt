/*
 * Holds one event as read from JSON, where only id is required and every other field may be null.
 * @JsonClass asks Moshi for an adapter like AuthorJson's. @Keep shields the class from code
 * shrinking. images, author and source default to null.
 */
package com.mitanix.component_event.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EventJson(
    val id: Long,
    val uuid: String?,
    val name: String?,
    val description: String?,
    val date_from: String?,
    val date_to: String?,
    val date_humanized: String?,
    val phone: String?,
    val email: String?,
    val url: String?,
    val place_name: String?,
    val address: AddressJson?,
    val gps: GpsJson?,
    val images: List<ImageJson>? = null,
    val author: AuthorJson? = null,
    val source: String? = null
)
