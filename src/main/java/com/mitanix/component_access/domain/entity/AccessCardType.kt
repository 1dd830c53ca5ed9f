/*
 * Declares the serializable sealed set of card kinds, each read and written by its own Moshi
 * adapter as a one-field JSON object.
 */
package com.mitanix.component_access.domain.entity

import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.squareup.moshi.JsonClass
import java.io.Serializable

sealed class AccessCardType : Serializable {
    /**
     * Parking and Plastic give their single field a default, so their adapters can still build
     * them when the JSON omits that field.
     */
    @JsonClass(generateAdapter = true)
    data class Parking(val placeholder: String = "Parking") : AccessCardType()

    @JsonClass(generateAdapter = true)
    data class Plastic(val cardId: String? = null) : AccessCardType()

    @JsonClass(generateAdapter = true)
    data class Virtual(val cardFormatJson: CardFormatNewJson) : AccessCardType()

    @JsonClass(generateAdapter = true)
    data class Wallet(val cardFormatJson: CardFormatNewJson) : AccessCardType()
}
