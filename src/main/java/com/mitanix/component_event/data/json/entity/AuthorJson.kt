package com.mitanix.component_event.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonClass

/**
 * The user who created an event. id, email, name, surname and company are required.
 */
@Keep
@JsonClass(generateAdapter = true)
data class AuthorJson(
    val id: Long,
    val email: String,
    val secondary_email: String?,
    val prefix: String?,
    val name: String,
    val surname: String,
    val suffix: String?,
    val phone: String?,
    val address: AddressJson?,
    val language: String?,
    val gender: String?,
    val image: ImageJson?,
    val company: CompanyJson,
    val location: LocationJson?,
    val building: LocationJson?,
    val profession: String?
)
