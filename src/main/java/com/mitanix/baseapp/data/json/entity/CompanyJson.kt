/*
 * Immutable model of a company record read from and written to JSON; only id and name are
 * required, and every other property, including the nested image, may be null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CompanyJson(
        val id: Long,
        val uuid: String?,
        val name: String,
        val annotation: String?,
        val content: String?,
        val category: String?,
        val phone: String?,
        val image: ImageJson?,
        val url: String?,
        val email: String?,
        val facebook: String?,
        val linkedin: String?,
        val location: String?,
        val sso_provider: String?
) {

}
