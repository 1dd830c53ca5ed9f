/*
 * Models one card format read from JSON, with id and provider required and every other field
 * nullable. The provider string becomes a CardProvider once, at construction, and fromOtherSite is
 * a flag set afterwards.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import app.util.findEnumConstant
import com.mitanix.library_access.domain.entity.CardProvider
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
data class CardFormatNewJson(
    @Json(name = "code") val code: String?,
    @Json(name = "company_id") val companyId: String?,
    @Json(name = "facility_code") val facilityCode: String?,
    @Json(name = "files") val files: List<Any>?,
    @Json(name = "id") val id: String,
    @Json(name = "identifier") val identifier: String?,
    @Json(name = "meta") val meta: CardFormatMetaJson?,
    @Json(name = "provider") val _provider: String,
    @Json(name = "type") val type: String?,
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copy resets it
     * to false.
     */
    var fromOtherSite: Boolean = false

    // Unknown provider names fall back to HID.
    val cardProvider: CardProvider = CardProvider::class.findEnumConstant(_provider) ?: CardProvider.hid

    /**
     * Builds a format that carries only a provider: id is empty and every other field is null.
     */
    constructor(cardProvider: CardProvider): this(
        code = null,
        companyId = null,
        facilityCode = null,
        files = null,
        id = "",
        identifier = null,
        meta = null,
        _provider = cardProvider.name,
        type = null,
    )
}
